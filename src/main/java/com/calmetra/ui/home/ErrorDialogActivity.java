/*
 * Modal screen for two states chosen by the intent action: action "1" says the account is frozen
 * and to contact customer service; any other action says the system is under maintenance. Back
 * presses and outside touches are ignored, so the button is the only way out. For action "1" the
 * button clears the stored session, stops push, resets MainActivity's badges, opens login and
 * broadcasts LoginComplete with data "logout". Otherwise it finishes this screen, calls
 * finishAllActivities on BaseActivity.currentInstance and finishes MainActivity.
 */
package com.calmetra.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calmetra.BaseActivity;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.prefs.UserSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorDialogActivity extends Activity {

    /**
     * Replaced in onCreate by the intent's action, so callers must set an action; a null action
     * would fail at the equals checks.
     */
    private String action = "1";
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 796, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 796, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_dialog_layout);
        // Together with onKeyDown, this stops the dialog from closing without the button.
        setFinishOnTouchOutside(false);
        this.action = getIntent().getAction();
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 797, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 797, new Class[0], Void.TYPE);
            return;
        }
        // The text box is four-fifths of the screen width and 40 dp tall, so a 1080 px wide screen
        // gives 864 px.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((AppUtils.getScreenWidth() * 4) / 5, AppUtils.dpToPx(40.0f));
        TextView textView = (TextView) findViewById(R.id.dialog_layout_tv_content);
        textView.setLayoutParams(textParams);
        Button button = (Button) findViewById(R.id.dialog_layout_btn);
        if (this.action.equals("1")) {
            textView.setText("您的账号已经冻结，请联系客服解除状态");
        } else {
            textView.setText("系统正在维护中，请稍后再试");
        }
        button.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 795, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 795, new Class[]{View.class}, Void.TYPE);
                } else if (ErrorDialogActivity.this.action.equals("1")) {
                    // Session data is cleared before the login screen opens, so login starts from
                    // a logged-out state.
                    UserSession.clearUserData();
                    JPushInterface.stopPush(ErrorDialogActivity.this);
                    // MainActivity may not exist at this point, and then the badge resets are
                    // skipped.
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().setShopCartBadge(false);
                        MainActivity.getInstance().setPersonBadge(false);
                    }
                    ErrorDialogActivity.this.startActivity(new Intent(ErrorDialogActivity.this, LoginActivity.class));
                    Intent intent = new Intent();
                    intent.setAction("com.calmetra.action.LoginComplete");
                    // Receivers such as CommonWebViewActivity's act only on "login", so this
                    // "logout" broadcast does not make them reload.
                    intent.putExtra("data", "logout");
                    ErrorDialogActivity.this.sendBroadcast(intent);
                    ErrorDialogActivity.this.finish();
                } else {
                    // finish only schedules this activity to close, so the calls after it still
                    // run.
                    ErrorDialogActivity.this.finish();
                    if (BaseActivity.currentInstance != null) {
                        BaseActivity.currentInstance.finishAllActivities();
                    }
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().finish();
                    }
                }
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 798, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 798, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Back is consumed by returning true; every other key goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }
}
