/*
 * Marks the tapped position as selected in the category adapter. It then empties the goods
 * container and adds the view stored in categoryViews under that category's id, so one category's
 * goods show at a time.
 */
package com.calmetra.view.mainchildview;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择店铺页左侧的分类：右侧换成该分类的商品
 */
public class TakeOutShopCategoryItemListener implements AdapterView.OnItemClickListener {
	final TakeOutShopView shopView;

	public TakeOutShopCategoryItemListener(TakeOutShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		shopView.categoryAdapter.setSelectedIndex(position);
		shopView.categoryAdapter.notifyDataSetChanged();
		shopView.goodsContainer.removeAllViews();
		shopView.goodsContainer.addView(shopView.categoryViews.get(shopView.categories.get(position).getCategoryId()));
	}
}
