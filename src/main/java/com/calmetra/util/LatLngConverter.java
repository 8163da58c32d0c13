/*
 * Converts a map LatLng into the LatLonPoint that AMap's search services take, copying latitude
 * and longitude unchanged.
 */
package com.calmetra.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图上的点（LatLng）与路线搜索用的点（LatLonPoint）之间的转换
 */
public class LatLngConverter {

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
