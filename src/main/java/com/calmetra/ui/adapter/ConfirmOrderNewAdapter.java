/*
 * Binds one row per shop on the order confirmation screen. Each row gets the shop name and a
 * free-shipping line "满N元免运费", whose N comes from one of two thresholds given to the constructor.
 * Shop type 0 uses freeExpressMinAmount and shows the member-level icon; every other type uses
 * freeExpressMinAmountAlt and hides it. The icon image is chosen from memberLevel on every bind,
 * whatever the shop type.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.ShopCartShopInfo;

import java.util.List;

/**
 * 适配器
 */
public class ConfirmOrderNewAdapter extends BaseAdapter {

    private Activity activity;
    private List<ShopCartShopInfo> shops;
    private int memberLevel;//用户当前级别
    private int freeExpressMinAmount; // 免邮资费
    private int freeExpressMinAmountAlt; //另外的店铺的免邮资费

    /**
     * The shop list is kept by reference, so changes the caller makes to it are seen by getCount
     * and getView on the next bind.
     */
    public ConfirmOrderNewAdapter(Activity activity, List<ShopCartShopInfo> shops, int memberLevel, int freeExpressMinAmount, int freeExpressMinAmountAlt) {
        this.activity = activity;
        this.shops = shops;
        this.memberLevel = memberLevel;
        this.freeExpressMinAmount = freeExpressMinAmount;
        this.freeExpressMinAmountAlt = freeExpressMinAmountAlt;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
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
            convertView = View.inflate(activity, R.layout.confirm_order_new_adapter_layout, null);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.confirm_order_new_adapter_shopname_tv);
            holder.goodsList = (ListView) convertView.findViewById(R.id.confirm_order_new_adapter_listview);
            holder.expressText = (TextView) convertView.findViewById(R.id.confirm_order_new_adapter_express_tv);
            holder.totalText = (TextView) convertView.findViewById(R.id.confirm_order_new_adapter_total_tv);
            holder.countText = (TextView) convertView.findViewById(R.id.confirm_order_new_adapter_count_tv);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.confirm_order_new_adapter_level_iv);
            holder.freeExpressText = (TextView) convertView.findViewById(R.id.confirm_order_new_adapter_freeexpress_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.shopNameText.setText(shops.get(position).getShopName());
        int temp = shops.get(position).getShopType();
        // The free-express string is parsed without a null or empty check, so it must hold a
        // number or Double.valueOf throws. The express price below is guarded and falls back to 0.
        double freeeprice = Double.valueOf(shops.get(position).getFreeExpress()).doubleValue();//原来免邮资费
        double orignal_express = 0;//原来邮费
        if (shops.get(position).getExpressPrice() != null && !shops.get(position).getExpressPrice().equals("")) {
            orignal_express = Double.valueOf(shops.get(position).getExpressPrice()).doubleValue();

        }
        // For example, with freeExpressMinAmount 99 a type-0 shop shows "满99元免运费"; a shop of any
        // other type shows the alternate amount instead.
        if (temp == 0) {
            holder.freeExpressText.setText("满" + freeExpressMinAmount + "元免运费");
            holder.levelIcon.setVisibility(View.VISIBLE);

        } else {
            holder.freeExpressText.setText("满" + freeExpressMinAmountAlt + "元免运费");
            holder.levelIcon.setVisibility(View.GONE);
        }
        // Levels 1 to 5 each map to their own drawable. Any other level leaves the image the view
        // already had, which is the layout's image or one set on an earlier bind.
        switch (memberLevel) {
            case 1:
                holder.levelIcon.setImageResource(R.drawable.person_iv_lv1);
                break;
            case 2:
                holder.levelIcon.setImageResource(R.drawable.person_iv_lv2);
                break;
            case 3:
                holder.levelIcon.setImageResource(R.drawable.person_iv_lv3);
                break;
            case 4:
                holder.levelIcon.setImageResource(R.drawable.person_iv_lv4);
                break;
            case 5:
                holder.levelIcon.setImageResource(R.drawable.person_iv_lv5);
                break;
        }

        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation and reused through the view tag.
     */
    private class ViewHolder {
        TextView shopNameText;
        ListView goodsList;
        TextView expressText;
        TextView totalText;
        TextView countText;
        ImageView levelIcon;
        TextView freeExpressText;
    }

}
