/*
 * Opens AllOrderActivity with all_order_Id fixed at 0; nothing from the cart's selection or totals
 * is passed along.
 */
package com.calmetra.view.fragment;

import android.content.Intent;
import android.view.View;

import com.calmetra.ui.person.AllOrderActivity;

/**
 * 去付款：打开待付款的订单
 */
public class PayClickListener implements View.OnClickListener {
	final OrderFragment fragment;

	public PayClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), AllOrderActivity.class).putExtra("all_order_Id", 0));
	}
}
