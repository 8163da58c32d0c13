/*
 * Runs on each broadcast it is registered for. It reads the is_already_logined flag from SpUtil
 * and switches three views of the given OrderFragment. The cart is reloaded only after the views
 * are switched, and a logged-out state leaves the list untouched.
 */
package com.calmetra.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calmetra.tools.SpUtil;

/**
 * 登录、退出登录或购物车有变化时：已登录则显示并重新加载购物车，未登录则显示登录提示
 */
public class CartReceiver extends BroadcastReceiver {
	final OrderFragment fragment;

	public CartReceiver(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean loggedIn = SpUtil.getBoolean("is_already_logined", false);
		fragment.contentLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		fragment.loginHintLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		fragment.closeButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		if (loggedIn) {
			fragment.reloadCart();
		}
	}
}
