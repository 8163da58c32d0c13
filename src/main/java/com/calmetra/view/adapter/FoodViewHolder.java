/*
 * Groups one shop row's image, two icon views, name, evaluation, level, shopCoord label and text,
 * rating bar and sales text, tied to the FoodListAdapter given at construction.
 */
package com.calmetra.view.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 店铺列表一行的控件
 */
public class FoodViewHolder {
	final FoodListAdapter adapter;
	ImageView image;
	ImageView tuanIcon;
	ImageView takeoutIcon;
	TextView nameText;
	TextView evalText;
	TextView levelText;
	TextView shopCoordText;
	RatingBar ratingBar;
	TextView saleText;
	TextView shopCoordLabel;

	public FoodViewHolder(FoodListAdapter adapter) {
		this.adapter = adapter;
	}
}
