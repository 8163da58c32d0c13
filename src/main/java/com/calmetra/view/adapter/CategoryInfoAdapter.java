/*
 * Shows each CategoryInfo's child name as a one-line text row. The title view is cached in a
 * CategoryInfoViewHolder on the row tag, so recycled rows skip the view lookup.
 */
package com.calmetra.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.CategoryInfo;

import java.util.List;

public class CategoryInfoAdapter extends BaseAdapter {

	private List<CategoryInfo> categories;

	private Context context;

	/**
	 * The list is stored by reference; its size and entries are read on each adapter call.
	 */
	public CategoryInfoAdapter(Context context, List<CategoryInfo> categories) {
		this.context = context;

		this.categories = categories;

	}

	@Override
	public int getCount() {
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

		CategoryInfoViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new CategoryInfoViewHolder();
			convertView = View.inflate(context, R.layout.lv_item_category, null);

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.category_info_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryInfoViewHolder) convertView.getTag();
		}

		// Only getChildname is shown, and it is reset on every bind so recycled rows never keep an
		// old title.
		viewHolder.title.setText(categories.get(position).getChildname());

		return convertView;
	}
};
