/*
 * Asks for confirmation before leaving the lock screen for the login page. Cancel only closes the
 * dialog. Confirm calls LockActivity.exitToLogin, the same exit used after too many wrong
 * gestures.
 */
package com.calmetra.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 忘记手势密码：确认后退出登录，重新登录后再设置手势密码
 */
public class ForgetGestureClickListener implements View.OnClickListener {
	final LockActivity activity;

	public ForgetGestureClickListener(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("忘记手势密码")
				.setMessage("需要重新登录，登录后可重新设置手势密码")
				.setNegativeButton("取消", null)
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.exitToLogin();
					}
				}).show();
	}
}
