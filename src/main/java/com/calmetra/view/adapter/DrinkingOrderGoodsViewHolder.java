/*
 * Groups the logo, name, count, price, spec and divider views of one order goods row, tied to the
 * DringkingOrderGoodsListAdapter passed in at construction.
 */
package com.calmetra.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订水订单商品一行的控件
 */
public class DrinkingOrderGoodsViewHolder {
	final DringkingOrderGoodsListAdapter adapter;
	ImageView logo;
	TextView name;
	TextView count;
	TextView price;
	View divider;
	TextView spec;

	public DrinkingOrderGoodsViewHolder(DringkingOrderGoodsListAdapter adapter) {
		this.adapter = adapter;
	}
}
