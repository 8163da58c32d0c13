/*
 * Binds followed shops to swipeable rows: shop logo, name, follower count, a score with a
 * read-only rating bar, and a delete button shown only when showDelete is set. getView caches
 * child views in an AttentionShopViewHolder on the row tag and widens each row's content to the
 * screen width. It attaches delete-click and touch listeners built from the adapter and the
 * position. Rows reused from the recycler are scrolled back to the start before being returned.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.image.ImageLoader;
import com.calmetra.listener.ActionListener;
import com.calmetra.util.AppUtils;
import com.calmetra.model.MyAttentionShopInfo;
import com.calmetra.view.control.CustomViewAnimator;

import java.util.List;

/**
 * 我的关注 商铺列表
 * 
 * 
 */
public class AttentionShopListAdapter extends BaseAdapter {

	List<MyAttentionShopInfo> shops;

	View footerView;

	Activity activity;

	ActionListener callback;

	CustomViewAnimator animator;

	private LayoutInflater inflater;

	private boolean showDelete;

	/**
	 * The showDeleted argument is stored as showDelete; the inflater is created once and reused
	 * for every new row.
	 */
	public AttentionShopListAdapter(Activity activity,
			List<MyAttentionShopInfo> shops, CustomViewAnimator animator,
			boolean showDeleted, ActionListener callback) {
		inflater = LayoutInflater.from(activity);

		this.shops = shops;

		this.activity = activity;
		this.callback = callback;
		this.animator = animator;
		this.showDelete = showDeleted;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AttentionShopViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AttentionShopViewHolder(this);
			convertView = inflater
					.inflate(R.layout.lv_item_attention_shop, null);

			viewHolder.logo = (ImageView) convertView.findViewById(2131100701);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_shopname);
			viewHolder.attentionCount = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.score = (TextView) convertView.findViewById(R.id.tv_star);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_star);
			viewHolder.deleteButton = (RelativeLayout) convertView
					.findViewById(R.id.rl_delete);

			viewHolder.content = (RelativeLayout) convertView
					.findViewById(2131100700);

			viewHolder.scrollView = (HorizontalScrollView) convertView
					.findViewById(2131100699);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (AttentionShopViewHolder) convertView.getTag();
		}

		// The image loader is called only when the URL is non-null and non-empty.
		if (shops.get(position).getUrl() != null
				&& shops.get(position).getUrl().length() > 0)
			ImageLoader.getInstance(activity).displayImage(shops.get(position).getUrl(),
					viewHolder.logo, true, false);

		viewHolder.name.setText(shops.get(position).getName());
		// The follower count is turned into text with String.valueOf and a fixed suffix is
		// appended.
		viewHolder.attentionCount.setText(String.valueOf(shops.get(position).getAttcount())
				+ "人关注");
		// The star value is halved for the text score; for example, a star of 7 shows as "3.5分"
		// while the rating bar's progress is set to 7.
		viewHolder.score.setText(String.valueOf(shops.get(position).getStar() / 2D)
				+ "分");
		viewHolder.ratingBar.setProgress(shops.get(position).getStar());
		// Disabling the bar makes it display-only, so touches cannot change the shown rating.
		viewHolder.ratingBar.setEnabled(false);

		// the row content takes the full screen width
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.content
				.getLayoutParams();
		// The cast relies on content's parent in the layout being a RelativeLayout. The width
		// comes from AppUtils.getScreenWidth on every bind.
		relativeParams.width = AppUtils.getScreenWidth();
		viewHolder.content.setLayoutParams(relativeParams);

		// Visibility is set in both branches because recycled rows may hold the other state.
		if (!showDelete) {
			viewHolder.deleteButton.setVisibility(View.GONE);
		} else {
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
		}

		// The listeners are rebuilt per bind so each one carries the current position.
		viewHolder.deleteButton.setOnClickListener(new AttentionShopDeleteListener(this,
				position));
		convertView.setOnTouchListener(new AttentionShopTouchListener(this,
				position));

		// reset a recycled row that was left scrolled
		if (viewHolder.scrollView.getScrollX() != 0) {
			viewHolder.scrollView.scrollTo(0, 0);
		}
		return convertView;
	}
}
