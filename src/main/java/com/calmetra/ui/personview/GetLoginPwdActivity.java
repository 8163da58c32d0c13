/*
 * Walks the signed-in user through resetting the login password: the saved phone number is shown
 * read-only, an SMS code is sent and checked, then a new password is submitted. initViews adds the
 * code view to stepSwitcher, sends the first SMS, and wires the code view so that a completed
 * entry is verified with the server, after which the password view is appended and shown. A Timer
 * posts one message per second to a Handler that counts countdownSeconds down on the resend
 * button. Reaching zero re-enables resending and cancels both the timer and the task, so
 * initCountdown must build a fresh pair before each new schedule. The shared
 * AppConfig.smsSendCount chooses a 300 or a 60 second wait.
 */
package com.calmetra.ui.personview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.model.Response;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.ToastUtils;
import com.calmetra.widget.CaptchaPwdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回登录密码
 */
public class GetLoginPwdActivity extends ToolBarActivity implements
		View.OnClickListener {
	/**
	 * Inflated only to reach the phone field and hide its bottom row; it is not added to
	 * stepSwitcher here.
	 */
	private View stepOneView;
	private View stepTwoView;
	private View stepThreeView;
	private ViewAnimator stepSwitcher;
	private EditText phoneEdit;
	/**
	 * Looked up only after the first SMS send succeeds, so it stays null until then.
	 */
	EditText captchaEdit;
	private EditText newPwdEdit;
	private TextView resendButton;
	private Button submitButton;
	private ImageView clearPhoneView;
	// 再次获取验证码文字
	TextView resendTipView;
	// 定时器
	private Timer countdownTimer;
	private TimerTask countdownTask;
	private Handler timerHandler;

	// 默认60秒
	private int countdownSeconds = 60;

	// 界面标记
	private int stepIndex = 1;
	// 颜色值
	private int enabledColor = 0xff4cb8f8;
	private int disabledColor = 0xff787878;
	private int defaultStep = 1;

	private int pendingCount = 0;

	private Integer boxedDefaultStep = defaultStep;
	/**
	 * Checked after the first send succeeds; when true, a fresh timer pair is built before
	 * scheduling.
	 */
	private boolean resendPending = false;
	// 显示电话号码
	private TextView phoneText;
	private CaptchaPwdView captchaView;
	private String phoneNumber;

	/**
	 * 页面布局
	 */
	private void initViews() {
		stepOneView = View.inflate(this, R.layout.register_step1_view, null);
		stepTwoView = View.inflate(this, R.layout.register_step2_view, null);
		stepThreeView = View.inflate(this, R.layout.register_step3_view, null);
		stepSwitcher = (ViewAnimator) findViewById(R.id.getback_paypw_layout_va);
		resendButton = (TextView) stepTwoView
				.findViewById(R.id.register_step2_view_btn_reauthcode2);
		phoneEdit = (EditText) stepOneView
				.findViewById(R.id.register_step1_view_et_phone);
		captchaView = (CaptchaPwdView) stepTwoView
				.findViewById(R.id.register_step2_view_et);
		newPwdEdit = (EditText) stepThreeView
				.findViewById(R.id.register_step3_et_pw);
		submitButton = (Button) stepThreeView
				.findViewById(R.id.register_step3_view_btn);
		clearPhoneView = (ImageView) stepOneView
				.findViewById(R.id.register_step1_view_iv_delete);
		resendTipView = (TextView) stepTwoView
				.findViewById(R.id.register_step2_view_btn_reauthcodetemp);

		LinearLayout bottomRegisterLy = (LinearLayout) stepOneView.
				findViewById(R.id.register_step1_view_ll);
		bottomRegisterLy.setVisibility(View.GONE);

		// 添加监听
		submitButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		resendButton.setClickable(false);
		clearPhoneView.setVisibility(View.GONE);
		// 默认电话号码
		phoneEdit.setText(UserSession.getPhone());
		phoneEdit.setFocusable(false);
		phoneNumber = UserSession.getPhone();
		phoneText = (TextView) stepTwoView
				.findViewById(R.id.register_step2_view_phone);
		// Groups the number 3-4-4, e.g. 12345678901 becomes 123-4567-8901; this relies on the
		// number having at least 11 characters.
		String phone = phoneNumber.substring(0, 3) + "-"
				+ phoneNumber.substring(3, 7) + "-"
				+ phoneNumber.substring(7, 11);
		phoneText.setText(phone);
		stepSwitcher.addView(stepTwoView);
		// A positive shared send count, raised by resends and set to 2 after a failed send,
		// selects 5 * 60 = 300 seconds instead of 60.
		if (AppConfig.smsSendCount > 0) {
			countdownSeconds = 5 * 60;
		} else {
			countdownSeconds = 60;
		}
		// Builds the first timer pair now; it is scheduled only once the first SMS send returns,
		// whether it succeeded or failed.
		initCountdown();
		// 添加监听
		captchaView.setSecurityEditCompleListener(new CaptchaPwdView.SecurityEditCompleteListener() {
			@Override
			public void onPasswordComplete(final String str) {

				// 短信验证
				ApiClient.verifySmsCode(GetLoginPwdActivity.this, phoneNumber,
						"resetLogin", str,
						new ResponseCallback() {

							@Override
							public <T> T onResponse(T data) {
								Response oj = (Response) data;
								// On success, append the password view and slide to it; on
								// failure, show the server message and clear the boxes for another
								// try.
								if (oj.getCode() == 1) {
									stepSwitcher
											.setInAnimation(
													GetLoginPwdActivity.this,
													R.anim.push_right_in);
									stepSwitcher
											.setOutAnimation(
													GetLoginPwdActivity.this,
													R.anim.push_right_out);
									// Added only here, so showNext can reach the password view
									// only after the code is accepted.
									stepSwitcher.addView(stepThreeView);
									stepSwitcher.showNext();
									stepIndex++;
									// 弹出键盘
									Timer timter = new Timer();
									timter.schedule(new TimerTask() {
										@Override
										public void run() {
											InputMethodManager inputManager = (InputMethodManager) newPwdEdit
													.getContext()
													.getSystemService(
															Context.INPUT_METHOD_SERVICE);
											inputManager.showSoftInput(
													newPwdEdit, 0);
										}
									}, 300);
								} else {
									ToastUtils.show(oj.getMsg());
									captchaView.clearAll();
								}
								return null;
							}
						}, Response.class);
			}
		});
		// 发送短信
		ApiClient.sendSmsCode(this, UserSession.getPhone(),
				"resetLogin", new ResponseCallback() {
					@Override
					public <T> T onResponse(T result) {
						Response commonJavaObject = (Response) result;
						if (commonJavaObject.getCode() == 1) {
							stepIndex++;
							if (resendPending) {
								initCountdown();
							}
							// Delay 0 and period 1000, so the first tick fires at once and a
							// 60-second start shows 59 straight away.
							countdownTimer.schedule(countdownTask, 0, 1000);
							// 发送完成短信再出现键盘
							captchaView.setFocusable(true);
							captchaView.setFocusableInTouchMode(true);
							captchaView.requestFocus();

							captchaEdit = (EditText) stepTwoView
									.findViewById(R.id.captcha_pwd_et);
							captchaEdit.setFocusable(true);
							captchaEdit.setFocusableInTouchMode(true);
							captchaEdit.requestFocus();

							// 弹出键盘
							final Timer timter = new Timer();
							timter.schedule(new TimerTask() {
								@Override
								public void run() {
									timter.cancel();
									InputMethodManager inputManager = (InputMethodManager) captchaEdit
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									inputManager.showSoftInput(captchaEdit, 0);
								}
							}, 1000);
						} else {
							// A failed send forces the 300-second wait and sets the shared count
							// to 2, so later resets in the tick handler also pick 300.
							AppConfig.smsSendCount = 2;
							countdownSeconds = 5 * 60;
							initCountdown();
							countdownTimer.schedule(countdownTask, 0, 1000);
							ToastUtils.show(commonJavaObject.getMsg());
						}
						return null;
					}
				}, Response.class);
	}

	/**
	 * 核心部分-初始化
	 */
	private void initCountdown() {
		// Replaces the handler, task and timer with new ones; a cancelled Timer or TimerTask
		// cannot be scheduled again, so every restart needs this call before schedule.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each tick decrements first: from 60, the ticks show 59 down to 0, and the 61st
				// tick takes the else branch.
				if (countdownSeconds >= 1) {
					countdownSeconds--;
					resendButton
							.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801\uff08"
									+ countdownSeconds + "\uff09");
					resendButton.setTextColor(Color.parseColor("#787878"));
					resendTipView.setVisibility(View.GONE);
				} else {
					// Resets the seconds for the next round before cancelling, choosing 300 or 60
					// from the shared send count.
					if (AppConfig.smsSendCount > 0) {
						countdownSeconds = 5 * 60;
					} else {
						countdownSeconds = 60;
					}
					resendButton
							.setText("\u91cd\u53d1\u77ed\u4fe1");
					resendButton.setTextColor(Color.parseColor("#fc6703"));
					resendTipView.setVisibility(View.VISIBLE);
					resendButton.setClickable(true);
					// Stops both so no more ticks arrive; they stay unusable until initCountdown
					// replaces them.
					countdownTask.cancel();
					countdownTimer.cancel();
				}
			}
		};
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread; views are touched only in handleMessage.
				Message message = new Message();
				message.what = 1;
				timerHandler.sendMessage(message);
			}
		};
		countdownTimer = new Timer();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 重新发送验证码
		case R.id.register_step2_view_btn_reauthcode2: {
			// Counted before the request. This round keeps the seconds set when the last countdown
			// ended, and later rounds get 300.
			AppConfig.smsSendCount++;
			ApiClient.sendSmsCode(this, phoneNumber,
					"resetLogin", new ResponseCallback() {
						@Override
						public <T> T onResponse(T result) {
							Response commonJavaObject = (Response) result;
							if (commonJavaObject.getCode() == 1) {
								// Clicks are disabled in both branches because a new countdown
								// starts either way.
								resendButton.setClickable(false);
								initCountdown();
								countdownTimer.schedule(countdownTask, 0, 1000);
							} else {
								resendButton.setClickable(false);
								AppConfig.smsSendCount = 2;
								countdownSeconds = 5 * 60;
								initCountdown();
								countdownTimer.schedule(countdownTask, 0, 1000);
								ToastUtils.show(commonJavaObject.getMsg());
							}
							return null;
						}
					}, Response.class);
			break;
		}

		case R.id.register_step3_view_btn: {
			String pwd = newPwdEdit.getText().toString();
			if (pwd != null && pwd.length() > 0) {
				// The length must be 6 to 20 inclusive, e.g. 5 characters shows the length message
				// and 20 passes.
				if (pwd.length() >= 6 && pwd.length() <= 20) {
					// Only a success code shows the server message and closes the screen; other
					// codes leave it open and show nothing.
					ApiClient.resetPassword(this,
							"", "0", pwd,
							new ResponseCallback() {

								@Override
								public <T> T onResponse(T obj) {
									Response commonJavaObject = (Response) obj;
									if (commonJavaObject.getCode() == 1) {
										ToastUtils.show(commonJavaObject
												.getMsg());
										finish();
									}
									return null;
								}

							}, Response.class);
				} else {
					ToastUtils.show("输入的密码要大于6位并且小于20位");
				}
			} else {
				ToastUtils.show("请输入密码");
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_paypw_layout);
		
		// The toolbar title comes from the launching Intent's "title" extra.
		String tltle = getIntent().getStringExtra("title");
		setTitleText(tltle);
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancels the current timer and drops pending tick messages, so the handler does not
		// update views after destroy.
		countdownTimer.cancel();
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
