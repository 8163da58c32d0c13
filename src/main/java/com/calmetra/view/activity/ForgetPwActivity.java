/*
 * Runs a three-step password reset (phone number, verification code, new password) inside a
 * CustomViewAnimator, one step view per child. All three step views are inflated up front, but
 * only the phone step is added to the animator here. The int step field tracks the current step
 * and drives which label is highlighted. Each server call goes through ApiClient with a callback
 * object built from this activity. Back on a later step slides to the previous view and removes
 * the last child. initTimer builds the Handler, countdown task and Timer, and onDestroy cancels
 * the Timer.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.network.ApiClient;
import com.calmetra.util.AppUtils;
import com.calmetra.view.control.CustomViewAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwActivity extends Activity implements
		android.view.View.OnClickListener {

	private View phoneStep;
	private EditText phoneInput;
	private ImageView clearView;

	private ImageView backView;
	View codeStep;
	View passwordStep;
	private Button phoneNextButton;
	private Button codeVerifyButton;
	private EditText codeInput;
	Button resendButton;
	private EditText passwordInput;
	private EditText confirmInput;
	private Button submitButton;
	TextView phoneLabel;
	TextView codeLabel;
	TextView passwordLabel;
	CustomViewAnimator animator;
	private String phone;

	Handler handler;
	TimerTask countDownTask;
	Timer timer;
	int countdown = 60;
	int step = 1;
	/**
	 * Opaque ARGB colours: activeColor for the current step's label, inactiveColor for the other
	 * two.
	 */
	int activeColor = 0xff4cb8f8;
	int inactiveColor = 0xff787878;

	private int initialStep = 1;

	private int pendingCount = 0;
	/**
	 * Boxed from initialStep at construction, so it starts at 1.
	 */
	private Integer currentStepObj = initialStep;
	/**
	 * Set to true each time Back moves to an earlier step.
	 */
	boolean backward = false;

	private void initViews() {
		this.phoneStep = View.inflate(this,
				R.layout.forgot_password_phone_step, null);
		this.codeStep = View.inflate(this, R.layout.forgot_password_code_step,
				null);
		this.passwordStep = View.inflate(this,
				R.layout.forgot_password_password_step, null);

		this.animator = ((CustomViewAnimator) findViewById(R.id.animator));
		this.backView = ((ImageView) findViewById(R.id.back));
		this.phoneLabel = ((TextView) findViewById(R.id.phone_label));
		this.codeLabel = ((TextView) findViewById(R.id.code_label));
		this.passwordLabel = ((TextView) findViewById(R.id.password_label));

		this.phoneNextButton = ((Button) this.phoneStep
				.findViewById(R.id.forgot_password_phone_next));
		this.phoneInput = ((EditText) this.phoneStep
				.findViewById(R.id.forgot_password_phone_input));
		this.codeVerifyButton = ((Button) this.codeStep
				.findViewById(R.id.forgot_password_code_verify));
		this.resendButton = ((Button) this.codeStep
				.findViewById(R.id.forgot_password_code_resend));
		this.codeInput = ((EditText) this.codeStep
				.findViewById(R.id.forgot_password_code_input));
		this.passwordInput = ((EditText) this.passwordStep
				.findViewById(R.id.forgot_password_password_input));
		this.confirmInput = ((EditText) this.passwordStep
				.findViewById(R.id.forgot_password_confirm_input));
		this.submitButton = ((Button) this.passwordStep
				.findViewById(R.id.forgot_password_password_submit));
		this.clearView = ((ImageView) this.phoneStep
				.findViewById(R.id.clear_name));
		((LinearLayout) this.phoneStep.findViewById(R.id.resend_layout))
				.setVisibility(8);

		this.phoneNextButton.setOnClickListener(this);
		this.codeVerifyButton.setOnClickListener(this);
		this.resendButton.setOnClickListener(this);
		// The resend button starts unclickable; initViews never makes it clickable.
		this.resendButton.setClickable(false);
		this.submitButton.setOnClickListener(this);
		this.backView.setOnClickListener(this);
		this.clearView.setOnClickListener(this);

		this.phoneLabel.setTextColor(this.activeColor);
		this.codeLabel.setTextColor(this.inactiveColor);
		this.passwordLabel.setTextColor(this.inactiveColor);

		// Only step one goes in now. Back relies on the current step being the last child, which
		// it removes after showPrevious.
		animator.addView(phoneStep);
		initTimer();
	}

	/**
	 * Creates the objects but does not schedule the task. onDestroy calls timer.cancel, so this
	 * must run during onCreate, which it does through initViews.
	 */
	final void initTimer() {
		handler = new StepHandler(this);

		countDownTask = new CountDownTask(this);
		timer = new Timer();
	}

	/**
	 * Every finish, including Back on step one, slides the screen out to the right.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_slide_in_from_right,
				R.anim.activity_slide_out_to_right);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		// Example: on step 3 the animator holds phone, code and password. showPrevious displays
		// code, removeViewAt(2) drops password, and step becomes 2, so the code label turns
		// active. Removing after showPrevious keeps the displayed child in place.
		case R.id.back:
			if (this.step <= 1)
				finish();
			else {
				this.backward = true;
				this.animator.setInAnimation(this,
						R.anim.activity_slide_in_from_left);
				this.animator.setOutAnimation(this,
						R.anim.activity_slide_out_to_left);
				this.animator.showPrevious();
				this.animator.removeViewAt(this.animator.getChildCount() - 1);
				this.step -= 1;
			}
			// highlight the label of the current step
			switch (this.step) {
			case 1:
				this.phoneLabel.setTextColor(this.activeColor);
				this.codeLabel.setTextColor(this.inactiveColor);
				this.passwordLabel.setTextColor(this.inactiveColor);
				break;
			case 2:
				this.phoneLabel.setTextColor(this.inactiveColor);
				this.codeLabel.setTextColor(this.activeColor);
				this.passwordLabel.setTextColor(this.inactiveColor);
				break;
			case 3:
				this.phoneLabel.setTextColor(this.inactiveColor);
				this.codeLabel.setTextColor(this.inactiveColor);
				this.passwordLabel.setTextColor(this.activeColor);
				break;
			default:
				break;
			}
			break;
		case R.id.clear_name:
			this.phoneInput.setText("");
			break;
		case R.id.forgot_password_phone_next:
			this.phone = this.phoneInput.getText().toString();
			// Fewer than 11 characters is rejected; 11 or more passes, and digits are not checked
			// here.
			if ((this.phone != null) && (this.phone.length() > 0)) {
				if (this.phone.length() < 11) {
					AppUtils
							.showToast("您输入的电话号码位数不正确", false);
					return;
				}

				ApiClient client = new ApiClient();
				SendCodeCallback callback = new SendCodeCallback(this);
				client.sendVerifyCode(this, phone, "forget", callback);

			} else
				AppUtils.showToast("请输入电话号", false);
			break;
		// Resends to the phone saved when step one was submitted, with the same "forget" type.
		case R.id.forgot_password_code_resend:
			ApiClient client = new ApiClient();
			ResendCallback callback = new ResendCallback(this);
			client.sendVerifyCode(this, phone, "forget", callback);
			break;

		case R.id.forgot_password_code_verify:
			String code = this.codeInput.getText().toString();
			if ((code != null) && (code.length() > 0)) {
				ApiClient client2 = new ApiClient();
				VerifyCallback callback2 = new VerifyCallback(this);
				client2.checkVerifyCode(this, phone, code, callback2);

			} else {
				AppUtils.showToast("请输入验证码", false);
			}
			break;
		case R.id.forgot_password_password_submit:
			String password = this.passwordInput.getText().toString();
			String confirmPassword = this.confirmInput.getText().toString();
			// Both fields must be non-empty and equal before resetPassword is called with the
			// saved phone, "0" and the new password; the entered code is not sent.
			if ((password != null) && (password.length() > 0)) {
				if ((confirmPassword != null) && (confirmPassword.length() > 0)) {
					if (!password.equals(confirmPassword)) {
						AppUtils.showToast("两次输入的密码不一致",
								false);

					} else {
						ApiClient client3 = new ApiClient();
						ResetCallback callback3 = new ResetCallback(this);
						client3.resetPassword(this, phone, "0", password, callback3);

					}

				} else {
					AppUtils.showToast("请重复输入密码",
							false);
				}
			} else
				AppUtils.showToast("请输入密码", false);

			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer thread so it does not outlive the activity.
		timer.cancel();
		super.onDestroy();
	}

}
