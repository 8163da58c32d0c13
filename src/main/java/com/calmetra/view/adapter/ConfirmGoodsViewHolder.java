/*
 * Groups the logo, attribute, title, count and price views of one goods row under order
 * confirmation, tied to the ConfirmGoodsListAdapter passed in.
 */
package com.calmetra.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 确认订单商品一行的控件
 */
public class ConfirmGoodsViewHolder {
	final ConfirmGoodsListAdapter adapter;
	ImageView logo;
	TextView attr;
	TextView title;
	TextView count;
	TextView price;

	public ConfirmGoodsViewHolder(ConfirmGoodsListAdapter adapter) {
		this.adapter = adapter;
	}
}
