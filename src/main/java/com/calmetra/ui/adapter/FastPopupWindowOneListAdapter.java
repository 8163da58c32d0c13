/*
 * Builds rows for a one-column list of sort options, each showing a sort name, with the option
 * whose id matches the selected id drawn in an accent color. Each row is inflated once and then
 * reused through a ViewHolder stored as the view's tag. The selected id is fixed when the adapter
 * is built, so showing a new selection means constructing a new adapter.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.SortItemInfo;

import java.util.List;

public class FastPopupWindowOneListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Compared with each item's sort id by String.equals, so a null value here matches no row.
	 */
	private String selectedSortId;

	private List<SortItemInfo> sortItems;

	public FastPopupWindowOneListAdapter(Context context,
			List<SortItemInfo> sortItems, String selectedSortId) {
		this.context = context;
		this.selectedSortId = selectedSortId;
		this.sortItems = sortItems;

	}

	@Override
	public int getCount() {
		return sortItems.size();
	}

	@Override
	public Object getItem(int position) {
		return sortItems.get(position);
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
			convertView = View.inflate(context,
					R.layout.popup_window_one_list_adapter, null);
			holder.divider = convertView
					.findViewById(R.id.popup_window_one_adapter_view);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.popup_window_one_adapter_tv);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.popup_window_one_adapter_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first row hides its divider, so separators sit between rows. Both branches set
		// visibility so that a reused row never keeps the previous row's setting.
		if (position == 0)
			holder.divider.setVisibility(View.GONE);
		else
			holder.divider.setVisibility(View.VISIBLE);

		// A matching id gets the accent color and every other row gets the default dark text
		// color. Setting a color in both branches stops a reused row from keeping a stale
		// highlight.
		if (sortItems.get(position).getSortId().equals(selectedSortId)) {
			holder.nameText.setTextColor(Color.parseColor("#f6672f"));
		} else {
			holder.nameText.setTextColor(Color.parseColor("#333333"));
		}

		holder.nameText.setText(sortItems.get(position).getSortName());

		return convertView;
	}

	private class ViewHolder {
		LinearLayout container;
		TextView nameText;
		View divider;
	}
}
