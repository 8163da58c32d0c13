/*
 * Fills a popup list with FoodAreaInfo entries and shows each entry's getC_name() text in an
 * item_popup row. Rows are recycled through a PopupItemViewHolder kept in the view's tag. The list
 * passed to the constructor is read directly on every call.
 */
package com.calmetra.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.FoodAreaInfo;

import java.util.List;

public class PopupWindowOneListAdapter extends BaseAdapter {

	private Context context;
	private List<FoodAreaInfo> areaList;

	public PopupWindowOneListAdapter(Context context, List<FoodAreaInfo> list) {
		this.context = context;
		this.areaList = list;
	}

	@Override
	public int getCount() {
		return areaList.size();
	}

	@Override
	public Object getItem(int position) {
		return areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupItemViewHolder holder;
		// Only nameText is rebound per position. dividerView and itemLayout are cached in the
		// holder, but getView never changes them, so they keep the inflated layout's state.
		if (convertView == null) {
			holder = new PopupItemViewHolder(this);
			convertView = View.inflate(context, R.layout.item_popup, null);
			holder.dividerView = convertView.findViewById(R.id.dividerView);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.popupItemTitle);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.popupItem);
			convertView.setTag(holder);
		} else {
			holder = (PopupItemViewHolder) convertView.getTag();
		}

		holder.nameText.setText(areaList.get(position).getC_name());

		return convertView;
	}

}
