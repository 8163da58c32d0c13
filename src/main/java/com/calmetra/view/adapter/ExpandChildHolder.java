/*
 * Holds a child row's single text view, tied to the ExpandableAdapter passed in.
 */
package com.calmetra.view.adapter;

import android.widget.TextView;

/**
 * 分组列表子行的控件
 */
public class ExpandChildHolder {
	final ExpandableAdapter adapter;
	TextView text;

	public ExpandChildHolder(ExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
