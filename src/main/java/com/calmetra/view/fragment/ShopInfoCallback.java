/*
 * Opens this listener's shop through PageNavigator with the fragment's activity and animator. The
 * shop type string goes through Integer.valueOf, so it has to be numeric.
 */
package com.calmetra.view.fragment;

import android.view.View;

import com.calmetra.model.NearbyInfo;
import com.calmetra.util.PageNavigator;

/**
 * 信息窗口的“进店”：打开这家店的店铺页
 */
public class ShopInfoCallback implements View.OnClickListener {
	final NearbyFragment fragment;
	final NearbyInfo info;

	public ShopInfoCallback(NearbyFragment fragment, NearbyInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		PageNavigator.openShop(fragment.getActivity(), fragment.getAnimator(), info.getId(),
				Integer.valueOf(info.getType()));
	}
}
