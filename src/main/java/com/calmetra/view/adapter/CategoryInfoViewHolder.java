/*
 * Holds one row's title view; the field is package-private, so this package's adapters can reach
 * it.
 */
package com.calmetra.view.adapter;

import android.widget.TextView;

/**
 * 分类列表一行的控件
 */
public class CategoryInfoViewHolder {
	TextView title;
}
