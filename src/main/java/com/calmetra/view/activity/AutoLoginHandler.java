/*
 * Receives the server's reply to the auto login that LockActivity sends after a correct gesture.
 * On code 1 it stores the aid and replaces the lock screen with MainActivity; on any other code it
 * shows the message and leaves through exitToLogin.
 */
package com.calmetra.view.activity;

import android.content.Intent;

import com.calmetra.MainActivity;
import com.calmetra.model.LoginInfo;
import com.calmetra.net.ResponseCallback;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.SpUtil;

/**
 * 手势解锁后用保存的手机号和密码自动登录：成功进入首页，失败退出登录
 */
public class AutoLoginHandler implements ResponseCallback {
	final LockActivity activity;

	public AutoLoginHandler(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> T onResponse(T response) {
		LoginInfo info = (LoginInfo) response;
		if (info.getCode() == 1) {
			UserSession.setAid(info.getAid());
			// Together with a saved gesture, this flag is what EnterClickListener checks to send
			// the next start through the lock screen.
			SpUtil.putBoolean("is_already_logined", true);
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		} else {
			AppUtils.showToast(info.getMsg(), false);
			activity.exitToLogin();
		}
		return null;
	}
}
