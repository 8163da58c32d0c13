/*
 * Keeps the marker its info window was built for and passes it to
 * NearbyFragment.onInfoWindowClick, so this button and the window itself open the shop by one
 * path.
 */
package com.calmetra.view.fragment;

import android.view.View;

import com.amap.api.maps.model.Marker;

/**
 * 信息窗口的“详情”：与点击信息窗口相同，按店铺类型打开它的页面
 */
public class MarkerDetailClickListener implements View.OnClickListener {
	final NearbyFragment fragment;
	final Marker marker;

	public MarkerDetailClickListener(NearbyFragment fragment, Marker marker) {
		this.fragment = fragment;
		this.marker = marker;
	}

	@Override
	public void onClick(View v) {
		fragment.onInfoWindowClick(marker);
	}
}
