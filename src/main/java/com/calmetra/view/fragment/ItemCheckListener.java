/*
 * Each instance is bound to one row's checkbox at a fixed position. Each change stores the state
 * in checkedStates and adds or removes the row's cart, keyed by cart id, in the fragment's
 * selection.
 */
package com.calmetra.view.fragment;

import android.widget.CompoundButton;

import com.calmetra.model.CartInfo;

/**
 * 勾选或取消购物车的一行；取消一行时全选框也取消（不影响其他行）
 */
public class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MyListAdapter adapter;
	final int position;

	public ItemCheckListener(MyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		OrderFragment fragment = adapter.fragment;
		CartInfo cart = fragment.cartItems.get(position);
		fragment.checkedStates.put(position, isChecked);
		if (isChecked) {
			fragment.addCart(cart.getCartId(), cart);
		} else {
			fragment.removeCart(cart.getCartId(), cart);
			// Clearing selectAll first tells SelectAllListener that the change came from a row, so
			// the other rows stay checked.
			if (fragment.selectAllBox.isChecked()) {
				fragment.selectAll = false;
				fragment.selectAllBox.setChecked(false);
			}
		}
	}
}
