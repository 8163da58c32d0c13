/*
 * Groups one category row's indicator, name and container views with the GoodsCategoryListAdapter
 * passed in at construction, which stays fixed.
 */
package com.calmetra.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品分类一行的控件
 */
public class CategoryViewHolder {
	final GoodsCategoryListAdapter adapter;
	View indicator;
	TextView nameText;
	LinearLayout container;

	public CategoryViewHolder(GoodsCategoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
