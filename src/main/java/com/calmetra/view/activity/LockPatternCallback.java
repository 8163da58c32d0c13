/*
 * Works entirely on LockActivity's shared state. action picks the mode, tempText holds the first
 * drawing while a gesture is being set, and attemptCount counts wrong unlocks. hintText, dotViews
 * and resetLock give the feedback. Every wrong or unmatched drawing ends in resetLock, so the user
 * can draw again.
 */
package com.calmetra.view.activity;

import android.content.Intent;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.SpUtil;
import com.calmetra.view.lockview.LocusPassWordView;

/**
 * 画完手势后：设置时（action "first"）画两次且一致才保存；解锁时与保存的手势比对，
 * 正确则自动登录，连续错误 5 次退出登录。
 */
public class LockPatternCallback implements LocusPassWordView.OnCompleteListener {
	// 解锁时允许连续画错的次数
	static final int MAX_ATTEMPTS = 5;

	final LockActivity activity;

	public LockPatternCallback(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String password) {
		if (activity.action.equals("first")) {
			setGesture(password);
		} else if (password.equals(SpUtil.getString("gesture", ""))) {
			activity.autoLogin();
		} else {
			// attemptCount is not reset in this class, so misses add up over the whole lock
			// screen; the third miss, for example, shows 2 tries left.
			activity.attemptCount++;
			if (activity.attemptCount >= MAX_ATTEMPTS) {
				AppUtils.showToast("手势密码错误次数过多，请重新登录", false);
				activity.exitToLogin();
			} else {
				activity.hintText.setText("手势密码错误，还可以再输入" + (MAX_ATTEMPTS - activity.attemptCount) + "次");
				activity.resetLock();
			}
		}
	}

	private void setGesture(String password) {
		showDots(password);
		// An empty tempText marks the first drawing. A mismatch clears both tempText and the dots,
		// so the user starts both drawings over.
		if (activity.tempText.equals("")) {
			activity.tempText = password;
			activity.hintText.setText("请再次绘制手势密码");
		} else if (activity.tempText.equals(password)) {
			SpUtil.putString("gesture", password);
			AppUtils.showToast("手势密码设置成功", false);
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			return;
		} else {
			activity.tempText = "";
			activity.hintText.setText("两次绘制的手势不一致，请重新绘制");
			showDots("");
		}
		activity.resetLock();
	}

	// 上方的小九宫格显示画过的点
	private void showDots(String password) {
		// A dot lights up when the password contains its digit. '1' + i is the char code of digit
		// i+1, so dot 0 checks for '1' and dot 8 checks for '9'.
		for (int i = 0; i < activity.dotViews.length; i++) {
			activity.dotViews[i].setImageResource(password.indexOf('1' + i) >= 0
					? R.drawable.view_lock_dot_selected : R.drawable.view_lock_dot_normal);
		}
	}
}
