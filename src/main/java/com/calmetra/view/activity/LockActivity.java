/*
 * Shows the gesture-pattern screen and lets the launching intent's action pick between the setup
 * layout and the unlock layout. onCreate sets the content view and reads the action before
 * initViews, because initViews finds views in that layout and branches on the action. onCreate
 * also reports sign-in analytics and uploads device details. initViews hands this activity to the
 * pattern callback and to the forget-gesture listener. Within the class only autoLogin calls
 * exitToLogin, so autoLogin, logoutRemote and resetLock are left for code that holds a reference
 * to the activity.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calmetra.LoginActivity;
import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.net.ApiClient;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.view.lockview.LocusPassWordView;
import com.umeng.analytics.MobclickAgent;

/**
 * 锁屏界面
 */
public class LockActivity extends Activity
{

	LocusPassWordView lockView;
	/**
	 * Compared with "first" to choose setup mode instead of unlock mode.
	 */
	String action = "";
	int attemptCount = 0;

	// 提示语句
	TextView hintText, titleText;
	LinearLayout hintLayout;
	private TextView forgetText;

	private FrameLayout setupLayout, unlockLayout;

	private ImageView dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9;

	/**
	 * Holds the nine indicator dots in layout order, so index 0 is dot_1 and index 8 is dot_9.
	 */
	ImageView dotViews[] = new ImageView[9];
	TextView accountText;

	String tempText = "";

	private void initViews()
	{

		lockView = (LocusPassWordView) findViewById(R.id.locusPassWordView);// 获取控件
		hintText = (TextView) findViewById(R.id.text_hint);
		hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
		titleText = (TextView) findViewById(R.id.title_text);
		forgetText = (TextView) findViewById(R.id.forget_Text);

		setupLayout = (FrameLayout) findViewById(R.id.layout_setup);
		accountText = (TextView) findViewById(R.id.username);
		unlockLayout = (FrameLayout) findViewById(R.id.layout_unlock);

		dot1 = (ImageView) findViewById(R.id.dot_1);
		dot2 = (ImageView) findViewById(R.id.dot_2);
		dot3 = (ImageView) findViewById(R.id.dot_3);
		dot4 = (ImageView) findViewById(R.id.dot_4);
		dot5 = (ImageView) findViewById(R.id.dot_5);
		dot6 = (ImageView) findViewById(R.id.dot_6);
		dot7 = (ImageView) findViewById(R.id.dot_7);
		dot8 = (ImageView) findViewById(R.id.dot_8);
		dot9 = (ImageView) findViewById(R.id.dot_9);

		dotViews[0] = dot1;
		dotViews[1] = dot2;
		dotViews[2] = dot3;
		dotViews[3] = dot4;
		dotViews[4] = dot5;
		dotViews[5] = dot6;
		dotViews[6] = dot7;
		dotViews[7] = dot8;
		dotViews[8] = dot9;

		// The hint row starts hidden and the hint text itself visible.
		hintLayout.setVisibility(View.GONE);

		hintText.setVisibility(View.VISIBLE);

		// The action "first" means the user is setting a gesture for the first time, so only the
		// setup layout is shown.
		if (action.equals("first"))
		{
			setupLayout.setVisibility(View.VISIBLE);
			unlockLayout.setVisibility(View.GONE);
		} else
		{
			setupLayout.setVisibility(View.GONE);
			unlockLayout.setVisibility(View.VISIBLE);
		}


		forgetText.setOnClickListener(new ForgetGestureClickListener(this));

		// 设置回调方法
		lockView.setCallback(new LockPatternCallback(this));

	}

	final void autoLogin()
	{
		// Both stored credentials must be non-empty to retry the login; if either is missing the
		// user is sent to the login screen.
		String szMobilephone = SpUtil.getString("phone", "");
		String szPassword = SpUtil.getString("password", "");

		if (!szMobilephone.equals("") && !szPassword.equals(""))
		{
			new ApiClient().login(this, szMobilephone, szPassword, new AutoLoginHandler(this));
		} else
		{
			exitToLogin();
		}
	}

	final void exitToLogin()
	{
		// finish only schedules closing, so the logout below still runs in full after it.
		finish();
		logout();
	}

	/** 退出登录，远程退出后会接着退出本地 **/
	private void logout()
	{
		// Local cleanup below runs straight after this request is issued, in the same call.
		new ApiClient().logout(LockActivity.this, UserSession.getAid(), new LogoutHandler(this));


		Intent intent = new Intent(LockActivity.this, LoginActivity.class);

		UserSession.clearUserData();// 清除本地

		JPushInterface.stopPush(LockActivity.this);
		SpUtil.putBoolean("isLogoutAgain", true);
		// Starts from a default of 1, so the first logout stores 2.
		SpUtil.putInt("version", 1 + SpUtil.getInt("version", 1));// 版本号+1
		ImageLoader.clearAllCache(); // 清除缓存

		startActivity(intent);

		// 通知页面修改
		Intent localIntent = new Intent();
		// Receivers of this action get "logout" in the data extra to refresh their pages.
		localIntent.setAction("com.calmetra.action.LoginComplete");
		localIntent.putExtra("data", "logout");
		sendBroadcast(localIntent);
	}

	// 退出登录，远程退出不退出本地
	final void logoutRemote()
	{
		// Unlike logout, this leaves the local session, push and caches as they are.
		new ApiClient().logout(LockActivity.this, UserSession.getAid(), new RemoteLogoutHandler(this));
	}

	public void resetLock()
	{
		lockView.reset();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lock);

		action = getIntent().getAction();//获取是否是第一次设置手势密码
		// Records the app status at the moment the lock screen opens.
		AppConfig.statusOnLock = AppUtils.currentStatus();

		MobclickAgent.onProfileSignIn(UserSession.getAid());
		MobclickAgent.onEvent(this, "login");

		initViews();

        // Sends the device model, OS release, product and push registration ID under the current
        // account.
        new ApiClient().uploadDeviceInfo(UserSession.getAid(), Build.MODEL, "Android", Build.VERSION.RELEASE,
                  Build.PRODUCT, JPushInterface.getRegistrationID(getApplicationContext()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				// In setup mode back is swallowed with a prompt, so the gesture cannot be skipped.
				// In both branches the key counts as handled.
				if (action.equals("first"))
				{
					AppUtils.showMessage("为保障您的账户安全请设置手势密码",false);
				} else
				{
					AppUtils.handleBackKey(this);
				}

				flag = true;
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}

	@Override
	public void onPause()
	{
		super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
        MobclickAgent.onResume(this);
	}

}
