/*
 * Sets a member-card trade password. onCreate reads an optional card image URL from the intent,
 * and initViews inflates three step views but puts only the password step into the ViewAnimator at
 * the start. The password view's completion callback runs a two-entry check held in firstPwd. The
 * first entry is stored, and the second must match it before MallApi.setTradePwd is sent. A
 * mismatch or a server failure clears firstPwd, so the user starts over. onClick sends and checks
 * an SMS code for the login phone, and each successful send starts a one-second countdown built by
 * initCountdown that blocks resending until it runs out.
 */
package com.calmetra.ui.shopcart;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.model.Response;
import com.calmetra.model.TradeInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;
import com.calmetra.widget.CaptchaPwdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class SetPayPwdActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * When this redirect supports a method's index, PatchProxy.accessDispatch runs in place of
     * that method's body and the method returns at once. Each method and anonymous class here
     * checks its own index first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View step1View, step2View, step3View;
    private ImageView cardTipImage;
    private ViewAnimator stepAnimator;
    private CaptchaPwdView captchaView; // 密码编辑
    private String loginAid, loginPhone; // 登录的AID,登录的电话号
    private EditText phoneInput, codeInput, pwdInput;
    private ImageView phoneDeleteIcon;
    private TextView tipText, getCodeText, phoneText;
    private Button verifyButton;
    private int countdownSeconds = 60; // 倒计时60秒
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private Handler countdownHandler;
    /**
     * Starts at 1 and is raised after each successful code send.
     */
    private int codeSendCount = 1;
    private int defaultCount = 1;
    private int unusedCounter = 0;
    private Integer boxedDefault = defaultCount;
    private boolean pendingFlag = false;
    private String firstPwd = ""; // 第一次设置的密码
    /**
     * Card image URL taken from the intent. An empty string hides the banner image in initViews.
     */
    private String cardTip = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same redirect guard as in every method here; index 1193 identifies onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1193, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1193, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getback_paypw_layout);
        // Any exception thrown while reading the extra or building the views is printed and logged
        // instead of ending the activity, so the screen may be left partly set up.
        try {
            // Must be set before initViews, which compares it with the empty string to decide
            // whether the card image is shown.
            cardTip = getIntent().getStringExtra("card_tip");
            initViews();
            setTitleText("会员卡密码设置");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pay=", e.toString());
        }
    }

    /**
     * Inflates the three step layouts and finds their widgets. It resolves the phone number and
     * account id, then shows only the password step. The page also toggles the soft keyboard after
     * one second.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], Void.TYPE);
            return;
        }
        //注册三个界面
        step1View = View.inflate(this, R.layout.register_step1_view, null);
        step2View = View.inflate(this, R.layout.register_step2_view, null);
        step3View = View.inflate(this, R.layout.register_step3_view, null);
        stepAnimator = (ViewAnimator) findViewById(R.id.getback_paypw_layout_va);
        getCodeText = (TextView) step2View.findViewById(R.id.set_pay_pwd_tv_getcode);
        phoneInput = (EditText) step1View.findViewById(R.id.register_step1_view_et_phone);
        codeInput = (EditText) step2View.findViewById(R.id.set_pay_pwd_tv_et);
        captchaView = (CaptchaPwdView) step3View.findViewById(R.id.register_step3_view_et);
        tipText = (TextView) step3View.findViewById(R.id.set_pay_pwd_tv_tip);
        cardTipImage = (ImageView) step3View.findViewById(R.id.set_pay_pwd_iv);
        phoneText = (TextView) step2View.findViewById(R.id.set_pay_pwd_tv_phone);
        verifyButton = (Button) step2View.findViewById(R.id.set_pay_pwd_iv_verify);
        verifyButton.setOnClickListener(this);
        phoneDeleteIcon = (ImageView) step1View.findViewById(R.id.register_step1_view_iv_delete);
        LinearLayout appointmentLayout = (LinearLayout) step1View.findViewById(R.id.register_step1_view_ll);
        // The appointment row and the phone delete icon in step 1 are hidden, and the phone field
        // cannot take focus, so it is never typed into here.
        appointmentLayout.setVisibility(View.GONE);
        getCodeText.setOnClickListener(this);
        phoneDeleteIcon.setVisibility(View.GONE);
        phoneInput.setFocusable(false);

        // Session values come first. The intent extras are used only when the session returns an
        // empty string.
        loginPhone = UserSession.getPhone();
        if (loginPhone.equals("")){
            loginPhone = getIntent().getStringExtra("login_phone_number");
        }
        loginAid = UserSession.getAid();
        if (loginAid.equals("")){
            loginAid = getIntent().getStringExtra("login_phone_aid");
        }
        // The SMS step shows the number that sendCode and checkCode will use.
        phoneText.setText(loginPhone);
        //先显示设置密码的操作
        stepAnimator.addView(step3View);

        if (cardTip.equals("")){
            cardTipImage.setVisibility(View.GONE);
        }else{
            cardTipImage.setVisibility(View.VISIBLE);
            // The height is 35/108 of the screen width. On a 1080-pixel-wide screen the image is
            // 350 pixels tall, which keeps a fixed aspect ratio at any width.
            cardTipImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth() * 35 / 108));
            ImageLoader.loadLoadingImage(this, cardTip, cardTipImage);
        }

        // 密码编辑
        captchaView.setSecurityEditCompleListener(new CaptchaPwdView.SecurityEditCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPasswordComplete(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 1186, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 1186, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // An empty firstPwd marks the first entry. It is stored, the user is asked to
                // repeat it, and the boxes are cleared for the confirmation entry.
                if (firstPwd.equals("")) {
                    firstPwd = s;
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText("请再次输入，以确认密码");
                    captchaView.clearAll();
                } else {
                    // Only a matching second entry reaches the server, sent together with the
                    // account id resolved in initViews.
                    if (s.equals(firstPwd)) {
                        MallApi.setTradePwd(SetPayPwdActivity.this, loginAid, s,new Converter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public <T> T transform(T obj) {
                                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1185, new Class[]{Object.class}, Object.class)) {
                                    return (T) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1185, new Class[]{Object.class}, Object.class);
                                }
                                // The converter receives the reply parsed as TradeInfo, and code 1
                                // means success.
                                TradeInfo tradeInfo = (TradeInfo) obj;
                                if (tradeInfo.getCode() == 1) {
                                    // Result code 6000 tells the caller the password was set. The
                                    // returned card number is saved to the session before the
                                    // activity closes.
                                    setResult(6000);
                                    UserSession.setMemberCardNum(tradeInfo.getCardNum());
                                    finish();
                                } else {
                                    // On failure, clearing firstPwd makes the next completed entry
                                    // count as a new first entry. The server message replaces the
                                    // tip.
                                    firstPwd = "";
                                    tipText.setText(tradeInfo.getMsg());
                                    captchaView.clearAll();
                                }
                                // The server message is toasted on success and on failure alike.
                                ToastUtils.showShortToast(tradeInfo.getMsg());
                                return null;
                            }
                        },TradeInfo.class);
                    } else {
                        // A mismatch also restarts the two-entry cycle from the beginning.
                        firstPwd = "";
                        tipText.setText("两次密码输入不一致，请从新输入");
                        captchaView.clearAll();
                    }

                }
            }
        });
        // A one-off Handler toggles the soft keyboard one second after setup. The value of
        // message.what is not checked.
        new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1187, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1187, new Class[]{Message.class}, Void.TYPE);
                } else {
                    AppUtils.toggleKeyboard(SetPayPwdActivity.this);
                }
            }

        }
                .sendEmptyMessageDelayed(1, 1000L);

    }

    /**
     * Creates a fresh Handler, TimerTask and Timer for one countdown. It must run before every
     * schedule call, because java.util.Timer rejects a cancelled timer or a task that was already
     * scheduled.
     */
    private void initCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], Void.TYPE);
            return;
        }
        countdownHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1188, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1188, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // Example: counting from 60, the first tick shows 60 and leaves 59. The 60th tick
                // shows 1 and leaves 0. The 61st tick resets the count to 60, makes the text
                // clickable again and cancels both the task and the timer.
                if (countdownSeconds >= 1) {
                    getCodeText.setText(countdownSeconds + "秒后再次获取");
                    getCodeText.setTextColor(Color.parseColor("#999999"));
                    getCodeText.setClickable(false);
                    countdownSeconds--;
                } else {
                    countdownSeconds = 60;
                    getCodeText.setText("重发短信");
                    getCodeText.setTextColor(Color.parseColor("#FF6602"));
                    getCodeText.setClickable(true);
                    countdownTask.cancel();
                    countdownTimer.cancel();
                }
            }
        };

        // The task runs on the Timer's background thread, so it only posts a message. All view
        // changes happen in the handler above, on the thread that created it.
        countdownTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Void.TYPE);
                    return;
                }
                Message message = new Message();
                message.what = 1;
                countdownHandler.sendMessage(message);
            }
        };

        countdownTimer = new Timer();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1196, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1196, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.set_pay_pwd_iv_verify: //校验验证码
                MallApi.checkCode(this, loginPhone, "payPwd", codeInput.getText().toString(),new Converter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public <T> T transform(T obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1190, new Class[]{Object.class}, Object.class)) {
                            return (T) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1190, new Class[]{Object.class}, Object.class);
                        }
                        Response response = (Response) obj;
                        // Code 1 slides to the password step. Any other code toasts the server
                        // message and empties the code field for another try.
                        if(response.getCode() == 1) {
                            stepAnimator.setInAnimation(SetPayPwdActivity.this, R.anim.push_right_in);
                            stepAnimator.setOutAnimation(SetPayPwdActivity.this, R.anim.push_right_out);
                            stepAnimator.addView(step3View);
                            stepAnimator.showNext();
                        } else {
                            ToastUtils.showShortToast(response.getMsg());
                            codeInput.setText("");
                        }
                        return null;
                    }
                },Response.class);
                break;
            case R.id.set_pay_pwd_tv_getcode:
                MallApi.sendCode(this, loginPhone, "payPwd",new Converter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public <T> T transform(T obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1192, new Class[]{Object.class}, Object.class)) {
                            return (T) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1192, new Class[]{Object.class}, Object.class);
                        }
                        Response response = (Response) obj;
                        // After a successful send, a new countdown is built and started with no
                        // delay and a 1000 ms period, so the first tick disables the resend text
                        // at once.
                        if (response.getCode() == 1) {
                            codeSendCount++;
                            initCountdown();
                            countdownTimer.schedule(countdownTask, 0, 1000);
                            // A separate one-shot Timer asks the input method to show the keyboard
                            // on the code field 300 ms later.
                            new Timer().schedule(new TimerTask()
                            {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    InputMethodManager inputManager = (InputMethodManager) codeInput.getContext().getSystemService("input_method");
                                    inputManager.showSoftInput(codeInput, 0);
                                }
                            }, 300);
                        } else {
                            ToastUtils.showShortToast(response.getMsg());
                        }
                        return null;
                    }
                },Response.class);
                break;
        }
    }
}
