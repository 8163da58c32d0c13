/*
 * Chooses where the loading screen goes next. DelayedHandler calls onClick with a null view, which
 * the method never reads.
 */
package com.calmetra.view.activity;

import android.view.View;

import com.calmetra.tools.SpUtil;

/**
 * 进入应用：已登录且设置过手势密码时先到锁屏解锁，否则直接进入首页
 */
public class EnterClickListener implements View.OnClickListener {
	final LoadingActivity activity;

	public EnterClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty saved gesture counts as none, so a logged-in user without a gesture goes
		// straight to the main page.
		if (SpUtil.getBoolean("is_already_logined", false) && !SpUtil.getString("gesture", "").equals("")) {
			activity.enterLockScreen();
		} else {
			activity.enterMain();
		}
	}
}
