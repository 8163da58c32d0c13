/*
 * Polls every 200 ms until SplashTask has set AppConfig.launchState to "Yes", then enters the app
 * the same way the enter button does.
 */
package com.calmetra.view.activity;

import android.os.Handler;
import android.os.Message;

import com.calmetra.app.AppConfig;

/**
 * 非首次启动时，显示 logo 2 秒后进入：启动准备（SplashTask）还没完成就再等一会儿
 */
public class DelayedHandler extends Handler {
	final LoadingActivity activity;

	public DelayedHandler(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 0 is handled, and a finishing activity stops the polling loop.
		if (msg.what != 0 || activity.isFinishing()) {
			return;
		}
		if (!"Yes".equals(AppConfig.launchState)) {
			sendEmptyMessageDelayed(0, 200L);
			return;
		}
		new EnterClickListener(activity).onClick(null);
	}
}
