/*
 * Lists the goods of one DrinkOrderInfo, showing name, price, count and specification for each
 * entry. Entries are read from order.getGoods() on every call and cast to DrinkingInfo. Child
 * views are cached in a DrinkingOrderGoodsViewHolder on the row tag. The animator, order id and
 * callback given to the constructor are kept in fields alongside the order.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.ActionListener;
import com.calmetra.model.DrinkOrderInfo;
import com.calmetra.model.DrinkingInfo;
import com.calmetra.view.control.CustomViewAnimator;

/**
 * 酒水计点点确认界面订单中单个商品表
 * 
 * 
 */

public class DringkingOrderGoodsListAdapter extends BaseAdapter {

	private Activity activity;

	private DrinkOrderInfo order;

	private String orderId;
	
	private CustomViewAnimator animator;
	
	private ActionListener callback;

	/**
	 * The order is stored by reference; getCount and getView call order.getGoods() each time, so
	 * they see its current list.
	 */
	public DringkingOrderGoodsListAdapter(Activity activity,
			DrinkOrderInfo order, CustomViewAnimator animator, String orderId, ActionListener callback) {
		this.activity = activity;
		this.order = order;
		this.animator = animator;
		this.orderId = orderId;
		this.callback = callback;
		
	}

	@Override
	public int getCount() {

		// The row count is the size of the order's goods list at the moment of the call.
		return order.getGoods().size();
	}

	@Override
	public Object getItem(int position) {
		return order.getGoods().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrinkingOrderGoodsViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new DrinkingOrderGoodsViewHolder(this);
			convertView = View
					.inflate(activity, R.layout.hl_item_dringking_order_goods,
							null);

			viewHolder.logo = (ImageView) convertView
					.findViewById(R.id.drinking_goods_logo);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.drinking_goods_name);

			viewHolder.count = (TextView) convertView
					.findViewById(R.id.drinking_goods_count);

			viewHolder.price = (TextView) convertView
					.findViewById(R.id.drinking_goods_price);

			viewHolder.divider = (View) convertView.findViewById(R.id.v_divide_line);
			viewHolder.spec = (TextView) convertView
					.findViewById(R.id.tv_goods_specification);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (DrinkingOrderGoodsViewHolder) convertView.getTag();
		}

		// Each goods entry must be a DrinkingInfo, otherwise this cast throws ClassCastException.
		viewHolder.name.setText(((DrinkingInfo) order.getGoods().get(position)).getName());

		// The price keeps a space after the sign; for example, a price of "38" shows as "￥ 38".
		viewHolder.price.setText("￥ "
				+ ((DrinkingInfo) order.getGoods().get(position)).getPrice());

		// The count is prefixed with "X "; for example, 2 shows as "X 2".
		viewHolder.count.setText("X " + ((DrinkingInfo) order.getGoods().get(position)).getNum());

		// The divider is made visible on every bind, so a recycled row always shows it.
		viewHolder.divider.setVisibility(View.VISIBLE);
		
		// The specification text is shown exactly as getSpec returns it.
		viewHolder.spec.setText(((DrinkingInfo) order.getGoods().get(position)).getSpec());

		return convertView;
	}

}
