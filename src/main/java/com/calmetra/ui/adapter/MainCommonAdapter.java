/*
 * Fills fixed-width cells with common goods, each showing a square image, a sales count, a
 * description and a price. Rows are inflated once and reused through a tagged ViewHolder. The
 * screen width is read once in the constructor and used to size every cell on each bind.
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
import com.calmetra.model.CommonItemInfo;

import java.util.List;

public class MainCommonAdapter extends BaseAdapter {

	private Activity context;

	private List<CommonItemInfo> items;

	/**
	 * Pixel width read at construction. Cells keep this size until the adapter is rebuilt, even if
	 * the screen width changes.
	 */
	private int screenWidth;

	public MainCommonAdapter(Activity context, List<CommonItemInfo> items) {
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
			convertView = View.inflate(context, R.layout.main_common_item, null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.main_common_itme_id);
			holder.image = (ImageView) convertView
					.findViewById(R.id.main_common_itme_iv);
			holder.countText = (TextView) convertView
					.findViewById(R.id.main_common_itme_cnt);
			holder.descText = (TextView) convertView
					.findViewById(R.id.main_common_itme_desc);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.main_common_itme_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cell width is (screenWidth - 4 × 10dp) / 3 with integer division. For example, a 1080px
		// screen where 10dp is 30px gives (1080 - 120) / 3 = 320px, and each cell also takes a
		// 10dp left margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);
		holder.container.setLayoutParams(layoutParams);

		// The image is made square, using the same width as the cell.
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3,
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3));
		ImageLoader.displayImage(items.get(position).getPicture(), holder.image);

		// The sales count and the price each get a fixed text prefix: a sales label and a currency
		// sign.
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
