/*
 * Groups one ticket row's image, name, spec, discount and extra text views, tied to the
 * DrinkingTicketAdapter passed in.
 */
package com.calmetra.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 水票一行的控件
 */
public class TicketViewHolder {
	final DrinkingTicketAdapter adapter;
	ImageView image;
	TextView nameText;
	TextView specText;
	TextView discountText;
	TextView extraText;

	public TicketViewHolder(DrinkingTicketAdapter adapter) {
		this.adapter = adapter;
	}
}
