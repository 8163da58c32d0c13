/*
 * Fills fixed-width cells with special-offer goods, each showing a square image, a sales count, a
 * description and a price. Rows are inflated once and reused through a ViewHolder kept in the view
 * tag. The screen width is read once in the constructor and used to size each cell on every bind.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.SpecialOfferItemInfo;

import java.util.List;

public class MainSpecialOfferAdapter extends BaseAdapter {

	private Activity context;

	private List<SpecialOfferItemInfo> items;

	/**
	 * Pixel width read once at construction; cells keep this size until the adapter is rebuilt.
	 */
	private int screenWidth;

	public MainSpecialOfferAdapter(Activity context,
			List<SpecialOfferItemInfo> items) {
		this.context = context;
		this.items = items;
		screenWidth = AppUtils.getScreenWidth();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.main_special_offer_item, null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.main_special_offer_itme_id);
			holder.image = (ImageView) convertView
					.findViewById(R.id.main_special_offer_itme_iv);
			holder.countText = (TextView) convertView
					.findViewById(R.id.main_special_offer_itme_cnt);
			holder.descText = (TextView) convertView
					.findViewById(R.id.main_special_offer_itme_desc);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.main_special_offer_itme_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cell width is (screenWidth - 4 × 10dp) / 3 with integer division. For example, with
		// 1080px and 10dp at 30px, the cell is 320px wide. A 10dp left margin then separates
		// neighboring cells.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);
		holder.container.setLayoutParams(layoutParams);

		// The image is a square with the same width as its cell, so its height follows the screen
		// width rather than the picture.
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3,
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3));
		ImageLoader.displayImage(items.get(position).getPicture(), holder.image);

		// A sales label is placed before the count, and a currency sign before the price.
		holder.countText.setText("销量：" + items.get(position).getSalesCnt());
		holder.descText.setText(items.get(position).getDescribe());
		holder.priceText.setText("￥" + items.get(position).getPrice());

		return convertView;
	}

	public class ViewHolder {
		LinearLayout container;
		ImageView image;
		TextView countText;
		TextView descText;
		TextView priceText;
	}

}
