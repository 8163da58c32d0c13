/*
 * Runs a three-step sign-up screen in which a phone number is entered, a verification code is
 * checked, and a password is set, with one page per step inside a view animator. Every button on
 * the screen reports to the single onClick switch. That switch checks the input and starts the
 * matching ApiClient request, handing the reply to a callback object built with this activity. The
 * phoneNumber field, captured when step one is submitted, is reused by the resend, verify and
 * set-password requests. currentStep and the three step labels track which page is showing.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.api.ApiClient;
import com.calmetra.util.AppUtils;
import com.calmetra.view.control.CustomViewAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private View stepOneView;
	View stepTwoView, stepThreeView;
	CustomViewAnimator viewAnimator;
	private ImageView backButton;
	private ImageView clearPhoneButton;
	TextView step1Label, step2Label, step3Label;
	private EditText phoneEditText , codeEditText;
	private EditText passwordEditText, confirmPasswordEditText;
	private Button nextButton;
	Button getCodeButton, resendButton;
	private Button submitPasswordButton;
	private LinearLayout agreementLayout;
	private CheckBox agreementCheckBox;
	private String phoneNumber;
	Handler handler;
	TimerTask timerTask;
	Timer timer;

	/**
	 * Starts at 60; no method in this class changes it.
	 */
	int secondsLeft = 60;

	/**
	 * One-based index of the visible page. The back handler here only lowers it, and never below
	 * 1.
	 */
	int currentStep = 1;

	/**
	 * Opaque ARGB colours: the active colour marks the current step's label and the inactive one
	 * marks the other two.
	 */
	int activeColor = 0xff4cb8f8;
	int inactiveColor = 0xff787878;

	/**
	 * Set to true whenever back moves to an earlier page; this class never resets it.
	 */
	boolean navigatedBack = false;

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the closing animation replaces the default exit transition.
		overridePendingTransition(R.anim.ry_keep,
				R.anim.ry_menu_push_down_out);
	}

	/**
	 * Initialize the view's components
	 */
	private void initViews() {
		// The three step layouts are inflated detached from any parent; only step one is attached
		// to the animator below.
		stepOneView = View.inflate(this, R.layout.register_step_one, null);
		stepTwoView = View.inflate(this, R.layout.register_step_two, null);
		stepThreeView = View.inflate(this, R.layout.register_step_three, null);

		viewAnimator = (CustomViewAnimator) findViewById(R.id.viewAnimator);
		backButton = (ImageView) findViewById(R.id.register_back);
		step1Label = (TextView) findViewById(R.id.textStepOne);
		step2Label = (TextView) findViewById(R.id.textStepTwo);
		step3Label = (TextView) findViewById(R.id.textStepThree);

		// step one views
		nextButton = (Button) stepOneView
				.findViewById(R.id.register_step_one_next);
		phoneEditText = (EditText) stepOneView
				.findViewById(R.id.register_phone);
		agreementCheckBox = (CheckBox) stepOneView
				.findViewById(R.id.register_agreement_checkbox);
		agreementLayout = (LinearLayout) stepOneView
				.findViewById(R.id.register_agreements_layout);
		agreementLayout.setOnClickListener(this);

		// step two views
		getCodeButton = (Button) stepTwoView.findViewById(R.id.getCodeButton);
		resendButton = (Button) stepTwoView
				.findViewById(R.id.register_step_two_resend);
		codeEditText = (EditText) stepTwoView.findViewById(R.id.register_code);

		// step three views

		passwordEditText = (EditText) stepThreeView
				.findViewById(R.id.register_password);
		confirmPasswordEditText = (EditText) stepThreeView
				.findViewById(R.id.register_password2);
		submitPasswordButton = (Button) stepThreeView
				.findViewById(R.id.register_set_password);

		clearPhoneButton = (ImageView) stepOneView
				.findViewById(R.id.clear_phone_number);

		// set onclick listener
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		// The resend button starts out unclickable; nothing in this class enables it.
		resendButton.setClickable(false);
		submitPasswordButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		clearPhoneButton.setOnClickListener(this);

		step1Label.setTextColor(activeColor);
		step2Label.setTextColor(inactiveColor);
		step3Label.setTextColor(inactiveColor);

		viewAnimator.addView(stepOneView);

		// Prefills the phone field from the device number, turning null into an empty string so
		// the prefix check below cannot fail on null.
		String phoneNumber = AppUtils.getPhoneNumber();
		if (phoneNumber == null) {
			phoneNumber = "";
		}

		// strip the China country code prefix
		if (!phoneNumber.equals("") && phoneNumber.startsWith("+86")) {
			phoneNumber = phoneNumber.substring(3, phoneNumber.length());
		}

		phoneEditText.setText(phoneNumber);

		// Only creates the handler, task and timer; nothing is scheduled here.
		initTimer();
	}

	final void initTimer() {
		// The handler and task both receive this activity, and onDestroy cancels the timer created
		// here.
		handler = new RegisterHandler(this);
		timerTask = new RegisterTimerTask(this);
		timer = new Timer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_phone_number:
			phoneEditText.setText("");
			break;
		case R.id.register_back:
			// On the first page, back closes the screen; otherwise it animates to the previous
			// page and removes the last child. This keeps the animator holding only pages up to
			// the current one. Example: at step 3 with three children, showPrevious shows child 1,
			// child 2 is removed, and currentStep becomes 2.
			if (currentStep <= 1) {
				finish();
			} else {
				navigatedBack = true;
				viewAnimator.setInAnimation(RegisterActivity.this,
						R.anim.push_up_in);
				viewAnimator.setOutAnimation(RegisterActivity.this,
						R.anim.push_up_out);
				viewAnimator.showPrevious();
				viewAnimator
						.removeViewAt(viewAnimator.getChildCount() - 1);
				currentStep--;
			}
			// Recolours the labels from currentStep after either branch; case 3 falls through to
			// an empty default.
			switch (currentStep) {
			case 1:
				step1Label.setTextColor(activeColor);
				step2Label.setTextColor(inactiveColor);
				step3Label.setTextColor(inactiveColor);
				break;

			case 2:
				step1Label.setTextColor(inactiveColor);
				step2Label.setTextColor(activeColor);
				step3Label.setTextColor(inactiveColor);
				break;

			case 3:
				step1Label.setTextColor(inactiveColor);
				step2Label.setTextColor(inactiveColor);
				step3Label.setTextColor(activeColor);
			default:
				break;
			}
			break;
		case R.id.register_step_one_next:
			// Stored in the field, so resend, code verification and password setting all use the
			// number submitted here, not whatever the field holds later.
			phoneNumber = phoneEditText.getText().toString();
			boolean isAgreed = agreementCheckBox.isChecked();
			if (phoneNumber != null && phoneNumber.length() > 0) {
				// Only a minimum length is checked: a 10-character entry is rejected, while 11 or
				// more characters pass.
				if (phoneNumber.length() < 11) {
					AppUtils.showToast("您输入的电话号码位数不正确", false);
				} else if (!isAgreed) {
					AppUtils.showToast("未同意用户协议无法注册", false);
				} else {
					ApiClient client = new ApiClient();
					client.requestVerifyCode(this, phoneNumber,"reg",
							new SendCodeCallback(this));
				}
			} else {
				AppUtils.showToast("请输入电话号", false);
			}
			break;
		case R.id.register_step_two_resend:
			ApiClient client = new ApiClient();
			client.requestVerifyCode(this, phoneNumber,"reg",
					new ResendCodeCallback(this));
			break;
		case R.id.getCodeButton:
			String code = codeEditText.getText().toString();
			if (code != null && code.length() > 0) {
				// Disabled before the request goes out so the same code cannot be sent twice; this
				// class does not enable it again.
				getCodeButton.setClickable(false);
				ApiClient clientCode = new ApiClient();
				clientCode.verifyCode(this, phoneNumber, code,
						new VerifyCodeCallback(this));
			} else {
				AppUtils.showToast("请输入验证码", false);
			}
			break;
		case R.id.register_set_password:
			String password = passwordEditText.getText()
					.toString();
			String password2 = confirmPasswordEditText.getText().toString();
			if (password != null && password.length() > 0) {
				if (password2 != null && password2.length() > 0) {
					// Exact string comparison with no trimming, so a trailing space makes the two
					// entries differ.
					if (password.equals(password2)) {
						ApiClient passClient = new ApiClient();
						passClient.setPassword(this, phoneNumber,
								password, new SetPasswordCallback(this));
					} else {
						AppUtils.showToast("两次输入的密码不一致", false);
					}
				} else {
					AppUtils.showToast("请重复输入密码", false);
				}
			} else {
				AppUtils.showToast("请输入密码", false);
			}
			break;
		case R.id.register_agreements_layout:
			new ApiClient().getAgreement(this,new LocationPickCallback(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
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
		// Cancels the timer before the activity is torn down.
		timer.cancel();
		super.onDestroy();
	}

}
