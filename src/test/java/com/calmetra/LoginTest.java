package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.calmetra.prefs.UserSession;
import com.calmetra.stubserver.MallStore;
import com.calmetra.tools.SpUtil;
import com.calmetra.ui.shopcart.SetPayPwdActivity;
import com.calmetra.widget.CaptchaPwdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** SMS login from the person tab, and the pay password of a first login. */
public class LoginTest extends AppTestBase {
    private static final String NEW_PHONE = "13900000002";

    /** The person tab, logged out: its login entry opens LoginActivity. */
    private LoginActivity openLogin() {
        MainActivity main = launch(MainActivity.class);
        main.selectTab(3);
        idleFor(100);
        click(main, R.id.user_un_login_layout);
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return follow(intent, LoginActivity.class);
    }

    /** Asks for a code for the phone and types it into the code field. */
    private void getCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.vip_set_account)).setText(phone);
        final TextView getCode = login.findViewById(R.id.get_code);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        waitUntil("countdown", () -> secondsLeft(getCode) > 0);
        assertFalse(getCode.isClickable());
    }

    /** The seconds that the get-code text counts down, or -1 when it shows no countdown. */
    private static int secondsLeft(TextView getCode) {
        String text = getCode.getText().toString();
        return text.matches("\\d+秒后再次获取") ? Integer.parseInt(text.substring(0, text.indexOf('秒'))) : -1;
    }

    private void typeCodeAndLogIn(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.vip_set_pwd)).setText(code);
        View submit = login.findViewById(R.id.vip_set_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
    }

    private static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsLoginSavesSessionAndSendsDeviceInfo() {
        LoginActivity login = openLogin();
        getCode(login, PHONE);
        TextView getCode = login.findViewById(R.id.get_code);
        int first = secondsLeft(getCode);
        assertTrue(first <= 60);
        waitUntil("countdown tick", () -> secondsLeft(getCode) > 0 && secondsLeft(getCode) < first);
        String code = store.lastSmsCode(PHONE);
        assertNotNull(code);

        typeCodeAndLogIn(login, code);
        waitUntil("login", login::isFinishing);
        assertEquals(AID, UserSession.getAid());
        assertEquals(PHONE, UserSession.getPhone());
        assertEquals("8800000000000001", UserSession.getMemberCardNum());
        assertTrue(SpUtil.getBoolean("is_already_logined", false));
        waitUntil("device info", () -> "Android".equals(store.user(PHONE).device.get("systemName")));

        // The person tab (still open under the login screen) switches to the user's figures.
        MainActivity main = MainActivity.getInstance();
        waitUntil("balance", () -> "88.50".equals(((TextView) main.findViewById(R.id.person_fragment_balance_tv)).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login_layout).getVisibility());
    }

    @Test
    public void emptyOrMalformedPhoneAndWrongCodeDoNotLogIn() {
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.vip_set_account);
        TextView getCode = login.findViewById(R.id.get_code);

        // Empty phone: no code can be asked for, and login asks for the number.
        assertFalse(getCode.isEnabled());
        typeCodeAndLogIn(login, "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // Too short: the get-code text stays disabled.
        phone.setText("1380000000");
        assertFalse(getCode.isEnabled());

        // Eleven characters that are no phone number: the server's message, no code, no countdown.
        phone.setText("23800000001");
        getCode.performClick();
        waitForToast("手机号格式不正确");
        assertNull(store.lastSmsCode("23800000001"));
        assertTrue(getCode.isClickable());

        // A code shorter than six digits is not sent.
        phone.setText(PHONE);
        typeCodeAndLogIn(login, "123");
        assertEquals("请输六位验证码", ShadowToast.getTextOfLatestToast());

        // A wrong code: the server's message, and no login.
        getCode(login, PHONE);
        String wrong = store.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        typeCodeAndLogIn(login, wrong);
        waitForToast("验证码错误或已过期");
        assertFalse(login.isFinishing());
        assertEquals("", UserSession.getAid());
        assertFalse(SpUtil.getBoolean("is_already_logined", false));
        assertTrue(store.user(PHONE).device.isEmpty());
    }

    /** Types the digits one key at a time, as the keyboard does. */
    private static void typePassword(CaptchaPwdView view, String digits) {
        for (char c : digits.toCharArray()) {
            view.getSecurityEdit().getText().append(c);
        }
    }

    @Test
    public void firstLoginSetsPayPasswordTwiceAndDifferentPasswordsAreRefused() {
        LoginActivity login = openLogin();
        getCode(login, NEW_PHONE);
        typeCodeAndLogIn(login, store.lastSmsCode(NEW_PHONE));

        // A new user has no member card yet: the pay password screen comes first, the login waits.
        waitUntil("pay password screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toSetPwd = nextStarted();
        assertEquals(SetPayPwdActivity.class.getName(), toSetPwd.getComponent().getClassName());
        assertFalse(login.isFinishing());
        assertEquals("", UserSession.getAid());
        MallStore.User user = store.user(NEW_PHONE);
        assertEquals(user.aid, toSetPwd.getStringExtra("login_phone_aid"));

        SetPayPwdActivity setPwd = follow(toSetPwd, SetPayPwdActivity.class);
        // The screen opens on the password step (the code only adds that step).
        ViewAnimator steps = setPwd.findViewById(R.id.getback_paypw_layout_va);
        assertNotNull(steps.getCurrentView().findViewById(R.id.register_step3_view_et));
        CaptchaPwdView pwd = setPwd.findViewById(R.id.register_step3_view_et);
        TextView tip = setPwd.findViewById(R.id.set_pay_pwd_tv_tip);

        typePassword(pwd, "123456");
        assertEquals("请再次输入，以确认密码", tip.getText().toString());
        typePassword(pwd, "654321");
        assertEquals("两次密码输入不一致，请从新输入", tip.getText().toString());
        idleFor(100);
        assertNull(store.user(NEW_PHONE).tradePwd);
        assertFalse(setPwd.isFinishing());

        typePassword(pwd, "246810");
        typePassword(pwd, "246810");
        waitUntil("password saved", setPwd::isFinishing);
        assertEquals("246810", store.user(NEW_PHONE).tradePwd);
        String card = store.user(NEW_PHONE).memberCardNum;
        assertFalse(card.isEmpty());
        assertEquals(card, UserSession.getMemberCardNum());

        // The result completes the login.
        ShadowActivity shadowSetPwd = shadowOf(setPwd);
        assertEquals(6000, shadowSetPwd.getResultCode());
        shadowOf(login).receiveResult(toSetPwd, shadowSetPwd.getResultCode(), shadowSetPwd.getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(user.aid, UserSession.getAid());
        assertEquals(NEW_PHONE, UserSession.getPhone());
        waitUntil("device info", () -> "Android".equals(store.user(NEW_PHONE).device.get("systemName")));
    }
}
