/*
 * Login screen that checks the phone and password fields and sends a login request through
 * ApiClient. The request's LoginHandler receives the entered credentials. The register and
 * forgot-password links open their screens with a slide-in transition. The fields are prefilled
 * from stored values, and a static field exposes the most recently created instance. The back key
 * goes to the main screen when no MainActivity instance exists, otherwise it simply closes this
 * screen.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calmetra.R;
import com.calmetra.network.ApiClient;
import com.calmetra.util.AppUtils;
import com.calmetra.util.PrefsUtils;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener
{
	private Button loginButton;
	private Button registerButton;
	private EditText phoneInput, pwdInput;
	private TextView  forgetPwText;

	/**
	 * Set in onCreate and not cleared in this class, so getInstance returns null until the first
	 * creation.
	 */
	private static LoginActivity instance = null;

	public LoginActivity()
	{
		super();
	}

	public static LoginActivity getInstance()
	{
		return instance;
	}

	private void initViews()
	{

		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = (Button) findViewById(R.id.register_btn);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		pwdInput = (EditText) findViewById(R.id.pwd_input);
		forgetPwText = (TextView) findViewById(R.id.forget_pwd_text);


		//设置按钮事件
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPwText.setOnClickListener(this);


		// 输入框默认值
		final String szMobilephone = PrefsUtils.getString("aphone", "");
		final String szPassword = PrefsUtils.getString("apwd", "");
		// Stored values of one character or fewer are ignored, and the default empty string leaves
		// the field blank.
		if (szMobilephone.length() > 1)
			phoneInput.setText(szMobilephone);
		if (szPassword.length() > 1)
			pwdInput.setText(szPassword);

	}

	@Override
	public void onClick(View v)
	{
		Intent i;
		switch (v.getId())
		{
		//登录点击事件
			case R.id.login_btn:

				String szPhone = phoneInput.getText().toString();
				String szPass = pwdInput.getText().toString();

				// Checks run in order and only the first failure is shown. For example, phone
				// "1381234" (7 digits) with password "abc123" stops at the length check. A
				// password of exactly 6 characters passes.
				if (szPhone == null || szPhone.length() <= 0)
				{
					AppUtils.showMessage("请输入手机号", false);
				} else if (szPass == null || szPass.length() <= 0)
				{
					AppUtils.showMessage("请输入密码", false);
				} else if (szPhone.length() < 11)
				{
					AppUtils.showMessage("您输入的手机号位数有误，请仔细检查", false);
				} else if (szPass.length() < 6)
				{
					AppUtils.showMessage("密码大于6位", false);
				} else
				{
					//请求登录
					new ApiClient().login(this, szPhone, szPass, new LoginHandler(this, szPhone, szPass));

				}

				break;
			case R.id.register_btn:
				//转到注册页面
				i = new Intent(this, RegisterActivity.class);
				startActivity(i);
				// Slides the new screen in from the right.
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
				break;
			case R.id.forget_pwd_text:
				//转到忘记密码页面
				i = new Intent(this, ForgetPwActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		// Assigned before initViews so getInstance works as soon as the views exist.
		instance = this;

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				// Without a live MainActivity, back opens it before closing so the user is not
				// left without a screen; otherwise it closes with the reverse slide.
				if (MainActivity.getInstance() == null)
				{
					startActivity(new Intent(this, MainActivity.class));
					finish();
				} else
				{
					finish();
					overridePendingTransition(R.anim.in_left, R.anim.out_right);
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
