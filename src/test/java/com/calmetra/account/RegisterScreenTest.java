/*
 * Drives the register screen from the phone number through the SMS code to the password, then the
 * login screen, checking the store, UserSession and SpUtil. Typing a phone number is enough to
 * start its check. The view animator then gains the code step and later the password step, and
 * each test waits until the current view contains a step's field before using it. Each test
 * launches MainActivity before the register screen.
 */
package com.calmetra.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.PersonTabTestBase;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.SpUtil;
import com.calmetra.ui.RegisterActivity;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.shopcart.SetPayPwdActivity;
import com.calmetra.widget.CaptchaPwdView;

import org.junit.Test;

/** Registering (phone, SMS code, password, the agreement page), then logging in. */
public class RegisterScreenTest extends PersonTabTestBase {
    /**
     * A phone the store has no user for; the refusal test checks at its end that it still has
     * none.
     */
    private static final String NEW_PHONE = "13912345678";

    private static View step(RegisterActivity register) {
        return ((ViewAnimator) register.findViewById(R.id.activity_register_layout_va)).getCurrentView();
    }

    private static void typeCode(RegisterActivity register, String digits) {
        CaptchaPwdView boxes = register.findViewById(R.id.register_step2_view_et);
        for (char c : digits.toCharArray()) {
            boxes.getSecurityEdit().getText().append(c);
        }
    }

    private static void submitPassword(RegisterActivity register, String password) {
        ((EditText) register.findViewById(R.id.register_step3_et_pw)).setText(password);
        click(register, R.id.register_step3_view_btn);
    }

    @Test
    public void aNewPhoneRegistersWithItsCodeAndPasswordAndThenLogsInAgain() {
        launch(MainActivity.class);
        RegisterActivity register = launch(RegisterActivity.class);
        // The agreement link opens the web screen on the protocol page with the user agreement
        // title.
        click(register, R.id.register_step1_view_ll);
        waitForReplies();
        Intent agreement = started(CommonWebViewActivity.class);
        assertEquals("用户协议", agreement.getStringExtra("webview_title"));
        assertTrue(agreement.getStringExtra("webview_url").endsWith("/page/protocol"));

        ((EditText) register.findViewById(R.id.register_step1_view_et_phone)).setText(NEW_PHONE);
        waitUntil("code step", () -> step(register).findViewById(R.id.register_step2_view_et) != null);
        // The code step shows the number grouped 3-4-4, so 13912345678 reads 139-1234-5678.
        assertEquals("139-1234-5678", text(register, R.id.register_step2_view_phone));
        typeCode(register, store.lastSmsCode(NEW_PHONE));
        waitUntil("password step", () -> step(register).findViewById(R.id.register_step3_et_pw) != null);
        submitPassword(register, "secret88");
        // Registering finishes the screen, puts the store's new aid and the phone into UserSession
        // and sets is_already_logined. The device info reaches the store later, so the test waits
        // for it.
        waitUntil("registered", register::isFinishing);
        String aid = store.user(NEW_PHONE).aid;
        assertEquals(aid, UserSession.getAid());
        assertEquals(NEW_PHONE, UserSession.getPhone());
        assertTrue(SpUtil.getBoolean("is_already_logined", false));
        waitUntil("device info", () -> "Android".equals(store.user(NEW_PHONE).device.get("systemName")));

        // Logged out, the same phone logs in through the login screen as the user it registered.
        UserSession.clearUserData();
        // After clearUserData, the login screen takes the phone and an SMS code. The countdown
        // text on the code button, digits followed by the wait note, shows that the code was asked
        // for.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.vip_set_account)).setText(NEW_PHONE);
        TextView getCode = login.findViewById(R.id.get_code);
        getCode.performClick();
        waitUntil("login code", () -> getCode.getText().toString().matches("\\d+秒后再次获取"));
        ((EditText) login.findViewById(R.id.vip_set_pwd)).setText(store.lastSmsCode(NEW_PHONE));
        click(login, R.id.vip_set_submit);
        // The login ends by starting SetPayPwdActivity with the aid that the registration
        // produced.
        waitUntil("logged in", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(aid, started(SetPayPwdActivity.class).getStringExtra("login_phone_aid"));
    }

    @Test
    public void aNumberCorrectedWhileItsCheckIsPendingGoesToTheCodeStepOnce() {
        launch(MainActivity.class);
        RegisterActivity register = launch(RegisterActivity.class);
        EditText phone = register.findViewById(R.id.register_step1_view_et_phone);
        // The first number is replaced before its check replies. The animator still ends with two
        // children, the phone step and a single code step, and that step shows the second number.
        phone.setText("13912345670");
        phone.setText(NEW_PHONE);
        waitForReplies();
        assertEquals(2, ((ViewAnimator) register.findViewById(R.id.activity_register_layout_va)).getChildCount());
        assertEquals("139-1234-5678", text(register, R.id.register_step2_view_phone));
        typeCode(register, store.lastSmsCode(NEW_PHONE));
        waitUntil("password step", () -> step(register).findViewById(R.id.register_step3_et_pw) != null);
    }

    @Test
    public void aRegisteredPhoneAWrongCodeAndAnEmptyOrShortPasswordAreRefused() {
        launch(MainActivity.class);
        RegisterActivity register = launch(RegisterActivity.class);
        EditText phone = register.findViewById(R.id.register_step1_view_et_phone);
        phone.setText(PHONE);
        waitForToast("该手机号已注册");
        // A registered phone is refused and its field is emptied.
        assertEquals("", phone.getText().toString());

        phone.setText(NEW_PHONE);
        waitUntil("code step", () -> step(register).findViewById(R.id.register_step2_view_et) != null);
        // A code that differs from the last one sent: 111111 if that code was 000000, otherwise
        // 000000.
        typeCode(register, "000000".equals(store.lastSmsCode(NEW_PHONE)) ? "111111" : "000000");
        waitForToast("验证码错误或已过期");
        // After the wrong code, the current view still has no password field, so the screen stays
        // on the code step.
        assertTrue(step(register).findViewById(R.id.register_step3_et_pw) == null);
        typeCode(register, store.lastSmsCode(NEW_PHONE));
        waitUntil("password step", () -> step(register).findViewById(R.id.register_step3_et_pw) != null);
        submitPassword(register, "");
        waitForToast("请输入密码");
        submitPassword(register, "12345");
        waitForToast("输入的密码要大于6位并且小于20位");
        // Neither the empty nor the five-character password is accepted, so the store still has no
        // user for the phone.
        assertNull(store.user(NEW_PHONE));
    }
}
