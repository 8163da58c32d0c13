/*
 * Holds the views of one category row so they can be filled again when the row is rebound, plus
 * the adapter passed in.
 */
package com.calmetra.view.mainchildview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 店铺页分类列表一行的控件
 */
public class CategoryViewHolder {
	final TakeOutShopView.CategoryAdapter adapter;
	View indicator;
	TextView countText;
	TextView nameText;
	LinearLayout container;

	public CategoryViewHolder(TakeOutShopView.CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
