/*
 * Binds order groups to rows, where each group is a list of CartInfo from one shop. Each row shows
 * the shop name, item count, total price, a nested goods list, a notes field and delivery radio
 * buttons. The constructor fills parallel per-group lists (checked flags, shop ids, order ids and
 * subtotals) indexed by group position, and the getters expose three of them. updateTotals writes
 * the shared totalCount and totalPrice fields and the group's subtotal, and getView reads those
 * fields right after calling it. A text watcher and a checked-change listener, each built from
 * this adapter and the position, handle notes edits and delivery choice changes.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.ActionListener;
import com.calmetra.util.AppUtils;
import com.calmetra.model.CartInfo;
import com.calmetra.view.dialog.OrderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认界面 订单List列表
 * 
 * 
 */

public class ConfirmOrderListAdapter extends BaseAdapter {

	List<List<CartInfo>> orderGroups;

	private Activity activity;

	/**
	 * totalCount and totalPrice hold only the result of the latest updateTotals call and are
	 * overwritten by the next one.
	 */
	int totalCount = 0;

	float totalPrice = 0;

	ActionListener callback = null;

	/**
	 * One flag per group, all starting true.
	 */
	List<Boolean> checked = new ArrayList<Boolean>();

	OrderDialog dialog;

	List<String> shopIds;

	List<String> orderIds;

	private List<Float> subtotals;

	public ConfirmOrderListAdapter(Activity activity,
			List<List<CartInfo>> orderGroups, OrderDialog dialog,
			ActionListener callback) {

		this.activity = activity;

		this.orderGroups = orderGroups;

		this.callback = callback;

		this.dialog = dialog;

		// Each list is filled at the indexes 0 to n-1 in order, so index i always refers to group
		// i.
		for (int i = 0; i < orderGroups.size(); i++) {
			checked.add(i, true);
		}

		shopIds = new ArrayList<String>();

		orderIds = new ArrayList<String>();

		subtotals = new ArrayList<Float>();

		for (int i = 0; i < orderGroups.size(); i++) {
			// Every group must have at least one item, because get(0) is read. For example, sid
			// "S1" gives shop id "S1-" and order id "S1-1".
			shopIds.add(i, orderGroups.get(i).get(0).getSid() + "-");
			orderIds.add(i, orderGroups.get(i).get(0).getSid() + "-" + "1");
			subtotals.add(i, 0f);
		}
	}

	// sums the goods count and price of one group, optionally with express fees
	final void updateTotals(int position, boolean withExpress) {
		// Counts and prices are parsed from strings on every call. For example, items (price 10,
		// express 2, count 3) and (price 5, express 0, count 1) give a count of 4 and a price of
		// 41 with express, or 35 without.
		totalCount = 0;
		totalPrice = 0;
		for (CartInfo item : orderGroups.get(position)) {
			totalCount += Integer.valueOf(item.getGoodsCount());
			if (withExpress)
				totalPrice += (Float.valueOf(item.getGoodsPrice()) + Float
						.valueOf(item.getGoodsExpress())) * Integer.valueOf(item.getGoodsCount());
			else
				totalPrice += Float.valueOf(item.getGoodsPrice()) * Integer.valueOf(item.getGoodsCount());
		}

		// The stored subtotal is whichever variant was computed last; getView always passes true.
		subtotals.set(position, totalPrice);
	}

	public List<Float> getSubtotals() {
		return subtotals;
	}

	public List<String> getShopIds() {
		return shopIds;
	}

	public List<String> getOrderIds() {
		return orderIds;
	}

	@Override
	public int getCount() {
		return orderGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return orderGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConfirmOrderViewHolder viwHolder = null;

		if (convertView == null) {
			viwHolder = new ConfirmOrderViewHolder(this);
			convertView = View.inflate(activity, R.layout.lv_item_order, null);

			viwHolder.shopName = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			viwHolder.expressButton = (RadioButton) convertView
					.findViewById(R.id.rb_invoice);
			viwHolder.goodsListView = (ListView) convertView
					.findViewById(R.id.lv_order_list);

			viwHolder.notes = (EditText) convertView
					.findViewById(R.id.et_write_order_notes);

			viwHolder.totalPrice = (TextView) convertView
					.findViewById(R.id.tv_money_total);
			viwHolder.totalCount = (TextView) convertView
					.findViewById(R.id.tv_number_total);

			viwHolder.selfPickupButton = (RadioButton) convertView
					.findViewById(R.id.rb_express_order);

			convertView.setTag(viwHolder);
		} else {
			viwHolder = (ConfirmOrderViewHolder) convertView.getTag();
		}

		// This must run before the two setText calls below, because they read the fields it sets.
		updateTotals(position, true);

		viwHolder.shopName.setText(orderGroups.get(position).get(0).getShopName());
		viwHolder.totalCount.setText("共" + totalCount + "件商品");
		viwHolder.totalPrice.setText("￥" + totalPrice);

		// The self-pickup button is shown only when the first item's flag is "0" and hidden for
		// any other value.
		if (orderGroups.get(position).get(0).getIs_not_since().equals("0")) {
			viwHolder.selfPickupButton.setVisibility(View.VISIBLE);
		} else {
			viwHolder.selfPickupButton.setVisibility(View.GONE);
		}

		// The goods adapter is created each time this holder is bound.
		viwHolder.goodsAdapter = new ConfirmGoodsListAdapter(activity,
				orderGroups.get(position));
		// A fresh ConfirmGoodsListAdapter is set each bind so the nested list shows this group's
		// items, not those of the group the recycled row showed.
		viwHolder.goodsListView.setAdapter(viwHolder.goodsAdapter);
		AppUtils.setListViewHeight(viwHolder.goodsListView);

		// The watcher from the previous bind is kept in the EditText's tag under this id key.
		// Removing it stops a recycled notes field from reporting edits to the old position.
		Object oldWatcher = viwHolder.notes.getTag(R.id.et_write_order_notes);
		if (oldWatcher != null) {
			viwHolder.notes.removeTextChangedListener((TextWatcher) oldWatcher);
		}
		ConfirmOrderQuantityWatcher notesWatcher = new ConfirmOrderQuantityWatcher(
				this, position);
		viwHolder.notes.addTextChangedListener(notesWatcher);
		// The new watcher is saved so the next bind of this view can remove it.
		viwHolder.notes.setTag(R.id.et_write_order_notes, notesWatcher);

		// Express is re-checked on every bind, so the delivery choice resets to express whenever a
		// row is rebound.
		viwHolder.expressButton.setChecked(true);
		// The listener receives this row's count and price views so it can rewrite them when the
		// choice changes.
		viwHolder.expressButton
				.setOnCheckedChangeListener(new ConfirmOrderCheckedListener(
						this, position, viwHolder.totalCount, viwHolder.totalPrice));

		return convertView;
	}

}
