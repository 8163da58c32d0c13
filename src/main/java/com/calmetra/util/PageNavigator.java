package com.calmetra.util;

import android.app.Activity;

import com.calmetra.R;
import com.calmetra.model.TakeoutShopInfo;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.view.control.CustomViewAnimator;
import com.calmetra.view.mainchildview.TakeOutShopView;

/**
 * Opens a page of the view version in the view animator of the tab it is called from. A shop, whatever its
 * type, opens on its shop page (TakeOutShopView), loaded from the server first.
 */
public class PageNavigator {

	public static void openByType(Activity activity, CustomViewAnimator animator, String shopId, int type) {
		openShop(activity, animator, shopId, type);
	}

	public static void openItem(Activity activity, CustomViewAnimator animator, String shopId) {
		openShop(activity, animator, shopId, 4);
	}

	public static void openEntry(Activity activity, CustomViewAnimator animator, String shopId) {
		openShop(activity, animator, shopId, 5);
	}

	public static void openShop(final Activity activity, final CustomViewAnimator animator, final String shopId, int type) {
		new ApiClient().getShopInfo(activity, shopId, new ResponseCallback() {
			@Override
			public <T> T onResponse(T response) {
				TakeoutShopInfo info = (TakeoutShopInfo) response;
				if (info.getCode() != 1) {
					AppUtils.showToast(info.getMsg(), false);
					return null;
				}
				animator.setInAnimation(activity, R.anim.slide_left_in);
				animator.setOutAnimation(activity, R.anim.slide_left_out);
				animator.addView(new TakeOutShopView(activity, shopId, info, animator).getRootView());
				animator.showNext();
				return null;
			}
		});
	}
}
