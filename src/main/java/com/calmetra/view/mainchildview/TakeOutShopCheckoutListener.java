/*
 * Collects the entries of the shop view's cartCounts with a count above 0 into one string for
 * ConfirmOrderActivity; if none qualify, only a toast is shown.
 */
package com.calmetra.view.mainchildview;

import android.content.Intent;
import android.view.View;

import com.calmetra.model.TakeoutCountInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;

/**
 * 店铺页的“选好了”：选的商品（“商品id-件数”，逗号分隔）交给确认订单页
 */
public class TakeOutShopCheckoutListener implements View.OnClickListener {
	final TakeOutShopView shopView;

	public TakeOutShopCheckoutListener(TakeOutShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onClick(View v) {
		StringBuilder goodsInfo = new StringBuilder();
		for (TakeoutCountInfo count : shopView.cartCounts.values()) {
			// Counts 3, 0 and 1 for goods 5, 8 and 9 give 5-3,9-1, in map order; zero entries are
			// skipped.
			if (Integer.valueOf(count.getCount()) > 0) {
				goodsInfo.append(goodsInfo.length() > 0 ? "," : "").append(count.getGoodsId()).append('-')
						.append(count.getCount());
			}
		}
		if (goodsInfo.length() == 0) {
			AppUtils.showToast("您还没有选择商品", false);
			return;
		}
		shopView.activity.startActivity(new Intent(shopView.activity, ConfirmOrderActivity.class)
				.putExtra("shop_cart_goods_info", goodsInfo.toString()));
	}
}
