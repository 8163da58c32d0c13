/*
 * Runs phone-number login by SMS code. The phone field enables the get-code link only at exactly
 * 11 characters, and the code field enables the login button once it has any text. Tapping the
 * link asks MallApi to send a code, then starts a 60-second countdown and raises the soft keyboard
 * on the code field. Tapping login sends phone and code to MallApi.checkCodeLogin; a successful
 * reply opens SetPayPwdActivity first when the member card number is empty, and otherwise calls
 * finishLogin at once. finishLogin also runs when that screen returns result code 6000, saving
 * session state, reporting device details, broadcasting completion and closing this screen.
 */
package com.calmetra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calmetra.prefs.UserSession;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.model.LoginInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.PushUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.shopcart.SetPayPwdActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends ToolBarActivity {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText phoneEdit;//手机号
    /**
     * 验证码
     */
    private EditText pwdEdit;//验证码
    private Button loginButton;//登录
    /**
     * The two icons switch drawables on whether their field has text; clearButton is visible only
     * while the phone field is non-empty.
     */
    private ImageView pwdIcon, phoneIcon, clearButton;
    private TextView getCodeView;
    /**
     * These countdown fields are created together by startCountdown, and read by the get-code
     * callback, by handleMessage and by onDestroy.
     */
    private Handler timerHandler;
    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Counts from 60 down to 1 with one tick per second, then goes back to 60 when a countdown
     * ends, so the next request starts from the full count again.
     */
    private int countdownSeconds = 60;
    /**
     * Set by the login reply callback and read by finishLogin, so finishLogin must only run after
     * a login reply has been stored here.
     */
    private LoginInfo loginInfo;
    /**
     * Holds the last phone value read on a click; the login path sends it on to SetPayPwdActivity.
     */
    private String phoneNumber = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a hot patch is registered for this method id (205), the patched body runs in its
        // place and the rest is skipped. Every method and listener here opens with the same guard,
        // each with its own id.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 205, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 205, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity_layout);
        setTitleText("登录");
        phoneEdit = (EditText) findViewById(R.id.vip_set_account);
        pwdEdit = (EditText) findViewById(R.id.vip_set_pwd);
        loginButton = (Button) findViewById(R.id.vip_set_submit);
        clearButton = (ImageView) findViewById(R.id.vip_set_clear);
        getCodeView = (TextView) findViewById(R.id.get_code);
        phoneIcon = (ImageView) findViewById(R.id.vip_set_account_iv);
        pwdIcon = (ImageView) findViewById(R.id.vip_set_pwd_iv);
        // A phone saved under key "phone" is used to prefill the field below, but only when it is
        // exactly 11 characters long.
        String loginPhone = SpUtil.getString("phone", "");
        clearButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 195, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 195, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Setting both fields to empty also fires both text watchers, which hide this
                // button, disable the get-code link and gray out the login button.
                phoneEdit.setText("");
                pwdEdit.setText("");
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 196, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 196, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                if (s.length() > 0) {
                    phoneIcon.setImageResource(R.drawable.iphone);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    phoneIcon.setImageResource(R.drawable.iphone1);
                    clearButton.setVisibility(View.INVISIBLE);
                }

                // Only a length of exactly 11 enables the link. For example, 10 characters leave
                // it gray and disabled.
                if (s.length() == 11) {
                    getCodeView.setTextColor(getResources().getColor(R.color.activity_main_color));
                    getCodeView.setEnabled(true);
                } else {
                    getCodeView.setTextColor(getResources().getColor(R.color.activity_textcolor_gray_one));
                    getCodeView.setEnabled(false);
                }

            }
        });

        // This runs after the phone watcher is attached, so setText fires afterTextChanged. With
        // 11 characters, that enables the get-code link, and setSelection puts the cursor after
        // the last digit.
        if (!loginPhone.equals("") && loginPhone.length() == 11) {
            clearButton.setVisibility(View.VISIBLE);
            phoneEdit.setText(loginPhone);
            phoneEdit.setSelection(loginPhone.length());
        }

        pwdEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 197, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 197, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Any non-empty code enables login; the six-character minimum is checked only when
                // the button is clicked.
                if (s.length() > 0) {
                    pwdIcon.setImageResource(R.drawable.yanzheng1);
                    loginButton.setBackgroundResource(R.drawable.btn_red);
                    loginButton.setEnabled(true);
                } else {
                    pwdIcon.setImageResource(R.drawable.yanzheng);
                    loginButton.setBackgroundResource(R.drawable.btn_gray);
                    loginButton.setEnabled(false);
                }
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                //获取验证码
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 200, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 200, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Focus moves to the code field before the request, so the keyboard shown later
                // opens on that field.
                pwdEdit.requestFocus();
                phoneNumber = phoneEdit.getText().toString();
                // An empty field shows the "enter phone number" toast, fewer than 11 characters
                // shows the wrong-digit-count toast, and only 11 or more reach the send-code
                // request.
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    if (phoneNumber.length() < 11) {
                        ToastUtils.showShortToast("您输入的手机号位数有误，请仔细检查");
                    } else {
                        // The "login" argument is the purpose passed to sendCode, and
                        // Response.class is the type the reply is converted to before transform
                        // receives it.
                        MallApi.sendCode(LoginActivity.this, phoneNumber, "login", new Converter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public <T> T transform(T o) {
                                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 199, new Class[]{Object.class}, Object.class)) {
                                    return (T) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 199, new Class[]{Object.class}, Object.class);
                                }
                                Response response = (Response) o;
                                // A reply code of 1 counts as sent. startCountdown must run before
                                // schedule, because it creates the task and timer used here. A
                                // delay of 0 and a period of 1000 ms make the first tick show 60
                                // at once.
                                if (response.getCode() == 1) {
                                    startCountdown();
                                    countdownTimer.schedule(countdownTask, 0, 1000);
                                    // A separate one-shot timer waits 300 ms, shows the soft
                                    // keyboard on the code field, and then cancels itself so its
                                    // thread ends.
                                    final Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 198, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 198, new Class[0], Void.TYPE);
                                                return;
                                            }
                                            InputMethodManager inp = (InputMethodManager) pwdEdit.getContext().
                                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                                            inp.showSoftInput(pwdEdit, 0);
                                            timer.cancel();
                                        }
                                    }, 300);

                                } else {
                                    ToastUtils.showShortToast(response.getMsg());
                                }
                                // Callers do not use the returned value, so null is returned.
                                return null;
                            }
                        }, Response.class);
                    }
                } else {
                    ToastUtils.showShortToast("请输入手机号");
                }

            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                //登录接口
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 202, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 202, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Checks run in this order: an empty trimmed phone gives one toast, a code shorter
                // than 6 characters gives another, and only then are the trimmed phone and code
                // sent.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (phoneNumber.equals("")) {
                    ToastUtils.showShortToast("请输入手机号码");
                } else if (pwdEdit.getText().toString().length() < 6) {
                    ToastUtils.showShortToast("请输六位验证码");
                } else {
                    MallApi.checkCodeLogin(LoginActivity.this, phoneEdit.getText().toString().trim(), pwdEdit.getText().toString().trim(), new Converter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public <T> T transform(T o) {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 201, new Class[]{Object.class}, Object.class)) {
                                return (T) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 201, new Class[]{Object.class}, Object.class);
                            }
                            // The reply is stored on the activity so finishLogin can read the aid
                            // and card number from it, whether it is called directly or from
                            // onActivityResult.
                            LoginActivity.this.loginInfo = (LoginInfo) o;
                            if (loginInfo.getCode() == 1) {
                                // An empty member card number sends the user to SetPayPwdActivity
                                // with the phone, the bind-card tip and the aid. Login completes
                                // only when that screen returns result code 6000.
                                if (loginInfo.getMemberCardNum().equals("")) {
                                    Intent setPayPwdIntent = new Intent(LoginActivity.this, SetPayPwdActivity.class);
                                    setPayPwdIntent.putExtra("login_phone_number", phoneNumber);
                                    setPayPwdIntent.putExtra("card_tip", loginInfo.getBindCardTip());
                                    setPayPwdIntent.putExtra("login_phone_aid", loginInfo.getAid());
                                    startActivityForResult(setPayPwdIntent, 6000);
                                } else {
                                    finishLogin();

                                }
                            } else {
                                ToastUtils.showShortToast(loginInfo.getMsg());
                            }
                            return null;
                        }
                    }, LoginInfo.class);
                }
            }
        });
        AppUtils.showKeyboardDelayed(phoneEdit);
    }

    /**
     * Builds a new handler, task and timer for one countdown; the caller then schedules the task.
     * The task runs on the Timer's own thread, so it only posts message 1. The view changes happen
     * in handleMessage, on the looper of the thread that called this method.
     */
    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 206, new Class[0], Void.TYPE);
            return;
        }
        timerHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 203, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 203, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // Trace: the first tick shows 60 and sets the count to 59, and after 60 ticks the
                // count is 0. The 61st tick resets it to 60, restores the "resend SMS" text and
                // color, makes the link clickable again, and cancels both task and timer.
                if (countdownSeconds >= 1) {
                    getCodeView.setText(countdownSeconds + "秒后再次获取");
                    getCodeView.setTextColor(Color.parseColor("#999999"));
                    // Clickability is switched here, apart from the enabled state that the phone
                    // watcher controls.
                    getCodeView.setClickable(false);
                    countdownSeconds--;
                } else {
                    countdownSeconds = 60;
                    getCodeView.setText("重发短信");
                    getCodeView.setTextColor(Color.parseColor("#FF6602"));
                    getCodeView.setClickable(true);
                    countdownTask.cancel();
                    countdownTimer.cancel();
                }
            }
        };

        countdownTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 204, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 204, new Class[0], Void.TYPE);
                    return;
                }
                Message message = new Message();
                message.what = 1;
                timerHandler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
    }

    /**
     * Dismisses the dialog, stores session data, resumes push if it was stopped, reports device
     * details, broadcasts com.calmetra.action.LoginComplete with data "login", and closes this
     * screen.
     */
    void finishLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 207, new Class[0], Void.TYPE);
            return;
        }
        DialogHelper.dismissCurrentDialog();

        // The aid must be stored first, because the push alias below is built from
        // UserSession.getAid().
        UserSession.setAid(loginInfo.getAid());
        // The login time is stored as milliseconds since the epoch, written as a string.
        SpUtil.putBoolean("is_already_logined", true);
        SpUtil.putString("before_login_time", System.currentTimeMillis() + "");
        // Push is resumed and the alias registered only when push was stopped; if push is already
        // running, neither is changed.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());

            //注册别名
            PushUtil.setAlias(LoginActivity.this, "CalmetraClient" + UserSession.getAid() + "W");
        }

        // The phone is stored as typed, without trimming, while the code is trimmed.
        UserSession.setPhone(phoneEdit.getText().toString());
        UserSession.setPassword(pwdEdit.getText().toString().trim());
        // An existing session card number is kept; the reply's number is written only when the
        // session has none.
        if (UserSession.getMemberCardNum().equals("")) {
            UserSession.setMemberCardNum(loginInfo.getMemberCardNum());
        }
        // Reports app version, "Android", system version, brand, model and device id; the
        // converter ignores the reply.
        MallApi.addEquipmentInfo(LoginActivity.this, AppUtils.getVersionName(LoginActivity.this), "Android", AppUtils.getSystemVersion(), AppUtils.getBrand(), AppUtils.getModel(), AppUtils.getDeviceId(LoginActivity.this), new Converter() {
            @Override
            public <T> T transform(T o) {
                return null;
            }
        }, Response.class);

        // The broadcast goes out before finish, with action LoginComplete and extra data "login".
        Intent intent = new Intent();
        intent.setAction("com.calmetra.action.LoginComplete");
        intent.putExtra("data", "login");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown timer and drops queued tick messages, so no tick reaches the views
        // after the screen is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 208, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 208, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only result code 6000 completes login, whatever the request code; any other result
        // leaves the user on this screen.
        if (resultCode == 6000) {
            finishLogin();
        }
    }
}
