/*
 * Groups one cart row's views for MyListAdapter: the check box and its layout, the preview image,
 * the title, attribute and price texts, and the quantity area. quantityView is the "X n" label
 * that CartQuantityView rewrites after each confirmed change, and quantityControl holds that row's
 * control.
 */
package com.calmetra.view.fragment;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.view.control.CartQuantityView;

/**
 * 购物车一行的控件
 */
public class CartItemHolder {
	final MyListAdapter adapter;
	RelativeLayout quantityContainer;
	LinearLayout checkLayout;
	CartQuantityView quantityControl;
	FrameLayout quantityLayout;
	TextView quantityView;
	TextView titleView;
	TextView attrView;
	TextView priceView;
	ImageView previewImage;
	CheckBox checkBox;

	public CartItemHolder(MyListAdapter adapter) {
		this.adapter = adapter;
	}
}
