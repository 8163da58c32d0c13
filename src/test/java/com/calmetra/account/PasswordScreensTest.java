/*
 * Drives the forgotten-password, login-password and pay-password screens and checks the passwords
 * the test store ends up holding. The forgotten and login screens step through a view animator, so
 * each test waits until the animator's current view contains the code boxes or the password field
 * before typing there. Codes are typed by appending to the boxes' edit text: the right code comes
 * from the store's last SMS for the phone, and a wrong one is made to differ from it. Pay
 * passwords are typed into the password dialog twice, and only two equal entries are taken.
 */
package com.calmetra.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.calmetra.PersonTabTestBase;
import com.calmetra.R;
import com.calmetra.ui.ForgetPwActivity;
import com.calmetra.ui.personview.GetBackPaypwdActivity;
import com.calmetra.ui.personview.GetLoginPwdActivity;
import com.calmetra.ui.personview.PasswordManagerActivity;
import com.calmetra.widget.CaptchaPwdView;
import com.calmetra.widget.PasswordDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The ui version's password screens (forgotten, changed and pay passwords). */
public class PasswordScreensTest extends PersonTabTestBase {

    /** The step view that the screen's animator shows. */
    private static View step(Activity screen, int animator) {
        // Looking only under the view the animator currently shows tells the active step apart
        // from any other child it holds.
        return ((ViewAnimator) screen.findViewById(animator)).getCurrentView();
    }

    /** Types the code into the step's boxes one key at a time, as the keyboard does. */
    private static void typeCode(Activity screen, String digits) {
        CaptchaPwdView boxes = screen.findViewById(R.id.register_step2_view_et);
        for (char c : digits.toCharArray()) {
            // Appending to the Editable one char at a time fires the box's text watchers per
            // digit, as keystrokes would, where a single setText would not.
            boxes.getSecurityEdit().getText().append(c);
        }
    }

    private String wrongCode(String phone) {
        // The result always differs from the last code sent: 111111 if that code is 000000,
        // otherwise 000000, which also covers the case of no code sent yet.
        return "000000".equals(store.lastSmsCode(phone)) ? "111111" : "000000";
    }

