/*
 * Shows category names with their counts in recycled cells, caching both text views per cell in a
 * ViewHolder kept as the view's tag.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.CategoryItemInfo;

import java.util.List;

public class FastDeliveryCategoryPopItemAdapter extends BaseAdapter {
    private Activity activity;

    private List<CategoryItemInfo> categories;

    public FastDeliveryCategoryPopItemAdapter(Activity activity, List<CategoryItemInfo> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // Unlike the goods adapters, this list must be non-null.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflate once per cell and keep the two text views in the tag for reuse.
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.fastdelivery_category_pop_gv_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.fastdelivery_category_pop_gv_item_name);
            holder.countView = (TextView) convertView.findViewById(R.id.fastdelivery_category_pop_gv_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(categories.get(position).getName());
        // The count is wrapped in full-width parentheses; a count of 12 shows as "（12）".
        holder.countView.setText("（" + categories.get(position).getCount() + "）");
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView countView;
    }
}
