/*
 * Adapter for a list of category rows: each row shows an item's parent name, and the row whose
 * index equals selectedPosition gets a transparent background while every other row gets a light
 * grey one. Rows are recycled through a ViewHolder kept in the view's tag, so each bind must reset
 * the background.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.CategoryChildListInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemAdapter extends BaseAdapter {

    private List<CategoryChildListInfo> items = new ArrayList<CategoryChildListInfo>();
    private Context context;
    /**
     * Compared with the row index in getView; as an int field it starts at 0, so row 0 counts as
     * selected until it is changed.
     */
    private int selectedPosition;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_categorytwo, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_category_tv_name);
            holder.colorLayout = (RelativeLayout) convertView.findViewById(R.id.colorlayout);
            convertView.setTag(holder);
        }
        // Both branches set a colour because a recycled row may still carry the other state from
        // its previous position.
        if (selectedPosition == position) {
            holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.colorLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        holder.nameText.setText(items.get(position).getParentname());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameText;
        RelativeLayout colorLayout;
    }

}
