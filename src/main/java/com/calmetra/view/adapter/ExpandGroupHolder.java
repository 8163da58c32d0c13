/*
 * Holds a group row's single text view, tied to the ExpandableAdapter passed in.
 */
package com.calmetra.view.adapter;

import android.widget.TextView;

/**
 * 分组列表组行的控件
 */
public class ExpandGroupHolder {
	final ExpandableAdapter adapter;
	TextView text;

	public ExpandGroupHolder(ExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
