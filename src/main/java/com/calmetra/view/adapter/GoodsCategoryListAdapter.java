/*
 * Shows one row per goods category with its name. The holder also caches an indicator view and a
 * container layout, and getView leaves both unchanged.
 */
package com.calmetra.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.GoodsCategoryDetail;

import java.util.List;

public class GoodsCategoryListAdapter extends BaseAdapter {
    
    private List<GoodsCategoryDetail>       categories; 
    private Context                         context;
    
    public GoodsCategoryListAdapter(Context context, List<GoodsCategoryDetail> categories) {
        super();
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The category list must be non-null; its size is the row count.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a category identifier.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        
        if(convertView == null) {
            holder = new CategoryViewHolder(this);
            
            convertView = View.inflate(context, R.layout.product_category_item, null);
            holder.indicator = convertView.findViewById(R.id.categoryIndicator);
            holder.nameText = (TextView)convertView.findViewById(R.id.categoryNameText);
            holder.container = (LinearLayout)convertView.findViewById(R.id.categoryItemLayout);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder)convertView.getTag();
        }
        // Only the name is set, so whatever the indicator or container showed in a recycled row
        // stays as it was.
        holder.nameText.setText(categories.get(position).getName());
        return convertView;
    }

}
