/*
 * CartQuantityView calls this after a row's count changes; it just forwards to updateTotals on the
 * adapter's fragment.
 */
package com.calmetra.view.fragment;

import com.calmetra.view.control.CartQuantityView;

/**
 * 某行数量改了之后：重算合计
 */
public class QuantityCallback implements CartQuantityView.OnQuantityChangeListener {
	final MyListAdapter adapter;

	public QuantityCallback(MyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onQuantityChanged() {
		adapter.fragment.updateTotals();
	}
}
