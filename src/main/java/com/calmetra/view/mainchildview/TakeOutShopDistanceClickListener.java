/*
 * Starts RouteActivity with two LatLng extras: startPoint from the coordinates held in AppConfig,
 * and endPoint from the shop info's latitude and longitude.
 */
package com.calmetra.view.mainchildview;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.calmetra.app.AppConfig;
import com.calmetra.view.activity.RouteActivity;

/**
 * 点击店铺距离：打开从当前位置到店铺的路线
 */
public class TakeOutShopDistanceClickListener implements View.OnClickListener {
	final TakeOutShopView shopView;

	public TakeOutShopDistanceClickListener(TakeOutShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(shopView.activity, RouteActivity.class);
		intent.putExtra("startPoint", new LatLng(AppConfig.latitude, AppConfig.longitude));
		intent.putExtra("endPoint", new LatLng(shopView.shopInfo.getLat(), shopView.shopInfo.getLng()));
		shopView.activity.startActivity(intent);
	}
}
