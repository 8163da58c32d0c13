/*
 * Binds one row per goods group: an optional header with icon and description, then a nested
 * ListView filled by a fresh ConfirmOrderGoodsAdapter for that group's goods. The shopType string
 * is parsed into the goods adapter's int type. The same ConfirmCallback is handed down, so remove
 * taps inside any group reach one listener.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.ImageLoader;
import com.calmetra.util.ListViewUtil;
import com.calmetra.model.ShopTypeInfo;

import java.util.List;

public class ConfirmOrderTypeAdapter extends BaseAdapter {

    private Activity activity;
    private List<ShopTypeInfo> types;
    /**
     * Must be an integer string, because getView passes it through Integer.valueOf, which throws
     * NumberFormatException otherwise. "2" makes the nested rows show attribute text.
     */
    private String shopType;
    private ConfirmCallback listener;

    public ConfirmOrderTypeAdapter(Activity activity, List<ShopTypeInfo> types, String shopType, ConfirmCallback listener) {
        this.activity = activity;
        this.types = types;
        this.shopType = shopType;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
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
            convertView = View.inflate(activity, R.layout.confirm_order_type_layout, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.confirm_order_type_layout_iv);
            holder.describeText = (TextView) convertView.findViewById(R.id.confirm_order_type_layout_tv);
            holder.goodsListView = (ListView) convertView.findViewById(R.id.confirm_order_type_layout_listview);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.confirm_order_type_ll);
            holder.divider = convertView.findViewById(R.id.confirm_order_type_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only "1" shows the header and divider. Any other value hides both, and the icon and
        // description are then left unset.
        if (types.get(position).getTypeIsShow().equals("1")) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(types.get(position).getTypeIcon(), holder.iconImage);
            holder.describeText.setText(types.get(position).getTypeDescribe());
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
        }
        // A new goods adapter is built on every bind, so a recycled row never keeps the previous
        // group's goods.
        ConfirmOrderGoodsAdapter adapter = new ConfirmOrderGoodsAdapter(activity, types.get(position).getGoodList(), Integer.valueOf(shopType).intValue(), listener);
        holder.goodsListView.setAdapter(adapter);
        // Called after setAdapter, so it works from this group's goods rather than those of the
        // row the view was recycled from.
        ListViewUtil.setListViewHeight(holder.goodsListView);
        return convertView;
    }

    private class ViewHolder {
        ImageView iconImage;
        TextView describeText;
        ListView goodsListView;
        LinearLayout typeLayout;
        View divider;
    }

}
