/*
 * Starts GoodsDetailActivity from the shop view's activity with the goods id found at the tapped
 * position in this category's goods list. List positions must therefore match that list's indices.
 */
package com.calmetra.view.mainchildview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calmetra.model.TakeoutCategoryInfo;
import com.calmetra.ui.home.GoodsDetailActivity;

/**
 * 点击店铺页的一件商品：打开商品详情
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final TakeOutShopView shopView;
	final TakeoutCategoryInfo category;

	public CategoryItemClickListener(TakeOutShopView shopView, TakeoutCategoryInfo category) {
		this.shopView = shopView;
		this.category = category;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		shopView.activity.startActivity(new Intent(shopView.activity, GoodsDetailActivity.class)
				.putExtra("good_detail_id", category.getGoodsList().get(position).getGoodsId()));
	}
}
