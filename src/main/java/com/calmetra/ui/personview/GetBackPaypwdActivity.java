/*
 * Resets the payment password by SMS: it sends a code, checks the code the user types, then asks
 * for and stores the new password. Only the captcha step view is put in the ViewAnimator. The code
 * is sent as soon as the screen opens. A Timer, TimerTask and Handler run the once-a-second
 * countdown on the resend button; initTimer rebuilds all three and must run before each schedule
 * call. The static AppConfig.smsResendCount decides whether a countdown lasts 60 or 300 seconds.
 * When the captcha is complete it is checked with purpose "resetPay", and on success a
 * PasswordDialog collects the new password for setPayPassword.
 */
package com.calmetra.ui.personview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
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
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.CaptchaPwdView;
import com.calmetra.widget.PasswordDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
* @Description: 忘记交易密码
*/

public class GetBackPaypwdActivity extends ToolBarActivity implements View.OnClickListener {
	private View step1View;
	private View step2View;
	private View step3View;
	private ViewAnimator flipper;
	private EditText phoneEdit;
	private CaptchaPwdView captchaView;
	private EditText pwEdit;
	private EditText confirmEdit;
	private TextView reauthButton;
	private ImageView clearPhoneButton;
	private Button nextButton;
	/**
	 * Seconds left on the resend countdown. The handler lowers it once per tick and resets it when
	 * it reaches zero.
	 */
	private int countdown = 60;
	private int sendCount = 1;
	private int greyColor = 0xff4cb8f8;
	private int orangeColor = 0xff787878;
	private int defaultValue = 1;
	private int attemptCount = 0;
	private Integer pendingCode = defaultValue;
	private String phone;
	private Timer timer;
	private TimerTask timerTask;
	private Handler handler;
	private boolean resendPending = false;
	TextView reauthTempView;

	private TextView phoneView;

