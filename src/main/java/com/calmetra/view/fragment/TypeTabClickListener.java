/*
 * Each tab label holds its type index as an Integer tag. Picking another index clears the map and
 * both marker lists before setupMap loads again, while tapping the current tab does nothing.
 */
package com.calmetra.view.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * 选择店铺类型标签：按该类型重新加载地图上的店铺
 */
public class TypeTabClickListener implements View.OnClickListener {
	final NearbyFragment fragment;
	final TextView label;

	public TypeTabClickListener(NearbyFragment fragment, TextView label) {
		this.fragment = fragment;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) label.getTag();
		if (index == fragment.selectedType) {
			return;
		}
		fragment.selectedType = index;
		fragment.aMap.clear();
		fragment.markers.clear();
		fragment.positions.clear();
		fragment.setupMap();
	}
}
