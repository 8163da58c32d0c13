/*
 * Starts GoodsDetailActivity with the tapped row's goods id as good_detail_id.
 */
package com.calmetra.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calmetra.ui.home.GoodsDetailActivity;

/**
 * 点击购物车的一行：打开该商品的详情（列表第 0 行是下拉刷新的头）
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	final OrderFragment fragment;

	public ItemClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one past the header, so list position 1 reads cartItems index
		// 0.
		fragment.startActivity(new Intent(fragment.getActivity(), GoodsDetailActivity.class)
				.putExtra("good_detail_id", fragment.cartItems.get(position - 1).getGoodsId()));
	}
}
