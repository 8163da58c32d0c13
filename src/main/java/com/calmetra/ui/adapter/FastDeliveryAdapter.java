/*
 * Binds fast-delivery goods to recycled rows and lets the user add an item to the cart from each
 * row. getView fills the title, the current price and a struck-through old price, then decides
 * which of three optional tags to show and with which background. A tap on the add button or its
 * surrounding frame runs CartClickListener, which checks a stored login flag. If the flag is set,
 * it sends an add-to-cart request and plays a fly-to-cart animation toward the cart tab of
 * MainActivity; otherwise it opens LoginActivity.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.FlyAnimator;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.FastDeliveryGoodsDetailInfo;
import com.calmetra.model.FastDeliveryShopingCart;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;

import java.util.List;

/**
 * Adapter over a goods list held by reference; the list may be null, which getCount treats as
 * empty.
 */
public class FastDeliveryAdapter extends BaseAdapter {
    Activity activity;

    List<FastDeliveryGoodsDetailInfo> goods;

    public FastDeliveryAdapter(Activity activity, List<FastDeliveryGoodsDetailInfo> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return goods == null ? 0 : goods.size();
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
        String buyGetOne;
        String spec;
        String choiceness;
        FastDeliveryGoodsDetailInfo item = goods.get(position);
        // Inflate once per row and cache the child views in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.fastdelivery_adapter_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.fastdelivery_adapter_item_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.fastdeliver_adapter_item_title);
            holder.oldPriceView = (TextView) convertView.findViewById(R.id.fastdelivery_adapter_item_oldprice);
            holder.newPriceView = (TextView) convertView.findViewById(R.id.fastdelivery_adapter_item_newprice);
            holder.buyGetOneView = (TextView) convertView.findViewById(R.id.fastdeliver_adapter_item_getone);
            holder.specView = (TextView) convertView.findViewById(R.id.fastdeliver_adapter_item_spec);
            holder.choicenessView = (TextView) convertView.findViewById(R.id.fastdeliver_adapter_item_choiceness);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.fastdelivery_adapter_item_add);
            holder.addFrame = (FrameLayout) convertView.findViewById(R.id.fastdelivery_adapter_item_add_fl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getDescribe());
        // Prices are shown as the model gives them after a "¥ " prefix, with no formatting; a
        // price of "12.5" shows "¥ 12.5".
        holder.newPriceView.setText("¥ " + item.getPrice());
        holder.oldPriceView.setText("¥ " + item.getOldPrice());
        // Strike-through is added to the existing paint flags rather than replacing them.
        holder.oldPriceView.setPaintFlags(holder.oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        buyGetOne = item.getBuyGetOne();
        spec = item.getSpec();
        choiceness = item.getChoiceness();

        // When a buy-get-one label exists, it is shown and both spec and choiceness use background
        // c. Without it, the first visible tag uses background b, and a choiceness tag after a
        // visible spec uses c. For example, buyGetOne "", spec "500g" and choiceness "" give a
        // spec tag with background b and a GONE choiceness. Every branch sets each tag's
        // visibility because recycled rows keep earlier states.
        if (buyGetOne != null && !buyGetOne.equals("")) {
            holder.buyGetOneView.setVisibility(View.VISIBLE);
            holder.buyGetOneView.setText(buyGetOne);
            if (spec != null && !spec.equals("")) {
                holder.specView.setVisibility(View.VISIBLE);
                holder.specView.setBackgroundResource(R.drawable.fast_iv_gv_c);
                holder.specView.setText(spec);
            } else {
                holder.specView.setVisibility(View.GONE);
            }

            if (choiceness != null && !choiceness.equals("")) {
                holder.choicenessView.setVisibility(View.VISIBLE);
                holder.choicenessView.setBackgroundResource(R.drawable.fast_iv_gv_c);
                holder.choicenessView.setText(choiceness);
            } else {
                holder.choicenessView.setVisibility(View.GONE);
            }
        } else {
            holder.buyGetOneView.setVisibility(View.GONE);
            if (spec != null && !spec.equals("")) {
                holder.specView.setVisibility(View.VISIBLE);
                holder.specView.setText(spec);
                holder.specView.setBackgroundResource(R.drawable.fast_iv_gv_b);
                if (choiceness != null && !choiceness.equals("")) {
                    holder.choicenessView.setVisibility(View.VISIBLE);
                    holder.choicenessView.setBackgroundResource(R.drawable.fast_iv_gv_c);
                    holder.choicenessView.setText(choiceness);
                } else {
                    holder.choicenessView.setVisibility(View.GONE);
                }
            } else {
                holder.specView.setVisibility(View.GONE);
                if (choiceness != null && !choiceness.equals("")) {
                    holder.choicenessView.setVisibility(View.VISIBLE);
                    holder.choicenessView.setText(choiceness);
                    holder.choicenessView.setBackgroundResource(R.drawable.fast_iv_gv_b);
                } else {
                    // With all three tags absent, choiceness becomes INVISIBLE rather than GONE,
                    // so it still takes its layout space; the other empty cases use GONE.
                    holder.choicenessView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Reloaded on each bind so a recycled row's icon is replaced by this item's logo.
        ImageLoader.displayImage(item.getLogo(), holder.icon);
        // MainActivity.getInstance() must be set before binding. The image flies toward its tab view at
        // index 2, and the icon serves as both source and drawn image. The listeners are rebuilt
        // on each bind so they point at the current item.
        holder.addButton.setOnClickListener(new CartClickListener(MainActivity.getInstance().shopCartTab, holder.icon, holder.icon, item));
        // The frame around the button gets an equal listener, so a tap on either adds the item.
        holder.addFrame.setOnClickListener(new CartClickListener(MainActivity.getInstance().shopCartTab, holder.icon, holder.icon, item));
        return convertView;
    }

    /**
     * Cached child views of one inflated row.
     */
    public class ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView oldPriceView;
        TextView newPriceView;
        TextView buyGetOneView;
        TextView specView;
        TextView choicenessView;
        ImageButton addButton;
        FrameLayout addFrame;
    }

    /**
     * Handles an add-to-cart tap for one item, with the cart tab as animation target and the row
     * icon as both start point and drawn image.
     */
    class CartClickListener implements View.OnClickListener {
        private View cartView;
        private View sourceView;
        private ImageView imageView;
        private FastDeliveryGoodsDetailInfo goods;

        public CartClickListener(final View cartView, final View sourceView, final ImageView imageView, FastDeliveryGoodsDetailInfo goods) {
            this.cartView = cartView;
            this.sourceView = sourceView;
            this.imageView = imageView;
            this.goods = goods;
        }

        @Override
        public void onClick(View v) {
            // Login is judged only by the stored "is_already_logined" flag, which is false when
            // unset.
            if (SpUtil.getBoolean("is_already_logined", false)) {
                // Sends the session id from UserSession and the item id; the fixed "1", "1" and
                // false arguments are passed as they stand.
                ApiClient.addToCart(activity, UserSession.getAid(), goods.getId(), "1", "1", false, new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T resultEntity) {
                        // The response is cast to the class given as the last argument; code 1
                        // shows the server message and turns the cart badge on, while any other
                        // code is silently ignored.
                        FastDeliveryShopingCart cart = (FastDeliveryShopingCart) resultEntity;
                        if (cart.getCode() == 1) {
                            ToastUtils.show(cart.getMsg());
                            MainActivity.getInstance().setShopCartBadge(true);
                        }
                        return null;
                    }
                }, FastDeliveryShopingCart.class);

                // Started right after the request is sent rather than inside the callback, so the
                // animation plays whatever the server answers.
                new FlyAnimator(activity, sourceView, cartView, imageView.getDrawable()).startFly();
            } else {
                // Without the login flag nothing is sent; the login screen opens, and the user
                // must tap again after logging in.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }
}
