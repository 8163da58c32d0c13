/*
 * Works with ItemCheckListener through the fragment's selectAll flag. While the flag is true, a
 * box change sets every row's checked state and selection, and the flag is then set back to true.
 */
package com.calmetra.view.fragment;

import android.widget.CompoundButton;

import com.calmetra.model.CartInfo;

/**
 * 全选：勾上或取消每一行。某一行被取消而使全选框取消时（selectAll 为 false），其他行不动。
 */
public class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final OrderFragment fragment;

	public SelectAllListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A null cartItems skips the loop, but the flag is still reset.
		if (fragment.selectAll && fragment.cartItems != null) {
			for (int i = 0; i < fragment.cartItems.size(); i++) {
				CartInfo cart = fragment.cartItems.get(i);
				fragment.checkedStates.put(i, isChecked);
				if (isChecked) {
					fragment.addCart(cart.getCartId(), cart);
				} else {
					fragment.removeCart(cart.getCartId(), cart);
				}
			}
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.selectAll = true;
	}
}
