/*
 * Binds a list of cart goods into confirm-order rows that show logo, name, quantity, price and
 * either an attribute line or a row of promotion tags, and lets the user remove a good. The int
 * type chosen by the caller picks the layout variant: 2 shows the attribute text, and any other
 * value shows the tag row. Tapping the remove text passes that good's ID to the supplied
 * ConfirmCallback. A good whose status is "0" is drawn with the image mask on and greyed text.
 * Views are recycled, so every bind rewrites each visibility, text and colour it depends on.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.ShopCartGoodInfo;
import com.calmetra.widget.MaskImageView;

import java.util.List;

public class ConfirmOrderGoodsAdapter extends BaseAdapter {

    private List<ShopCartGoodInfo> goods;
    private Activity activity;
    /**
     * Only the value 2 is tested; it switches rows from promotion tags to the attribute text.
     */
    private int type;
    /**
     * May be null; the click handler checks it before calling onConfirm.
     */
    private ConfirmCallback removeListener;

    public ConfirmOrderGoodsAdapter(Activity activity, List<ShopCartGoodInfo> goods, int type, ConfirmCallback callback) {
        this.activity = activity;
        this.goods = goods;
        this.type = type;
        this.removeListener = callback;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.confirm_order_new_good_adapter_layout, null);
            holder.logoImage = (MaskImageView) convertView.findViewById(R.id.confirm_order_new_goood_adapter_iv_logo);
            holder.nameText = (TextView) convertView.findViewById(R.id.confirm_order_new_goood_adapter_tv_goodsname);
            holder.attrText = (TextView) convertView.findViewById(R.id.confirm_order_new_goood_adapter_tv_goodsattr);
            holder.countText = (TextView) convertView.findViewById(R.id.confirm_order_new_goood_adapter_tv_goodscount);
            holder.priceText = (TextView) convertView.findViewById(R.id.confirm_order_new_goood_adapter_tv_goodsprice);
            holder.specLayout = (LinearLayout) convertView.findViewById(R.id.confirm_order_new_good_adapter_spec_ll);
            holder.buyOneText = (TextView) convertView.findViewById(R.id.confirm_order_new_good_adapter_spec_buyone_tv);
            holder.specText = (TextView) convertView.findViewById(R.id.confirm_order_new_good_adapter_spec_spec_tv);
            holder.choicenessText = (TextView) convertView.findViewById(R.id.confirm_order_new_good_adapter_spec_jingx_tv);
            holder.removeText = (TextView) convertView.findViewById(R.id.confirm_order_new_good_adapter_remove_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.displayImage(goods.get(position).getGoodsLogo(), holder.logoImage);
        holder.nameText.setText(goods.get(position).getGoodsName());
        // Quantity and price are plain string concatenations, so a count of 3 and a price of 12.5
        // show as "x3" and "￥12.5".
        holder.countText.setText("x" + goods.get(position).getGoodsCount());
        holder.priceText.setText("￥" + goods.get(position).getGoodsPrice());
        if (type == 2) {
            holder.attrText.setVisibility(View.VISIBLE);
            holder.specLayout.setVisibility(View.GONE);
            holder.attrText.setText(goods.get(position).getGoodsAttr());
        } else {
            holder.attrText.setVisibility(View.GONE);
            holder.specLayout.setVisibility(View.VISIBLE);
            String buyone, spec, choicness;
            buyone = goods.get(position).getBuyGetOne();
            spec = goods.get(position).getSpec();
            choicness = goods.get(position).getChoiceness();
            // Empty and null count the same for all three tags. When buy-one is absent, the first
            // visible tag gets the fast_iv_gv_b background and any later one gets fast_iv_gv_c.
            // When buy-one is present, spec and choiceness both use fast_iv_gv_c. For example,
            // buy-one empty, spec "L" and choiceness "X" puts spec on b and choiceness on c.
            if (buyone == null || buyone.equals("")) {
                holder.buyOneText.setVisibility(View.GONE);
                if (spec == null || spec.equals("")) {
                    holder.specText.setVisibility(View.GONE);
                    if (choicness == null || choicness.equals("")) {
                        // When all three tags are empty, the choiceness view is made INVISIBLE
                        // rather than GONE, so it still takes up its space in the tag row.
                        holder.choicenessText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.choicenessText.setVisibility(View.VISIBLE);
                        holder.choicenessText.setText(choicness);
                        holder.choicenessText.setBackgroundResource(R.drawable.fast_iv_gv_b);
                    }
                } else {
                    holder.specText.setVisibility(View.VISIBLE);
                    holder.specText.setText(spec);
                    holder.specText.setBackgroundResource(R.drawable.fast_iv_gv_b);
                    if (choicness == null || choicness.equals("")) {
                        holder.choicenessText.setVisibility(View.GONE);
                    } else {
                        holder.choicenessText.setVisibility(View.VISIBLE);
                        holder.choicenessText.setBackgroundResource(R.drawable.fast_iv_gv_c);
                        holder.choicenessText.setText(choicness);
                    }
                }
            } else {
                // The buy-one tag keeps whatever background its layout gives it; only its text is
                // set here.
                holder.buyOneText.setVisibility(View.VISIBLE);
                holder.buyOneText.setText(buyone);

                if (spec == null || spec.equals("")) {
                    holder.specText.setVisibility(View.GONE);
                } else {
                    holder.specText.setVisibility(View.VISIBLE);
                    holder.specText.setBackgroundResource(R.drawable.fast_iv_gv_c);
                    holder.specText.setText(spec);
                }

                if (choicness == null || choicness.equals("")) {
                    holder.choicenessText.setVisibility(View.GONE);
                } else {
                    holder.choicenessText.setVisibility(View.VISIBLE);
                    holder.choicenessText.setBackgroundResource(R.drawable.fast_iv_gv_c);
                    holder.choicenessText.setText(choicness);
                }

            }
        }
        // A new listener replaces the old one on each bind, so a recycled row reports the good at
        // its current position; the good is looked up again when the tap happens.
        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onConfirm(goods.get(position).getGoodsId());
                }
            }
        });

        // Status is compared to "0" exactly; any other value gets the normal colours. Both
        // branches set the mask and all four text colours because the row may be reused from a
        // good in the other state.
        if (goods.get(position).getStatus().equals("0")) {
            holder.logoImage.setMaskIsShow(true);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.activity_text_hide_color));
            holder.attrText.setTextColor(activity.getResources().getColor(R.color.activity_text_hide_color));
            holder.countText.setTextColor(activity.getResources().getColor(R.color.activity_text_hide_color));
            holder.priceText.setTextColor(activity.getResources().getColor(R.color.activity_text_hide_color));
        } else {
            holder.logoImage.setMaskIsShow(false);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.activity_text_third_color));
            holder.attrText.setTextColor(activity.getResources().getColor(R.color.activity_text_second_color));
            holder.countText.setTextColor(activity.getResources().getColor(R.color.activity_main_color));
            holder.priceText.setTextColor(activity.getResources().getColor(R.color.activity_main_color));
        }
        return convertView;
    }

    /**
     * Caches the views found once at inflation so that later binds skip findViewById.
     */
    private class ViewHolder {
        MaskImageView logoImage;
        TextView nameText;
        TextView attrText;
        TextView countText;
        TextView priceText;
        LinearLayout specLayout;
        TextView buyOneText;
        TextView specText;
        TextView choicenessText;
        TextView removeText;
    }

}
