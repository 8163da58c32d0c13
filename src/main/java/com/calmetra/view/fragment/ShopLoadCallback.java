/*
 * Handles the reply for one requested shop. A marker for it becomes the fragment's selectedMarker,
 * carrying the shop, and focusShop then moves to it.
 */
package com.calmetra.view.fragment;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.calmetra.R;
import com.calmetra.model.NearbyInfo;
import com.calmetra.model.NearbyShopListInfo;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;

/**
 * 指定店铺的回复：给这家店加上标注，再定位到它
 */
public class ShopLoadCallback implements ResponseCallback {
	final NearbyFragment fragment;

	public ShopLoadCallback(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public <T> T onResponse(T response) {
		NearbyShopListInfo info = (NearbyShopListInfo) response;
		// A failure code, a missing list and an empty list share one exit, so get(0) below always
		// has an element.
		if (info.getCode() != 1 || info.getShopList() == null || info.getShopList().isEmpty()) {
			AppUtils.showToast(info.getMsg(), false);
			return null;
		}
		NearbyInfo shop = info.getShopList().get(0);
		fragment.selectedMarker = fragment.aMap.addMarker(new MarkerOptions()
				.position(new LatLng(shop.getLat(), shop.getLng())).title(shop.getName())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)));
		// Unlike the nearby markers, this one is not added to the markers and positions lists.
		fragment.selectedMarker.setObject(shop);
		fragment.focusShop();
		return null;
	}
}