    /** Types the new password of the last step and sends it. */
    private static void submitPassword(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.register_step3_et_pw)).setText(password);
        // The field is filled before the click, so the button reads the new password.
        click(screen, R.id.register_step3_view_btn);
    }

    @Test
    public void forgottenPasswordIsResetByTheCodeOfAKnownPhone() {
        // No button is pressed: setting the phone text alone starts the check. An unregistered
        // number is refused with a toast and the field is emptied.
        ForgetPwActivity forget = launch(ForgetPwActivity.class);
        EditText phone = forget.findViewById(R.id.register_step1_view_et_phone);
        phone.setText("13912345678");
        waitForToast("该手机号未注册");
        assertEquals("", phone.getText().toString());

        phone.setText(PHONE);
        waitUntil("code step", () -> step(forget, R.id.forget_pw_layout_va).findViewById(R.id.register_step2_view_et) != null);
        // The code step shows the phone grouped 3-4-4.
        assertEquals("138-0000-0001", text(forget, R.id.register_step2_view_phone));
        typeCode(forget, wrongCode(PHONE));
        waitForToast("验证码错误或已过期");
        typeCode(forget, store.lastSmsCode(PHONE));
        waitUntil("password step", () -> step(forget, R.id.forget_pw_layout_va).findViewById(R.id.register_step3_et_pw) != null);

        // An empty password and a five-character one are each refused with their own toast. The
        // eight-character newpass8 is accepted, finishes the screen and is stored.
        submitPassword(forget, "");
        waitForToast("请输入密码");
        submitPassword(forget, "12345");
        waitForToast("输入的密码要大于6位并且小于20位");
        submitPassword(forget, "newpass8");
        waitUntil("reset", forget::isFinishing);
        assertEquals("newpass8", store.user(PHONE).password);
    }

    @Test
    public void loginPasswordIsChangedByTheCodeSentToTheUsersPhone() {
        logIn();
        // The title extra is what the toolbar shows. No phone is typed: a code for the logged-in
        // user's phone appears in the store after the screen opens.
        GetLoginPwdActivity change = launch(GetLoginPwdActivity.class,
                new Intent(app, GetLoginPwdActivity.class).putExtra("title", "修改登录密码"));
        assertEquals("修改登录密码", text(change, R.id.toolbar_title));
        assertEquals("138-0000-0001", text(change, R.id.register_step2_view_phone));
        waitUntil("code sent", () -> store.lastSmsCode(PHONE) != null);
        typeCode(change, store.lastSmsCode(PHONE));
        waitUntil("password step", () -> step(change, R.id.getback_paypw_layout_va).findViewById(R.id.register_step3_et_pw) != null);
        submitPassword(change, "changed99");
        waitUntil("changed", change::isFinishing);
        assertEquals("changed99", store.user(PHONE).password);
    }

    @Test
    public void payPasswordIsResetAfterTheCodeAndTypedTwiceAlike() {
        logIn();
        GetBackPaypwdActivity reset = launch(GetBackPaypwdActivity.class);
        waitUntil("code sent", () -> store.lastSmsCode(PHONE) != null);
        typeCode(reset, wrongCode(PHONE));
        waitForToast("验证码错误或已过期");
        typeCode(reset, store.lastSmsCode(PHONE));

        // The right code opens a PasswordDialog. Two differing entries are refused with a toast,
        // while two equal ones finish the screen and become the store's trade password.
        waitUntil("password dialog", () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        typeNewPassword("111111");
        typeNewPassword("222222");
        waitForToast("两次输入的密码不一致");
        typeNewPassword("654321");
        typeNewPassword("654321");
        waitUntil("reset", reset::isFinishing);
        assertEquals("654321", store.user(PHONE).tradePwd);
    }

    private static void typeNewPassword(String digits) {
        // The dialog is looked up afresh for each entry, and each digit is appended on its own, as
        // typeCode does.
        EditText edit = ((CaptchaPwdView) dialogWith(R.id.password_dialog_pwd).findViewById(R.id.password_dialog_pwd)).getSecurityEdit();
        for (char c : digits.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        idleFor(10);
    }

    @Test
    public void passwordManagerLinksTheChangesAndSetsAPayPasswordWhereNoneIs() {
        logIn();
        PasswordManagerActivity manager = launch(PasswordManagerActivity.class);
        waitForReplies();
        // With a pay password set, the change row rl_2 shows and the set row rl_3 is gone. rl_1
        // opens the login-password screen with the change title, and rl_2 opens the pay-password
        // reset.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.password_manager_layout_rl_2).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.password_manager_layout_rl_3).getVisibility());
        click(manager, R.id.password_manager_layout_rl_1);
        assertEquals("修改登录密码", started(GetLoginPwdActivity.class).getStringExtra("title"));
        click(manager, R.id.password_manager_layout_rl_2);
        started(GetBackPaypwdActivity.class);

        // After the trade password is removed, a newly launched screen loads the other state, with
        // the set row shown. Once a password has been typed twice and stored, the rows swap back.
        store.user(PHONE).tradePwd = null;
        PasswordManagerActivity noPassword = launch(PasswordManagerActivity.class);
        waitUntil("set row", () -> noPassword.findViewById(R.id.password_manager_layout_rl_3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noPassword.findViewById(R.id.password_manager_layout_rl_2).getVisibility());
        click(noPassword, R.id.password_manager_layout_rl_3);
        typeNewPassword("135790");
        typeNewPassword("135790");
        waitUntil("password set", () -> "135790".equals(store.user(PHONE).tradePwd));
        waitUntil("rows swapped", () -> noPassword.findViewById(R.id.password_manager_layout_rl_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noPassword.findViewById(R.id.password_manager_layout_rl_3).getVisibility());
    }
}