	EditText captchaEdit; //为调用系统输入法


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_paypw_layout);
		setTitleText("修改交易密码");
		initViews();
		
	}


	private void initViews(){
		step1View = View.inflate(this, R.layout.register_step1_view, null);
		step2View = View.inflate(this, R.layout.register_step2_view, null);
		step3View = View.inflate(this, R.layout.register_step3_view, null);
		flipper = (ViewAnimator) findViewById(R.id.getback_paypw_layout_va);
		reauthButton = (TextView) step2View.findViewById(R.id.register_step2_view_btn_reauthcode2);
		phoneEdit =  (EditText)step1View.findViewById(R.id.register_step1_view_et_phone);
		captchaView = (CaptchaPwdView) step2View.findViewById(R.id.register_step2_view_et);
		pwEdit = (EditText) step3View.findViewById(R.id.register_step3_et_pw);
		// The length filter caps input at 6 characters. The key listener accepts digits and,
		// through its decimal flag, a decimal point.
		pwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		pwEdit.setHint("请输入六位数字交易密码");
		pwEdit.setKeyListener(new DigitsKeyListener(false, true));
		nextButton = (Button) step3View.findViewById(R.id.register_step3_view_btn);
		clearPhoneButton = (ImageView) step1View.findViewById(R.id.register_step1_view_iv_delete);
		reauthTempView = (TextView) step2View.findViewById(R.id.register_step2_view_btn_reauthcodetemp);
		LinearLayout ll = (LinearLayout)step1View.findViewById(R.id.register_step1_view_ll);
		phoneView = (TextView) step2View.findViewById(R.id.register_step2_view_phone);

		ll.setVisibility(View.GONE);
		nextButton.setOnClickListener(this);
		reauthButton.setOnClickListener(this);
		reauthButton.setClickable(false);
		clearPhoneButton.setVisibility(View.GONE);
		phoneEdit.setText(UserSession.getPhone());
		phoneEdit.setFocusable(false);
		phone = UserSession.getPhone();
		// Needs at least 11 characters or substring throws. For example, "12345678901" shows as
		// "123-4567-8901".
		phoneView.setText(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, 11));



		// Only the captcha step is added, so it is the view the animator shows.
		flipper.addView(step2View);

		if(AppConfig.smsResendCount>0){
			//已重发过短信时倒计时五分钟
			countdown = 300;
		}else {
			//否则倒计时一分钟
			countdown = 60;
		}

		//计时器初始化
		initTimer();

		// Called once every captcha box is filled; newText holds the entered code.
		captchaView.setSecurityEditCompleListener(new CaptchaPwdView.SecurityEditCompleteListener() {

			@Override
			public void onPasswordComplete(String newText) {


				ApiClient.checkSmsCode(GetBackPaypwdActivity.this, phone, "resetPay", newText, new ResponseCallback() {
							@Override
							public <T> T onResponse(T result) {
								Response response = (Response) result;
								if (response.getCode() == 1) {

									// The password dialog opens only after the server accepts the
									// code.
									new PasswordDialog(GetBackPaypwdActivity.this, "设置交易密码", "输入交易密码", new ConfirmCallback() {
										@Override
										public void onConfirm(Object o) {
											// null: the dialog was cancelled
											if (o == null) {
												return;
											}
											//后台设置交易密码
											ApiClient.setPayPassword(GetBackPaypwdActivity.this, o.toString(), new ResponseCallback() {
												@Override
												public <T> T onResponse(T result) {
													Response response = (Response) result;
													ToastUtils.show(response.getMsg());
														// Finishes after the server reply whatever its code,
														// since the message is only shown.
														GetBackPaypwdActivity.this.finish();
													return null;
												}
											}, Response.class);

										}
									});

								} else {
									ToastUtils.show(response.getMsg());
									// A rejected code empties the boxes so the user can type it
									// again.
									captchaView.clearAll();
								}

								return null;
							}
						}
								, Response.class);
			}
		});

		//默认一进来就要发送短信
		ApiClient.sendSmsCode(this, UserSession.getPhone(), "resetPay", new ResponseCallback() {
			@Override
			public <T> T onResponse(T result) {
				Response response = (Response) result;
				// Delay 0 and period 1000 ms, so the first tick runs at once and turns 60 into 59.
				if (response.getCode() == 1) {
					sendCount++;

					if (resendPending) {
						//计时器初始化
						initTimer();
					}
					//启动计时器
					timer.schedule(timerTask, 0, 1000);
					// The hidden edit inside the captcha view takes focus so the soft keyboard has
					// a target.
					captchaEdit = (EditText) step2View.findViewById(R.id.captcha_pwd_et);
					captchaEdit.setFocusable(true);
					captchaEdit.setFocusableInTouchMode(true);
					captchaEdit.requestFocus();

					//延迟弹出系统输入法
					final Timer timer = new Timer();
					// A one-shot timer waits 300 ms and cancels itself inside run, so its thread
					// ends after showing the keyboard.
					timer.schedule(new TimerTask() {
						public void run() {
							timer.cancel();
							InputMethodManager inputManager = (InputMethodManager) captchaEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(captchaEdit, 0);
						}
					}, 300);

				}
				else { //发送失败时倒计时变为五分钟
					// A failed send sets the shared count above zero, so later resets also choose
					// 300 seconds.
					AppConfig.smsResendCount = 2;
					countdown = 300;
					//计时器初始化
					initTimer();
					//启动计时器
					timer.schedule(timerTask, 0, 1000);
					ToastUtils.show(response.getMsg());
				}
				return null;
			}
		}, Response.class);

	}


	/**
	 * Builds a new Handler, TimerTask and Timer but does not start them. A cancelled Timer or
	 * TimerTask cannot be scheduled again (that throws IllegalStateException), so every start has
	 * to be preceded by this call.
	 */
	private void initTimer() {
		//Handler动态显示剩余时间
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The decrement happens before display, so a 60-second countdown shows 59 down to
				// 0. The tick after that enters the else branch.
				if (countdown >= 1) {
					reauthButton.setText("重新获取验证码（" + --countdown + "）");
					reauthButton.setTextColor(Color.parseColor("#787878"));
					reauthTempView.setVisibility(View.GONE);
				}
				else {

					// Reloads the countdown for the next resend, using the same 60 or 300 rule as
					// initViews.
					if(AppConfig.smsResendCount>0){
						//已重发过短信时倒计时五分钟
						countdown = 300;
					}else {
						countdown = 60;
					}

					reauthButton.setText("重发短信");
					reauthButton.setTextColor(Color.parseColor("#fc6703"));
					reauthTempView.setVisibility(View.VISIBLE);
					// The resend button becomes clickable only here; the click handler turns it
					// off again.
					reauthButton.setClickable(true);
					timerTask.cancel();
					timer.cancel();
				}
			}
		};
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				// run executes on the Timer's thread, so it posts a message and the Handler
				// updates the views on the thread that created it.
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.register_step2_view_btn_reauthcode2:
				// Raised before sending, so the next countdown reset chooses 300 seconds.
				AppConfig.smsResendCount ++;
				ApiClient.sendSmsCode(GetBackPaypwdActivity.this, phone, "resetPay", new ResponseCallback() {
					@Override
					public <T> T onResponse(T result) {
						Response response = (Response) result;
						if (response.getCode() == 1) {

							reauthButton.setClickable(false);
							//计时器初始化
							initTimer();
							// countdown was already reset to 60 or 300 when the previous countdown
							// ended.
							timer.schedule(timerTask, 0, 1000);

						} else {
							reauthButton.setClickable(false);
							AppConfig.smsResendCount = 2;
							countdown = 300;
							//计时器初始化
							initTimer();
							timer.schedule(timerTask, 0, 1000);
							ToastUtils.show(response.getMsg());
						}
						return null;
					}
				}, Response.class);
				break;
			case R.id.register_step3_view_btn:
				final String pwTxt = pwEdit.getText().toString();
				confirmEdit.getText().toString();
								if (pwTxt != null && pwTxt.length() > 0) {
									// pwEdit's filter caps input at 6 characters, so only exactly
									// 6 passes this 6 to 20 check.
									if (pwTxt.length() >= 6 && pwTxt.length() <= 20) {
											ApiClient.resetPassword(GetBackPaypwdActivity.this, phone, "1", pwTxt, new ResponseCallback() {
												@Override
												public <T> T onResponse(T result) {
													Response response = (Response) result;
													// On a code other than 1 nothing is shown and the
													// screen stays open.
													if (response.getCode() == 1) {
														ToastUtils.show(response.getMsg());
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

	@Override
	protected void onDestroy() {
		// Stops the ticks and drops queued messages so the handler does not touch views after
		// destroy.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
