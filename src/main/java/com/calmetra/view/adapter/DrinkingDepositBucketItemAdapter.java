/*
 * Lists deposit bucket items, each row showing a logo loaded from its URL, a name, a deposit price
 * and a count. The child views are looked up once per inflated row and cached in a
 * DrinkingDepositViewHolder on the row tag. The ImageLoader used comes from the tools package.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.DrinkingDepositBucketItemInfo;

import java.util.List;

public class DrinkingDepositBucketItemAdapter extends BaseAdapter {

	Activity activity;

	List<DrinkingDepositBucketItemInfo> items;

	/**
	 * The items list is stored by reference and read on every adapter call.
	 */
	public DrinkingDepositBucketItemAdapter(Activity activity,
			List<DrinkingDepositBucketItemInfo> items) {
		this.activity = activity;
		this.items = items;
	}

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
		DrinkingDepositViewHolder viewHolder;
		// A null convertView means no row can be recycled, so the layout is inflated and the views
		// are looked up.
		if (convertView == null) {
			viewHolder = new DrinkingDepositViewHolder(this);
			convertView = View.inflate(activity,
					R.layout.lv_item_drinking_deposit, null);

			viewHolder.logo = (ImageView) convertView
					.findViewById(R.id.deposit_logo);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.deposit_name);

			viewHolder.price = (TextView) convertView
					.findViewById(R.id.deposit_price);

			viewHolder.count = (TextView) convertView
					.findViewById(R.id.deposit_count);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DrinkingDepositViewHolder) convertView.getTag();
		}
		
		// The logo is requested on every bind so that a recycled row shows this item's image.
		ImageLoader.getInstance(activity).displayImage(
				items.get(position).getUrl(), viewHolder.logo,
				true, false);

		viewHolder.name.setText(items.get(position).getName());
		// Price and count are wrapped in fixed text. For example, a price of "20" and a num of 2
		// show as "押金20元" and "x2".
		viewHolder.price.setText("押金" + items.get(position).getPrice() + "元");
		viewHolder.count.setText("x" + items.get(position).getNum());
		return convertView;
	}
}
