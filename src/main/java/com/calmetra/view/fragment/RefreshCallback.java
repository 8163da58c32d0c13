/*
 * Handles the cart-list reply. It stops the pull-to-refresh, and on success it replaces cartItems,
 * attaches or refreshes the adapter, toggles the empty view, unchecks select-all and recomputes
 * the totals.
 */
package com.calmetra.view.fragment;

import android.view.View;

import com.calmetra.model.CartInfo;
import com.calmetra.model.CartListInfo;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;

import java.util.ArrayList;

/**
 * 购物车列表的回复：显示各行（没有商品时显示空购物车），再算合计
 */
public class RefreshCallback implements ResponseCallback {
	final OrderFragment fragment;

	public RefreshCallback(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public <T> T onResponse(T response) {
		CartListInfo info = (CartListInfo) response;
		// This is done before the code check, so a failed reply still ends the refresh.
		fragment.listView.stopRefresh();
		if (info.getCode() != 1) {
			AppUtils.showToast(info.getMsg(), false);
			return null;
		}
		// A null list becomes an empty one, so the isEmpty check below cannot hit null.
		fragment.cartItems = info.getList() == null ? new ArrayList<CartInfo>() : info.getList();
		if (fragment.adapter == null) {
			fragment.adapter = new MyListAdapter(fragment);
			fragment.listView.setAdapter(fragment.adapter);
		} else {
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.emptyLayout.setVisibility(fragment.cartItems.isEmpty() ? View.VISIBLE : View.GONE);
		fragment.selectAllBox.setChecked(false);
		fragment.updateTotals();
		return null;
	}
}
