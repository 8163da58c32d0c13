/*
 * Runs a three-step phone sign-up inside one ViewAnimator: phone number, SMS code, then password.
 * Typing an 11-character number requests a code, and on success the step-two view is added and
 * shown, the header colors move and a one-second countdown gates the resend link. Filling the
 * captcha view sends the code for checking, and on success the step-three view is added. The
 * submit button checks the password length, registers, logs in with the same credentials, stores
 * session values, uploads device info, broadcasts completion and finishes. The callbacks share the
 * step counter, the stored phone and the countdown Handler, TimerTask and Timer, which
 * initCountdown must rebuild before each new schedule.
 */
package com.calmetra.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.H5Info;
import com.calmetra.model.LoginInfo;
import com.calmetra.model.Response;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.widget.CaptchaPwdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Title: RegisterActivity.java
 * @Description: 注册页面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

    // 控件
    private ViewAnimator stepAnimator;
    private ImageButton backButton;
    private View stepOneView;
    private View stepTwoView;
    private View stepThreeView;
    private TextView resendText;
    private TextView phoneText;
    private ImageView clearButton;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;
    private Button submitButton;
    private EditText passwordEdit;
    private EditText phoneEdit;
    /**
     * Assigned only inside the send-code success callback, so it is null until step two has been
     * reached.
     */
    EditText captchaEdit;
    /**
     * Its completion listener, set in initViews, sends the entered code for verification.
     */
    private CaptchaPwdView captchaView;

    /**
     * These three are always recreated together by initCountdown, because a cancelled
     * java.util.Timer rejects new schedules and a TimerTask can be scheduled only once.
     */
    private Handler countdownHandler;
    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Seconds left before resend is allowed. It is reset only when it runs out, to 300 if any
     * resend has been tapped and to 60 otherwise, so the next countdown starts from that value.
     */
    private int countdownSeconds = 60;
    /**
     * 1 is phone entry, 2 is code entry and 3 is password entry. The send-code callback checks it
     * so that it can advance the flow only once.
     */
    private int step = 1;// 跳到哪一步
    private LinearLayout protocolLayout;// 协议页面
    private String phone;
    private int activeColor = 0xff4cb8f8;// 标题数字的颜色1
    private int inactiveColor = 0xff787878;// 标题数字的颜色2
    private boolean needsCountdownRestart = false;

    /**
     * Shown only while resending is allowed, and hidden on every countdown tick.
     */
    TextView authCodeHint;
    /**
     * @Title: initViews
     * @Description: 初始化UI
     */
    private void initViews() {
        // 第一步
        stepOneView = View.inflate(RegisterActivity.this,
                R.layout.register_step1_view, null);
        // 第二步
        stepTwoView = View.inflate(RegisterActivity.this,
                R.layout.register_step2_view, null);
        // 第三步
        stepThreeView = View.inflate(RegisterActivity.this,
                R.layout.register_step3_view, null);

        stepAnimator = (ViewAnimator) findViewById(R.id.activity_register_layout_va);
        backButton = (ImageButton) findViewById(R.id.activity_register_layout_iv_back);
        stepOneText = (TextView) findViewById(R.id.activity_register_layout_tv_step1);
        stepTwoText = (TextView) findViewById(R.id.activity_register_layout_tv_step2);
        stepThreeText = (TextView) findViewById(R.id.activity_register_layout_tv_step3);
        // 第一步手机号码
        phoneEdit = (EditText) stepOneView
                .findViewById(R.id.register_step1_view_et_phone);
        protocolLayout = (LinearLayout) stepOneView
                .findViewById(R.id.register_step1_view_ll);
        protocolLayout.setOnClickListener(this);

        // 第二步验证码
        captchaView = (CaptchaPwdView) stepTwoView
                .findViewById(R.id.register_step2_view_et);
        resendText = (TextView) stepTwoView
                .findViewById(R.id.register_step2_view_btn_reauthcode2);
        phoneText = (TextView) stepTwoView
                .findViewById(R.id.register_step2_view_phone);
        authCodeHint = (TextView) stepTwoView.findViewById(R.id.register_step2_view_btn_reauthcodetemp);

        // 第三步设置密码
        passwordEdit = (EditText) stepThreeView
                .findViewById(R.id.register_step3_et_pw);
        submitButton = (Button) stepThreeView
                .findViewById(R.id.register_step3_view_btn);

        // 删除控件
        clearButton = (ImageView) stepOneView
                .findViewById(R.id.register_step1_view_iv_delete);

        // Resend starts unclickable and becomes clickable only when the countdown handler sees the
        // time run out.
        resendText.setOnClickListener(this);
        resendText.setClickable(false);
        submitButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // 默认从第一步开始
        stepOneText.setTextColor(activeColor);
        stepTwoText.setTextColor(inactiveColor);
        stepThreeText.setTextColor(inactiveColor);
        // Only step one is a child at first. Later steps are added as they are reached, so each
        // showNext lands on the view that was just added.
        stepAnimator.addView(stepOneView);

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // 当手机号码长度为11时，检查手机号码是否可以注册
                if (phone.length() == 11) {
                    RegisterActivity.this.phone = phone;
                    ApiClient.sendAuthCode(
                            RegisterActivity.this, s.toString(), "reg", new ResponseCallback() {

                                @Override
                                public <T> T onResponse(T json) {
                                    Response response = (Response) json;
                                    // Ignores responses that arrive after the flow has left step
                                    // one, so step two is never added twice.
                                    if (step != 1)
                                        return null;
                                    if (response.getCode() == 1) {
                                        // 动画
                                        stepAnimator
                                                .setInAnimation(RegisterActivity.this
                                                        , R.anim.push_right_in);
                                        stepAnimator
                                                .setOutAnimation(RegisterActivity.this
                                                        , R.anim.push_right_out);
                                        stepAnimator.addView(stepTwoView);
                                        stepAnimator.showNext();

                                        // 更改颜色
                                        stepOneText.setTextColor(inactiveColor);
                                        stepTwoText.setTextColor(activeColor);
                                        stepThreeText.setTextColor(inactiveColor);

                                        // Shows the number grouped 3-4-4, for example 12345678901
                                        // becomes 123-4567-8901. This relies on the stored phone
                                        // having the 11 characters checked above.
                                        phoneText
                                                .setText(RegisterActivity.this.phone.substring(0, 3)
                                                        + "-"
                                                        + RegisterActivity.this.phone.substring(3, 7)
                                                        + "-"
                                                        + RegisterActivity.this.phone.substring(7,
                                                        11));
                                        // step becomes 2, so further send-code responses from
                                        // typing are ignored.
                                        step++;

                                        // 重新设置定时器
                                        if (needsCountdownRestart)
                                            initCountdown();

                                        // No initial delay and a one-second period, so the first
                                        // tick runs at once and the label goes from 60 to 59
                                        // straight away.
                                        countdownTimer.schedule(countdownTask, 0, 1000);

                                        captchaEdit = (EditText) stepTwoView
                                                .findViewById(R.id.captcha_pwd_et);
                                        captchaEdit.setFocusable(true);
                                        captchaEdit
                                                .setFocusableInTouchMode(true);
                                        captchaEdit.requestFocus();
                                        // A one-shot timer that cancels itself in run. It opens
                                        // the keyboard on the code field one second after the view
                                        // switch.
                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                timer.cancel();
                                                InputMethodManager imm = (InputMethodManager) captchaEdit
                                                        .getContext()
                                                        .getSystemService(
                                                                Service.INPUT_METHOD_SERVICE);
                                                imm.showSoftInput(captchaEdit,
                                                        0);
                                            }
                                        }, 1000);
                                    } else {
                                        ToastUtils.showShortToast(response.getMsg());
                                        // Clearing the field fires afterTextChanged again with
                                        // empty text, which sends nothing because the length is
                                        // not 11.
                                        phoneEdit.setText("");
                                    }
                                    return null;
                                }
                            }, Response.class);
                }
            }
        });
        // 300毫秒后弹出键盘，提升用户体验
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) phoneEdit
                        .getContext().getSystemService(
                                Service.INPUT_METHOD_SERVICE);
                // Runs once, 300 ms after initViews, to raise the keyboard for the phone field.
                imm.showSoftInput(phoneEdit, 0);
            }
        }, 300);

        captchaView
                .setSecurityEditCompleListener(new CaptchaPwdView.SecurityEditCompleteListener() {

                    @Override
                    public void onPasswordComplete(final String pwd) {
                        // Sends the phone stored at step one together with the full code entered
                        // in the captcha view.
                        ApiClient.verifyAuthCode(
                                RegisterActivity.this, phone, "null", pwd, new ResponseCallback() {

                                    @Override
                                    public <T> T onResponse(T json) {
                                        Response response = (Response) json;
                                        if (response.getCode() == 1) {
                                            stepAnimator
                                                    .setInAnimation(RegisterActivity.this
                                                            , R.anim.push_right_in);
                                            stepAnimator
                                                    .setOutAnimation(RegisterActivity.this
                                                            , R.anim.push_right_out);
                                            stepAnimator
                                                    .addView(stepThreeView);
                                            stepAnimator.showNext();
                                            stepOneText
                                                    .setTextColor(inactiveColor);
                                            stepTwoText
                                                    .setTextColor(inactiveColor);
                                            stepThreeText
                                                    .setTextColor(activeColor);
                                            // step becomes 3, and the view now shows the password
                                            // form.
                                            step++;
                                        } else {
                                            ToastUtils.showShortToast(response.getMsg());
                                            // Empties the captcha view so the user can enter the
                                            // code again. The password-keyboard timer below still
                                            // runs on this failure path.
                                            captchaView.clearAll();
                                        }
                                        new Timer().schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                InputMethodManager imm = (InputMethodManager) passwordEdit
                                                        .getContext()
                                                        .getSystemService(
                                                                Service.INPUT_METHOD_SERVICE);
                                                imm.showSoftInput(passwordEdit,
                                                        0);
                                            }
                                        }, 300);
                                        return null;
                                    }
                                }, Response.class);
                    }
                });
        // Creates the first countdown set, which the send-code success callback schedules.
        initCountdown();
    }

    /**
     * Builds a fresh Handler, TimerTask and Timer and leaves countdownSeconds unchanged. The task
     * runs on the Timer's own thread and only posts a message each second, so all label changes
     * happen in handleMessage on the Handler's thread.
     */
    private void initCountdown() {
        countdownHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                System.out.println("Constant.authcodeTime="
                        + AppConfig.smsSendCount);
                // From 60, the countdown reaches 0 after 60 ticks, and the 61st tick takes this
                // branch. That tick resets the counter, enables resend and stops the timer.
                if (countdownSeconds < 1) {
                    if (AppConfig.smsSendCount > 0) {
                        countdownSeconds = 300;
                    } else {
                        countdownSeconds = 60;
                    }
                    resendText.setText("重发短信");
                    resendText.setTextColor(Color.parseColor("#fc6703"));
                    authCodeHint.setVisibility(View.VISIBLE);
                    resendText.setClickable(true);
                    // Stopping both means this Timer can never be scheduled again, which is why
                    // the resend path calls initCountdown before rescheduling.
                    countdownTask.cancel();
                    countdownTimer.cancel();
                } else {
                    countdownSeconds--;
                    resendText.setText("重新获取验证码（" + countdownSeconds + "）");
                    resendText.setTextColor(Color.parseColor("#787878"));
                    authCodeHint.setVisibility(View.GONE);
                }
            }
        };
        countdownTask = new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                countdownHandler.sendMessage(msg);
            }
        };
        countdownTimer = new Timer();
    }

    /**
     * 注册跳转提示
     */
    private void back() {
        // Asks for confirmation before leaving the sign-up flow. Both the back button and the
        // system back key lead here.
        DialogHelper.showDialog(RegisterActivity.this, "", "确认要结束此操作吗？", "取消", "确认",
                false, new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object obj) {
                        // Finishes only when the dialog callback reports the Integer 0. Any other
                        // value keeps the activity open.
                        if ((Integer) obj == 0)
                            finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so that back always goes through the confirmation dialog.
        back();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_register_layout_iv_back:
                back();
                break;
            case R.id.register_step1_view_iv_delete:
                // 删除手机号码输入框的内容
                phoneEdit.setText("");
                break;
            case R.id.register_step1_view_ll:
                ApiClient.getH5Info(
                        RegisterActivity.this, new ResponseCallback() {

                            @Override
                            public <T> T onResponse(T json) {
                                H5Info h5Info = (H5Info) json;
                                if (h5Info.getCode() == 1) {
                                    Intent intent = new Intent(
                                            RegisterActivity.this,
                                            CommonWebViewActivity.class);
                                    intent.putExtra("webview_title", "用户协议");
                                    intent.putExtra(
                                            "webview_url",
                                            h5Info.getProtocolUrl());
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShortToast(h5Info.getMsg());
                                }
                                return null;
                            }
                        }, H5Info.class);
                break;
            case R.id.register_step2_view_btn_reauthcode2:
                // Increased before the request and whatever its result, so the countdown's next
                // reset uses 300 seconds instead of 60.
                AppConfig.smsSendCount++;
                ApiClient.sendAuthCode(
                        RegisterActivity.this, phone, "reg", new ResponseCallback() {

                            @Override
                            public <T> T onResponse(T json) {
                                Response response = (Response) json;
                                if (response.getCode() == 1) {
                                    resendText.setClickable(false);
                                    // Cancels the old timer, builds a fresh set and restarts the
                                    // tick from the current countdownSeconds. This happens only
                                    // when the server accepts the resend.
                                    countdownTimer.cancel();
                                    initCountdown();
                                    countdownTimer.schedule(countdownTask, 0, 1000);
                                }
                                return null;
                            }
                        }, Response.class);
                break;
            case R.id.register_step3_view_btn:
                final String password = passwordEdit.getText().toString();
                // Accepts lengths 6 to 20 inclusive: 5 characters is rejected, 6 and 20 are
                // accepted, and 21 is rejected.
                if (password == null || password.length() <= 0) {
                    ToastUtils.showShortToast("请输入密码");
                } else if (password.length() < 6 || password.length() > 20) {
                    ToastUtils.showShortToast("输入的密码要大于6位并且小于20位");
                } else {
                    // Registers the phone kept from step one. The login below runs only when
                    // registration returns code 1.
                    ApiClient.register(
                            RegisterActivity.this, phone, password, new ResponseCallback() {

                                @Override
                                public <T> T onResponse(T json) {
                                    Response response = (Response) json;
                                    if (response.getCode() == 1) {
                                        // Logs in with the same phone and password just
                                        // registered, so the user does not have to sign in
                                        // separately.
                                        ApiClient.login(
                                                RegisterActivity.this,
                                                RegisterActivity.this.phone,
                                                password,
                                                false,
                                                new ResponseCallback() {

                                                    @Override
                                                    public <T> T onResponse(
                                                            T json) {
                                                        final LoginInfo loginInfo = (LoginInfo) json;
                                                        if (loginInfo
                                                                .getCode() == 1) {
                                                            // On login success it stores the returned aid and
                                                            // the logged-in flag, and resumes push if it was
                                                            // stopped before the device is reported.
                                                            UserSession.setAid(
                                                                    loginInfo.getAid());
                                                            SpUtil.putBoolean(
                                                                    "is_already_logined",
                                                                    true);
                                                            if (JPushInterface
                                                                    .isPushStopped(getApplicationContext()))
                                                                JPushInterface
                                                                        .resumePush(getApplicationContext());
                                                            // 注册成功提交到服务器的uid
                                                            UserSession.setPhone(
                                                                    phone);
                                                            UserSession.setPhone(phone);
                                                            UserSession.setPassword(password);
                                                            // Reports device model, OS release, product and the
                                                            // push registration ID for the stored phone. Its
                                                            // callback ignores the response.
                                                            ApiClient.uploadDeviceInfo(
                                                                    RegisterActivity.this,
                                                                    UserSession.getPhone(),
                                                                    android.os.Build.MODEL,
                                                                    "Android",
                                                                    android.os.Build.VERSION.RELEASE,
                                                                    android.os.Build.PRODUCT,
                                                                    JPushInterface
                                                                            .getRegistrationID(getApplicationContext()),
                                                                    new ResponseCallback() {

                                                                        @Override
                                                                        public <T> T onResponse(
                                                                                T json) {
                                                                            return null;
                                                                        }
                                                                    },
                                                                    Response.class);
                                                            Intent intentSend = new Intent();
                                                            intentSend
                                                                    .setAction("com.calmetra.action.LoginComplete");
                                                            intentSend
                                                                    .putExtra(
                                                                            "data",
                                                                            "login");
                                                            // Broadcast with action
                                                            // com.calmetra.action.LoginComplete and the extra
                                                            // "data" set to "login".
                                                            sendBroadcast(intentSend);
                                                            // Relies on MainActivity.getInstance() returning a
                                                            // live instance to set up its chat session before
                                                            // this screen closes.
                                                            MainActivity
                                                                    .getInstance()
                                                                    .initChatSession();

                                                            finish();
                                                        } else {
                                                            ToastUtils.showShortToast(loginInfo
                                                                    .getMsg());
                                                        }
                                                        return null;
                                                    }
                                                }, LoginInfo.class);
                                    }
                                    return null;
                                }
                            }, Response.class);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up the animator and
        // header views on the activity.
        setContentView(R.layout.activity_register_layout);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics library can time this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer so it posts no more ticks after the activity is destroyed.
        countdownTimer.cancel();
    }
}
