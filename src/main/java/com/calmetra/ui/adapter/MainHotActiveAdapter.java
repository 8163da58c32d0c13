/*
 * Fills fixed-width cells with hot-activity goods, each showing an image, a remaining count, a
 * description and a price. Rows are inflated once and reused through a tagged ViewHolder. The
 * screen width is read once in the constructor and reused for sizing on each bind. Here the square
 * sizing goes on the RelativeLayout that wraps the image, not on the ImageView itself.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.HotGoodInfo;

import java.util.List;

public class MainHotActiveAdapter extends BaseAdapter {

	private Activity context;

	private List<HotGoodInfo> items;

	/**
	 * Pixel width read at construction and used by every later getView call.
	 */
	private int screenWidth;

	public MainHotActiveAdapter(Activity context, List<HotGoodInfo> items) {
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
			convertView = View.inflate(context, R.layout.main_hot_active_item,
					null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.main_hot_active_itme_id);
			holder.image = (ImageView) convertView
					.findViewById(R.id.main_hot_active_itme_iv);
			holder.remainCountText = (TextView) convertView
					.findViewById(R.id.main_hot_active_itme_cnt);
			holder.descText = (TextView) convertView
					.findViewById(R.id.main_hot_active_itme_desc);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.main_hot_active_itme_price);
			holder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.main_hot_active_itme_ivlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cell width is (screenWidth - 4 × 10dp) / 3 with integer division. For example, a 720px
		// screen where 10dp is 20px gives 640 / 3 = 213px, with the remainder dropped. Each cell
		// also gets a 10dp left margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);
		holder.container.setLayoutParams(layoutParams);

		// The wrapper becomes a square of the cell width. The ImageView is not resized here, so
		// its size comes from the item layout inside that wrapper.
		holder.imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3,
				(screenWidth - AppUtils.dpToPx(10.0F) * 4) / 3));

		ImageLoader.displayImage(items.get(position).getPicture(), holder.image);

		// Places the remaining count inside a fixed label, so 5 becomes "剩余5件".
		holder.remainCountText.setText("剩余"
				+ items.get(position).getRemainCnt() + "件");
		holder.descText.setText(items.get(position).getDescribe());
		// The price gets a currency-sign prefix, placed directly before the value with no space.
		holder.priceText.setText("￥" + items.get(position).getPrice());

		return convertView;
	}

	public class ViewHolder {
		LinearLayout container;
		RelativeLayout imageLayout;
		ImageView image;
		TextView remainCountText;
		TextView descText;
		TextView priceText;
	}

}
