/*
 * Starts one location request for NearbyFragment. It creates the manager, shows a cancellable
 * LocatingTask and registers the fragment itself as the location listener.
 */
package com.calmetra.view.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.amap.api.location.LocationManagerProxy;
import com.calmetra.view.common.LocatingTask;

/**
 * 尚未定位时点击提示：开始定位，定位期间显示“正在定位”，得到位置后由 NearbyFragment.onLocationChanged 显示地图
 */
public class LocationPromptClickListener implements View.OnClickListener {
	final NearbyFragment fragment;

	public LocationPromptClickListener(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A non-null manager means a request is already running, so further taps do nothing.
		if (fragment.locationManager != null) {
			return;
		}
		fragment.locationManager = LocationManagerProxy.getInstance(fragment.getActivity());
		fragment.locatingTask = new LocatingTask(fragment.getActivity());
		// 用户取消时停止定位；定位成功时页面已先停止定位
		fragment.locatingTask.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (fragment.locationManager != null) {
					fragment.locationManager.removeUpdates(fragment);
					fragment.locationManager.destroy();
					// Clearing the field lets a later tap start a new request.
					fragment.locationManager = null;
				}
			}
		});
		fragment.locatingTask.show();
		// The dialog is shown before requesting, with updates at least 2000 ms and 10 m apart.
		fragment.locationManager.requestLocationData("lbs", 2000, 10, fragment);
	}
}
