/*
 * Groups one popup menu row's divider, name and layout views, tied to the
 * PopupWindowOneListAdapter passed in at construction.
 */
package com.calmetra.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 弹出菜单一行的控件
 */
public class PopupItemViewHolder {
	final PopupWindowOneListAdapter adapter;
	View dividerView;
	TextView nameText;
	LinearLayout itemLayout;

	public PopupItemViewHolder(PopupWindowOneListAdapter adapter) {
		this.adapter = adapter;
	}
}
