/*
 * Lists category entries by their parent name and marks one selected row by its background colour.
 * The caller picks the row with setSelectedPosition, and getView compares each position against
 * that stored index while binding. Title and container views are cached in a
 * CategoryItemViewHolder on the row tag.
 */
package com.calmetra.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.CategoryChildListInfo;

import java.util.List;

/**
 * 分类adapter,商品一级分类
 * 
 * 
 */
public class CategoryItemAdapter extends BaseAdapter {

	private List<CategoryChildListInfo> children;

	private Context context;

	/**
	 * -1 matches no position, so until a selection is set every row gets the grey background.
	 */
	private int selectedPosition = -1;

	public CategoryItemAdapter(Context context,
			List<CategoryChildListInfo> children) {
		this.context = context;
		this.children = children;
	}

	/**
	 * This only stores the index; rows change colour the next time getView binds them.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryItemViewHolder viewHolder;

		// A non-null convertView already carries its holder in the tag from the inflate branch
		// below.
		if (convertView != null) {
			viewHolder = (CategoryItemViewHolder) convertView.getTag();

		} else {
			convertView = View.inflate(context, R.layout.lv_item_category_item,
					null);
			viewHolder = new CategoryItemViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(2131100508);

			viewHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_category);

			convertView.setTag(viewHolder);
		}

		// the selected row has no background, the others a light grey one
		if (selectedPosition == position) {
			viewHolder.container.setBackgroundColor(Color.TRANSPARENT);
		} else {
			viewHolder.container.setBackgroundColor(Color.parseColor("#f5f5f5"));
		}

		// The text shown comes from getParentname.
		viewHolder.title.setText(children.get(position).getParentname());

		return convertView;
	}

}
