/*
 * Binds followed goods to swipeable rows whose content is widened to the screen width, with a
 * delete button that is shown only when showDelete is set. getView caches child views in an
 * AttentionGoodsViewHolder on the row tag, then fills in the image, name, price, rating and sales
 * count. It attaches delete-click and touch listeners, each built from the adapter itself and the
 * row position. Rows reused from the recycler are scrolled back to the start so a row left
 * scrolled does not carry over to another item.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.image.ImageLoader;
import com.calmetra.listener.ActionListener;
import com.calmetra.util.AppUtils;
import com.calmetra.model.MyAttentionGoodsInfo;
import com.calmetra.view.control.CustomViewAnimator;

import java.util.List;

/**
 * 我的关注 商品列表
 * 
 * 
 */
public class AttentionGoodsListAdapter extends BaseAdapter {

	List<MyAttentionGoodsInfo> goods;

	View footerView;

	Activity activity;

	ActionListener callback;

	CustomViewAnimator animator;

	private LayoutInflater inflater;

	private boolean showDelete;

	/**
	 * The inflater is created once from the activity and reused for every new row; the goods list
	 * is stored by reference, so later changes to it are read on the next bind.
	 */
	public AttentionGoodsListAdapter(Activity activity,
			List<MyAttentionGoodsInfo> goods, CustomViewAnimator animator,
			boolean showDelete, ActionListener callback) {
		inflater = LayoutInflater.from(activity);

		this.goods = goods;

		this.activity = activity;
		this.callback = callback;
		this.animator = animator;

		this.showDelete = showDelete;

	}

	@Override
	public int getCount() {

		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AttentionGoodsViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AttentionGoodsViewHolder(this);
			convertView = inflater.inflate(R.layout.lv_item_attention_goods,
					null);

			viewHolder.logo = (ImageView) convertView.findViewById(2131100692);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_goods_title);

			viewHolder.price = (TextView) convertView
					.findViewById(2131100694);
			viewHolder.commentRate = (TextView) convertView.findViewById(R.id.tv_score);
			viewHolder.deleteButton = (RelativeLayout) convertView
					.findViewById(R.id.rl_delete_button);

			viewHolder.content = (RelativeLayout) convertView
					.findViewById(2131100691);

			viewHolder.saleCount = (TextView) convertView
					.findViewById(R.id.tv_goods_num);

			viewHolder.scrollView = (HorizontalScrollView) convertView
					.findViewById(2131100690);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AttentionGoodsViewHolder) convertView.getTag();
		}
		// An image is loaded only for a non-null, non-empty URL. Otherwise the image is cleared so
		// a recycled row does not keep the previous item's picture.
		if (goods.get(position).getUrl() != null
				&& goods.get(position).getUrl().length() > 0)
			ImageLoader.getInstance(activity).displayImage(goods.get(position).getUrl(),
					viewHolder.logo, true, false);
		else
			viewHolder.logo.setImageDrawable(null);

		viewHolder.name.setText(goods.get(position).getName());

		viewHolder.price.setText(goods.get(position).getPrice());
		// The label is prefixed to getCommCnt's value exactly as returned, with no formatting.
		viewHolder.commentRate.setText("好评率： " + goods.get(position).getCommCnt());
		viewHolder.saleCount.setText(goods.get(position).getSalecount());
		// the row content takes the full screen width
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.content
				.getLayoutParams();
		// The cast holds only while content's parent in the layout is a RelativeLayout, because
		// getLayoutParams returns the parent's params type. The width is reset on every bind, not
		// only on inflate.
		relativeParams.width = AppUtils.getScreenWidth();
		viewHolder.content.setLayoutParams(relativeParams);

		// Both branches set the visibility explicitly, since a recycled row may carry the opposite
		// state from an earlier bind.
		if (!showDelete) {
			viewHolder.deleteButton.setVisibility(View.GONE);
		} else {
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
		}

		// Both listeners are recreated per bind so they capture this row's position, not the one
		// the recycled view held before.
		viewHolder.deleteButton
				.setOnClickListener(new AttentionGoodsDeleteListener(this,
						position));
		convertView.setOnTouchListener(new AttentionGoodsTouchListener(this,
				position));

		// reset a recycled row that was left scrolled
		if (viewHolder.scrollView.getScrollX() != 0) {
			viewHolder.scrollView.scrollTo(0, 0);
		}
		return convertView;
	}

}
