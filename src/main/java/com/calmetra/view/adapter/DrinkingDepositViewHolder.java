/*
 * Groups the logo, name, price and count views of one deposit row, tied to the
 * DrinkingDepositBucketItemAdapter passed in at construction.
 */
package com.calmetra.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 押桶一行的控件
 */
public class DrinkingDepositViewHolder {
	final DrinkingDepositBucketItemAdapter adapter;
	ImageView logo;
	TextView name;
	TextView price;
	TextView count;

	public DrinkingDepositViewHolder(DrinkingDepositBucketItemAdapter adapter) {
		this.adapter = adapter;
	}
}
