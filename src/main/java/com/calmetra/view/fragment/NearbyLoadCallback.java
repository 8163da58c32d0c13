/*
 * Handles the nearby-shops reply. On success it updates the fragment's type list, adds a marker
 * per shop with the shop attached, and records each marker and position before rebuilding the type
 * tabs.
 */
package com.calmetra.view.fragment;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calmetra.R;
import com.calmetra.model.NearbyInfo;
import com.calmetra.model.NearbyListInfo;
import com.calmetra.model.TypeInfo;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;

import java.util.ArrayList;

/**
 * 附近店铺的回复：每家店在地图上加一个标注（标注带着店铺信息），再按回复的类型建标签
 */
public class NearbyLoadCallback implements ResponseCallback {
	final NearbyFragment fragment;

	public NearbyLoadCallback(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public <T> T onResponse(T response) {
		NearbyListInfo info = (NearbyListInfo) response;
		// Any code other than 1 shows the server message and leaves the fragment's state as it
		// was.
		if (info.getCode() != 1) {
			AppUtils.showToast(info.getMsg(), false);
			return null;
		}
		// A reply without types keeps the old list, and only a null list becomes empty, so
		// typeList is non-null before buildTypeTabs.
		if (info.getTypeList() != null) {
			fragment.typeList = info.getTypeList();
		} else if (fragment.typeList == null) {
			fragment.typeList = new ArrayList<TypeInfo>();
		}
		if (info.getShopList() != null) {
			for (NearbyInfo shop : info.getShopList()) {
				LatLng position = new LatLng(shop.getLat(), shop.getLng());
				Marker marker = fragment.aMap.addMarker(new MarkerOptions().position(position).title(shop.getName())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)));
				marker.setObject(shop);
				// markers and positions grow together, so index i of each refers to the same shop.
				fragment.markers.add(marker);
				fragment.positions.add(position);
			}
		}
		fragment.buildTypeTabs();
		return null;
	}
}
