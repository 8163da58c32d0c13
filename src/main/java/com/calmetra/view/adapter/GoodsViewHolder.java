/*
 * Groups one saved goods row's image, name, price, sales and layout views, tied to the
 * MyGoodsListAdapter passed in at construction.
 */
package com.calmetra.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 收藏商品一行的控件
 */
public class GoodsViewHolder {
	final MyGoodsListAdapter adapter;
	ImageView goodsImage;
	TextView nameText;
	TextView priceText;
	TextView salesText;
	LinearLayout itemLayout;

	public GoodsViewHolder(MyGoodsListAdapter adapter) {
		this.adapter = adapter;
	}
}
