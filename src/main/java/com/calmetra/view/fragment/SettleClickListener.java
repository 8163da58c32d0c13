/*
 * Joins every cart in the fragment's selectedCarts map into one string and opens
 * ConfirmOrderActivity with it; if nothing is selected, a toast is shown instead.
 */
package com.calmetra.view.fragment;

import android.content.Intent;
import android.view.View;

import com.calmetra.model.CartInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;

/**
 * 结算：选中的商品（“商品id-数量”，逗号分隔）交给确认订单页
 */
public class SettleClickListener implements View.OnClickListener {
	final OrderFragment fragment;

	public SettleClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		StringBuilder goodsInfo = new StringBuilder();
		for (CartInfo cart : fragment.selectedCarts.values()) {
			// A comma precedes every entry but the first: goods 12 with count 2 and goods 7 with
			// count 1 give 12-2,7-1, in map order.
			if (goodsInfo.length() > 0) {
				goodsInfo.append(',');
			}
			goodsInfo.append(cart.getGoodsId()).append('-').append(cart.getGoodsCount());
		}
		if (goodsInfo.length() == 0) {
			AppUtils.showToast("您还没有选择商品", false);
			return;
		}
		fragment.startActivity(new Intent(fragment.getActivity(), ConfirmOrderActivity.class)
				.putExtra("shop_cart_goods_info", goodsInfo.toString()));
	}
}
