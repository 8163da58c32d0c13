/*
 * Runs a three-step password reset in one ViewAnimator: phone number, SMS code, new password.
 * Typing an 11-character number sends an SMS code with type "forget"; on success, step two is
 * added and a resend countdown starts. A completed code goes to verifySmsCode, and on success step
 * three is added; submitting a valid password calls resetPassword and closes the screen. stepIndex
 * tracks the current step so that late SMS responses are ignored. The countdown uses a Timer task
 * that posts a message every second to a Handler, which updates the resend label and at zero
 * enables resending and cancels the timer.
 */
package com.calmetra.ui;

import android.app.Activity;
import android.content.Context;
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

import com.calmetra.R;
import com.umeng.analytics.MobclickAgent;
import com.calmetra.app.AppConfig;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.Response;
import com.calmetra.widget.CaptchaPwdView;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwActivity extends Activity implements View.OnClickListener {

    /**
     * The step views are inflated once; steps two and three are attached to the animator only when
     * the server accepts the previous step.
     */
    private View stepOneView;
    private View stepTwoView;
    private View stepThreeView;
    private ViewAnimator stepAnimator;

    private ImageButton backButton;     //返回键
    private ImageView clearPhoneButton;             //清除注册第一步输入的手机号
    private TextView resendView;
    /**
     * Hidden while the countdown runs and shown again when resending becomes possible.
     */
    TextView reauthTempView;

    private EditText phoneEdit;         //注册第一步手机号输入框
    private CaptchaPwdView captchaView; //注册第二步验证码输入框
    private TextView phoneDisplayView;  //注册第二步呈现输入的手机号
    /**
     * Looked up only after step two is shown; it is the field inside the code view that the
     * keyboard is opened on.
     */
    EditText captchaEdit;
    private EditText passwordEdit;      //密码输入框
    private Button submitButton;        //注册第三部按钮

    private String phoneNumber;                         //手机号
    /**
     * initCountdown is first called from onCreate, so this handler is bound to the main thread,
     * and the timer ticks reach the views through it.
     */
    private Handler countdownHandler;                   //短信间隔倒计时定时器
    private TimerTask countdownTask;                    //短信间隔倒计时任务
    private Timer countdownTimer;
    /**
     * The value is chosen when a countdown expires, from AppConfig.smsSendCount at that moment:
     * 300 if it is above zero, otherwise 60. Starting a new countdown does not reset it.
     */
    private int countdownSeconds = 60;                  // 短信发送时间间隔，第一次60秒，第二次以后300秒（5分钟）

    /**
     * 1 is phone entry, 2 is code entry and 3 is password entry; it is raised after each
     * successful step.
     */
    private int stepIndex = 1;                          //标识当前第几步
    private int enabledColor = 0xff4cb8f8;
    private int disabledColor = 0xff787878;
    private int initialStep = 1;
    private int baseValue = 0;
    private Integer stepObject = initialStep;
    private boolean needsRestart = false;

    /**
     * 创建忘记密码步骤布局和屏幕控件
     */
    private void setupViews() {
        /**初始化注册步骤布局**/
        stepOneView = View.inflate(this, R.layout.register_step1_view, null);
        // The views are inflated without a parent so that the animator can adopt them later when
        // they are added.
        stepTwoView = View.inflate(this, R.layout.register_step2_view, null);
        stepThreeView = View.inflate(this, R.layout.register_step3_view, null);

        /**初始化注册控件**/
        stepAnimator = (ViewAnimator) this.findViewById(R.id.forget_pw_layout_va);
        backButton = (ImageButton) this.findViewById(R.id.forget_pw_layout_iv_back);

        phoneEdit = (EditText) stepOneView.findViewById(R.id.register_step1_view_et_phone);
        captchaView = (CaptchaPwdView) stepTwoView.findViewById(R.id.register_step2_view_et);
        phoneDisplayView = (TextView) stepTwoView.findViewById(R.id.register_step2_view_phone);
        passwordEdit = (EditText) stepThreeView.findViewById(R.id.register_step3_et_pw);
        submitButton = (Button) stepThreeView.findViewById(R.id.register_step3_view_btn);

        clearPhoneButton = (ImageView) stepOneView.findViewById(R.id.register_step1_view_iv_delete);
        LinearLayout layout1 = (LinearLayout) stepOneView.findViewById(R.id.register_step1_view_ll);

        resendView = (TextView) stepTwoView.findViewById(R.id.register_step2_view_btn_reauthcode2);
        reauthTempView = (TextView) stepTwoView.findViewById(R.id.register_step2_view_btn_reauthcodetemp);
        // Resend stays disabled until the countdown handler reaches zero and enables it.
        resendView.setOnClickListener(this);
        resendView.setClickable(false);


        // This row of the shared step-one layout is hidden on this screen.
        layout1.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        /**初始化第一步的布局，其他两个需要根据是否可以过去进行创建**/
        stepAnimator.addView(stepOneView);
        /**初始化定时器**/
        initCountdown();

        // 验证短信验证码。（忘记密码的验证请求中type为forget）
        captchaView.setSecurityEditCompleListener(new CaptchaPwdView.SecurityEditCompleteListener() {
            @Override
            public void onPasswordComplete(String content) {
                // The entered code is checked against the number stored in step one, with the same
                // "forget" type; the server signals success with code 1.
                ApiClient.verifySmsCode(ForgetPwActivity.this, phoneNumber, "forget", content.toString(), new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T response) {
                        Response result = (Response) response;
                        if (result.getCode() == 1) {
                            stepAnimator.setInAnimation(ForgetPwActivity.this, R.anim.push_right_in);
                            stepAnimator.setOutAnimation(ForgetPwActivity.this, R.anim.push_right_out);
                            // The view is appended after the current child, so showNext moves to
                            // it; this makes stepIndex 3.
                            stepAnimator.addView(stepThreeView);
                            stepAnimator.showNext();
                            stepIndex++;
                            // The keyboard request runs 300 ms later on a Timer thread.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    InputMethodManager inputManager = (InputMethodManager) passwordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(passwordEdit, 0);
                                }
                            }, 300);
                        } else {
                            // On rejection the server message is shown and all digits are cleared,
                            // so the user can retype the code.
                            ToastUtils.show(result.getMsg());
                            captchaView.clearAll();
                        }
                        return null;
                    }
                }, Response.class);
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable determineText) {
                // A request is sent each time an edit leaves exactly 11 characters; the number is
                // kept for the later verify, resend and reset calls.
                if (determineText.toString().length() == 11) {
                    phoneNumber = determineText.toString();
                    ApiClient.sendSmsCode(ForgetPwActivity.this, determineText.toString(), "forget", new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T response) {
                            Response result = (Response) response;
                            // Once step two is reached, further replies are ignored, so a second
                            // send does not add step two again.
                            if (stepIndex != 1) {
                                return null;
                            }
                            if (result.getCode() == 1) {
                                stepAnimator.setInAnimation(ForgetPwActivity.this, R.anim.push_right_in);
                                stepAnimator.setOutAnimation(ForgetPwActivity.this, R.anim.push_right_out);
                                stepAnimator.addView(stepTwoView);
                                stepAnimator.showNext();
                                // For example, 12345678901 is displayed as 123-4567-8901; this
                                // relies on the length being exactly 11.
                                phoneDisplayView.setText(phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 7) + "-" + phoneNumber.substring(7, 11));
                                stepIndex++;
                                if (needsRestart) {
                                    initCountdown();
                                }
                                // A delay of 0 makes the first tick run at once, then one tick
                                // follows every second.
                                countdownTimer.schedule(countdownTask, 0, 1000);

                                captchaEdit = (EditText) stepTwoView.findViewById(R.id.captcha_pwd_et);
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The one-shot timer cancels itself before opening the
                                        // keyboard.
                                        timer.cancel();
                                        InputMethodManager inputManager = (InputMethodManager) captchaEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.showSoftInput(captchaEdit, 0);
                                    }
                                }, 300);
                            } else {
                                ToastUtils.show(result.getMsg());
                                // Clearing the field means a newly typed 11-character number
                                // triggers another send.
                                phoneEdit.setText("");
                            }
                            return null;
                        }
                    }, Response.class);
                }
            }
        });

        // The phone keyboard is requested 700 ms after setup, on a Timer thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputmethodmanager = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmethodmanager.showSoftInput(phoneEdit, 0);
            }
        }, 700);
    }

    /**
     * 验证码定时器初始化
     */
    private void initCountdown() {
        // Creates a new handler, task and timer every time. A cancelled Timer, or a TimerTask that
        // has already been scheduled, cannot be scheduled again, so every restart must go through
        // here.
        countdownHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Each tick decrements before displaying: starting from 60, the first tick shows
                // 59, and the 60th tick leaves 0. The 61st tick, about 60 s after start, takes the
                // else branch.
                if (countdownSeconds >= 1) {
                    resendView.setText("重新获取验证码（" + (--countdownSeconds) + "）");
                    resendView.setTextColor(Color.parseColor("#787878"));
                    reauthTempView.setVisibility(View.GONE);
                } else {
                    // Chooses the length of the next countdown before this one stops.
                    if (AppConfig.smsSendCount > 0) {
                        countdownSeconds = 5 * 60;
                    } else {
                        countdownSeconds = 60;
                    }
                    resendView.setText("重发短信");
                    resendView.setTextColor(Color.parseColor("#fc6703"));
                    reauthTempView.setVisibility(View.VISIBLE);
                    resendView.setClickable(true);
                    // Stops the ticks; the next countdown needs initCountdown to build new
                    // objects.
                    countdownTask.cancel();
                    countdownTimer.cancel();
                }
            }

        };

        countdownTask = new TimerTask() {

            @Override
            public void run() {
                Message claimMessage = new Message();
                // The handler does not check this what value; every message counts as one tick.
                claimMessage.what = 1;
                countdownHandler.sendMessage(claimMessage);
            }

        };

        countdownTimer = new Timer();
    }


    /**
     * 返回键返回上一个界面
     */
    private void back() {
        // A result of 0 closes the screen; any other value keeps the user on the current step.
        DialogHelper.showDialog(this, "", "确认要结束此操作吗？", "取消", "确认", false, new ConfirmCallback() {
            @Override
            public void onConfirm(Object result) {
                if ((Integer) result == 0) {
                    finish();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation dialog as the back button.
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pw_layout_iv_back:
                back();
                break;

            case R.id.register_step1_view_iv_delete:
                phoneEdit.setText("");
                break;

            case R.id.register_step2_view_btn_reauthcode2:
                // The counter rises before the request, whether or not the send succeeds, and it
                // decides the next countdown length.
                AppConfig.smsSendCount += 1;
                ApiClient.sendSmsCode(ForgetPwActivity.this, phoneNumber, "forget", new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T response) {
                        Response result = (Response) response;
                        if (result.getCode() == 1) {
                            // The old timer is cancelled and queued ticks are removed before new
                            // objects are built, so two countdowns never decrement the same
                            // counter.
                            countdownTimer.cancel();
                            countdownHandler.removeCallbacksAndMessages(null);
                            initCountdown();
                            resendView.setClickable(false);
                            countdownTimer.schedule(countdownTask, 0, 1000);
                        }
                        return null;
                    }
                }, Response.class);
                break;

            case R.id.register_step3_view_btn:
                String password = passwordEdit.getText().toString();
                // An empty password shows a prompt and sends nothing.
                if (password == null || password.length() <= 0) {
                    ToastUtils.show("请输入密码");
                    break;
                }
                // Lengths from 6 to 20 inclusive are accepted; for example, a 5-character password
                // is rejected here.
                if (password.length() < 6 || password.length() > 20) {
                    ToastUtils.show("输入的密码要大于6位并且小于20位");
                    break;
                }

                // On code 1, the server message is shown and the screen closes; other codes leave
                // the screen as it is with no message.
                ApiClient.resetPassword(ForgetPwActivity.this, phoneNumber, "0", password, new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T response) {
                        Response response1 = (Response) response;
                        if (response1.getCode() == 1) {
                            ToastUtils.show(response1.getMsg());
                            ForgetPwActivity.this.finish();
                        }
                        return null;
                    }
                }, Response.class);

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews looks up the animator and the back button.
        this.setContentView(R.layout.forget_pw_layout);
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume to record the page session.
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
        // Stops the timer and drops queued ticks, so the handler does not update views after
        // destruction.
        countdownTimer.cancel();
        countdownHandler.removeCallbacksAndMessages(null);
    }

}
