/*
 * Lists the CartInfo items of one order group on the order confirmation screen, one row per item
 * showing logo, attributes, title, price and count. ConfirmOrderListAdapter creates one of these
 * for each group it binds and sets it on that group's nested ListView. Child views are cached in a
 * ConfirmGoodsViewHolder on the row tag.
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
import com.calmetra.model.CartInfo;

import java.util.List;

/**
 * 订单确认界面 商品列表adapter
 * 
 * 
 */
public class ConfirmGoodsListAdapter extends BaseAdapter {

	private Activity activity;

	private List<CartInfo> goods;

	/**
	 * The goods list is stored by reference; it is the same list object that the parent adapter
	 * holds for the group.
	 */
	public ConfirmGoodsListAdapter(Activity activity, List<CartInfo> goods) {
		this.activity = activity;

		this.goods = goods;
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
		ConfirmGoodsViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ConfirmGoodsViewHolder(this);
			convertView = View.inflate(activity, R.layout.lv_item_order_goods,
					null);

			viewHolder.logo = (ImageView) convertView.findViewById(R.id.confirm_goods_logo);
			viewHolder.attr = (TextView) convertView
					.findViewById(R.id.tv_goods_attri);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.confirm_goods_title);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.confirm_goods_count);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ConfirmGoodsViewHolder) convertView.getTag();
		}

		// The logo is requested on every bind, so a recycled row's image is replaced with this
		// item's image.
		ImageLoader.getInstance(activity).displayImage(goods.get(position).getGoodsLogo(),
				viewHolder.logo, true, false);
		viewHolder.attr.setText(goods.get(position).getGoodsAttr());
		viewHolder.title.setText(goods.get(position).getTitle());
		// Price and count are shown as returned, with only a prefix. For example, a price of
		// "12.5" shows as "￥12.5" and a count of "3" as "X 3".
		viewHolder.price.setText("￥" + goods.get(position).getGoodsPrice());
		viewHolder.count.setText("X " + goods.get(position).getGoodsCount());
		return convertView;
	}

}
