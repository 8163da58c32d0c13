/*
 * Fixes the row position when the listener is created, but reads the goods list only on click, so
 * the list must still hold an item at that position. The goods id goes to GoodsDetailActivity as
 * the good_detail_id extra.
 */
package com.calmetra.view.adapter;

import android.content.Intent;
import android.view.View;

import com.calmetra.ui.home.GoodsDetailActivity;

/**
 * 点击收藏的商品：打开商品详情
 */
public class GoodsItemClickListener implements View.OnClickListener {
	final MyGoodsListAdapter adapter;
	final int position;

	public GoodsItemClickListener(MyGoodsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, GoodsDetailActivity.class)
				.putExtra("good_detail_id", adapter.goods.get(position).getGoodsId()));
	}
}
