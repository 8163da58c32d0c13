/*
 * Checks the person tab and the screens it leads to: binding a member card, the logged-out and
 * logged-in layouts, user info edits and the settings screen. The tests log in through the shared
 * base, read and change the stub store and poll with waitUntil until the app's replies arrive.
 * waitForReplies treats any showing ProgressDialog as a request still in flight. Intents the app
 * starts are taken one at a time with started and checked by class name before opens or follow
 * brings them up.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetra.prefs.UserSession;
import com.calmetra.stubserver.StubServer;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.IntegralDetailActivity;
import com.calmetra.ui.person.AddressListActivity;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.ui.person.BalanceDetailActivity;
import com.calmetra.ui.person.ChargeDetailActivity;
import com.calmetra.ui.person.CustomerServiceCenteActivity;
import com.calmetra.ui.person.GoodsShareActivity;
import com.calmetra.ui.person.MessageCenterActivity;
import com.calmetra.ui.person.MyCouponsActivity;
import com.calmetra.ui.person.SettingsActivity;
import com.calmetra.ui.person.UserInfoActivity;
import com.calmetra.ui.person.VipSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zuo.biao.library.ui.DatePickerWindow;

/** Member card, person tab, user info, settings. */
public class PersonAccountTest extends AppTestBase {
    /**
     * The card number the session and the store's user start out with; binding another card must
     * replace it in the store.
     */
    private static final String CARD = "8800000000000001";

    /** The seeded user as LoginActivity.finishLogin leaves the session (its member card number too). */
    private void logInWithCard() {
        logIn();
        UserSession.setMemberCardNum(CARD);
    }

    private MainActivity openPersonTab() {
        MainActivity main = launch(MainActivity.class);
        // Index 3 is the person tab; the short idle lets it lay out and send its first requests.
        main.selectTab(3);
        idleFor(100);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity activity, int id, String expected) {
        // Polls until the view shows exactly the expected text.
        waitUntil(expected, () -> expected.equals(text(activity, id)));
    }

    private static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Until no loading dialog of a request is showing. */
    private static void waitForReplies() {
        waitUntil("replies", () -> {
            // Any loading dialog still showing means a reply is still due; with no dialogs at all
            // the wait ends at once.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    private Intent started(Class<? extends Activity> type) {
        // Takes the next intent the app started and checks that it names the expected class.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen of the intent the app sent; it stays open. */
    private <A extends Activity> A opens(Class<A> type) {
        A screen = follow(started(type), type);
        // A screen that closes itself while starting up fails here rather than passing unnoticed.
        assertFalse(type.getSimpleName() + " closed", screen.isFinishing());
        return screen;
    }

    private static Dialog dialogWith(int id) {
        // Returns the first showing dialog in shown order that holds the view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with view " + id);
    }

    /**
     * Depth-first search in child order; gives null when no Button has exactly that text.
     */
    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void memberCardBindsFromItsManifestEntryAndUnknownCardIsRefused() {
        logInWithCard();
        // The explicit intent names the package and class, so resolving it shows the manifest
        // declares the screen and exports it.
        Intent host = new Intent().setClassName("com.calmetra", VipSetActivity.class.getName());
        ResolveInfo info = app.getPackageManager().resolveActivity(host, 0);
        assertNotNull(info);
        assertTrue(info.activityInfo.exported);
        VipSetActivity vip = launch(VipSetActivity.class, host);
        EditText account = vip.findViewById(R.id.vip_set_account);
        EditText pwd = vip.findViewById(R.id.vip_set_pwd);

        // An unknown card is refused: the screen stays open and the stored card number does not
        // change.
        account.setText("8800000099999999");
        pwd.setText("654321");
        click(vip, R.id.vip_set_submit);
        waitForToast("会员卡号或密码错误");
        assertFalse(vip.isFinishing());
        assertEquals(CARD, store.user(PHONE).memberCardNum);

        // The same password with a known card number binds it.
        account.setText("8800000000000002");
        click(vip, R.id.vip_set_submit);
        waitUntil("bound", vip::isFinishing);
        // The screen closes with result code 6000 on success.
        assertEquals(6000, shadowOf(vip).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8800000000000002", store.user(PHONE).memberCardNum);
        // After binding, the stored balance is 8850 plus 5000, which is 13850.
        assertEquals(8850 + 5000, store.user(PHONE).balance);
    }

    @Test
    public void personTabLoggedOutLeadsToLogin() {
        MainActivity main = openPersonTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_un_login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_login_layout).getVisibility());
        // Logged out, the balance and points show a dash instead of figures.
        assertEquals("—", text(main, R.id.person_fragment_balance_tv));
        assertEquals("—", text(main, R.id.person_fragment_integral_tv));

        // Each of these entries starts the login screen instead of its own screen.
        click(main, R.id.user_un_login_layout);
        started(LoginActivity.class);
        click(main, R.id.person_fragment_balance_ll);
        started(LoginActivity.class);
        click(main, R.id.person_fragment_all_order_tv);
        started(LoginActivity.class);
    }

    @Test
    public void personTabLoggedInShowsUserFiguresAndOpensEachEntry() {
        logInWithCard();
        MainActivity main = openPersonTab();
        waitForText(main, R.id.person_fragment_balance_tv, "88.50");
        assertEquals("1200", text(main, R.id.person_fragment_integral_tv));
        assertEquals("(会员卡号)" + CARD, text(main, R.id.person_fragment_username_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_un_login_layout).getVisibility());
        waitForText(main, R.id.person_fragment_store_tip_tv, "充值100元送5元，充值越多送得越多");
        // All of the tab's requests finish before any entry is tapped.
        waitForReplies();

        click(main, R.id.person_fragment_userlogo_iv);
        opens(UserInfoActivity.class);
        click(main, R.id.person_fragment_balance_ll);
        opens(BalanceDetailActivity.class);
        click(main, R.id.person_fragment_integral_ll);
        opens(IntegralDetailActivity.class);
        int[] orderEntries = {R.id.person_fragment_all_order_tv, R.id.person_fragment_wait_paymoney_ll,
                R.id.person_fragment_wait_send_ll, R.id.person_fragment_sending_ll, R.id.person_fragment_evaluate_ll};
        for (int i = 0; i < orderEntries.length; i++) {
            click(main, orderEntries[i]);
            // The entries pass all_order_Id from -1 upward: all orders gives -1, awaiting payment
            // 0, and so on up to 3 for evaluation.
            assertEquals(i - 1, opens(AllOrderActivity.class).getIntent().getIntExtra("all_order_Id", -9));
        }
        click(main, R.id.person_fragment_recharge_tv);
        opens(ChargeDetailActivity.class);
        click(main, R.id.person_fragment_address_rl);
        opens(AddressListActivity.class);
        click(main, R.id.person_fragment_share_rl);
        opens(GoodsShareActivity.class);
        click(main, R.id.person_fragment_coupon_rl);
        opens(MyCouponsActivity.class);
        click(main, R.id.person_fragment_service_rl);
        opens(CustomerServiceCenteActivity.class);
        click(main, R.id.person_fragment_settings_iv);
        opens(SettingsActivity.class);
        click(main, R.id.person_fragment_message_iv);
        opens(MessageCenterActivity.class);
        waitForReplies();
    }

    @Test
    public void balanceEntryWithoutTheBalanceOpensNothing() {
        logInWithCard();
        MainActivity main = launch(MainActivity.class);
        // the person tab's requests find no server
        System.setProperty(StubServer.API_BASE_PROPERTY, "http://127.0.0.1:1/");
        try {
            main.selectTab(3);
            waitForToast("网络连接失败，请稍后再试");
            waitForReplies();
        } finally {
            StubServer.startForApp();
        }
        // Drains the intents already started so the check below sees only what the click starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
        click(main, R.id.person_fragment_balance_ll);
        // With no balance loaded, tapping the balance entry starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private UserInfoActivity openUserInfo(MainActivity main) {
        click(main, R.id.person_fragment_userlogo_iv);
        UserInfoActivity info = follow(started(UserInfoActivity.class), UserInfoActivity.class);
        // The account shows the phone number with its middle digits masked, once user info has
        // loaded.
        waitForText(info, R.id.user_info_account, "138****0001");
        return info;
    }

    @Test
    public void userInfoSavesSexAndBirthdayAndShowsThemOnReopening() {
        logInWithCard();
        MainActivity main = openPersonTab();
        waitForReplies();
        UserInfoActivity info = openUserInfo(main);
        assertEquals("男", text(info, R.id.user_info_sex));
        // With no birthday set, the field shows a hint text in place of a date.
        assertEquals("只能修改一次", text(info, R.id.user_info_birthday));

        click(info, R.id.user_info_sex_layout);
        // Choosing the female option saves sex "2" in the store.
        dialogWith(R.id.sex_layout_nv).findViewById(R.id.sex_layout_nv).performClick();
        waitForToast("修改成功");
        assertEquals("2", store.user(PHONE).sex);
        waitForReplies();

        click(info, R.id.user_info_birthday_layout);
        // The birthday picker is a separate activity started for a result.
        Intent toPicker = started(DatePickerWindow.class);
        DatePickerWindow picker = follow(toPicker, DatePickerWindow.class);
        // DatePicker months start at zero, so 4 is May and the date is shown as 1990-5-7.
        picker.getDatePicker().updateDate(1990, 4, 7);
        buttonWithText(picker.getWindow().getDecorView(), "确定").performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        // The picker's result is handed to the user info screen by hand so that its result handler
        // runs and saves the date.
        shadowOf(info).receiveResult(toPicker, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        waitForText(info, R.id.user_info_birthday, "1990-5-7");
        assertEquals("1990-5-7", store.user(PHONE).birthday);

        info.finish();
        UserInfoActivity again = openUserInfo(main);
        assertEquals("女", text(again, R.id.user_info_sex));
        assertEquals("1990-5-7", text(again, R.id.user_info_birthday));
        // Once a birthday is set, the birthday row is disabled and cannot be changed again.
        assertFalse(again.findViewById(R.id.user_info_birthday_layout).isEnabled());
    }

    @Test
    public void settingsShowsAboutUsClearsCacheAndLogsOut() throws IOException {
        logInWithCard();
        File cached = new File(FileUtil.getImagePath(), "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 1 MB file in the image folder makes the cache size at least 1.00MB, so it cannot
            // read 0.00.
            out.write(new byte[1024 * 1024]);
        }
        MainActivity main = openPersonTab();
        waitForText(main, R.id.person_fragment_balance_tv, "88.50");
        waitForReplies();
        click(main, R.id.person_fragment_settings_iv);
        SettingsActivity settings = follow(started(SettingsActivity.class), SettingsActivity.class);
        waitForReplies();

        click(settings, R.id.settings_about_rl);
        CommonWebViewActivity about = opens(CommonWebViewActivity.class);
        assertEquals("关于我们", about.getIntent().getStringExtra("webview_title"));
        WebView page = about.findViewById(R.id.common_view_layout_webview);
        waitUntil("about page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The about page loads a URL ending in /page/about.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/about"));

        // The image folder holds what Glide cached for the person tab, and the file put there above.
        assertFalse(text(settings, R.id.settings_cache_size_tv).startsWith("0.00"));
        click(settings, R.id.settings_clear_cache_rl);
        assertEquals("0.00MB", text(settings, R.id.settings_cache_size_tv));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        // Clearing the cache deletes the files in the image folder.
        assertFalse(cached.exists());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_exit).getVisibility());
        click(settings, R.id.settings_exit);
        // Logging out needs the confirm button of the message dialog.
        dialogWith(R.id.dialog_layout_btn).findViewById(R.id.dialog_layout_btn).performClick();
        idleFor(100);
        started(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logging out empties the stored aid and the logged-in flag, and the person tab goes back
        // to its logged-out layout.
        assertEquals("", UserSession.getAid());
        assertFalse(SpUtil.getBoolean("is_already_logined", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_un_login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_login_layout).getVisibility());
        assertEquals("—", text(main, R.id.person_fragment_balance_tv));
        // Once logged out, the address entry also leads to the login screen.
        click(main, R.id.person_fragment_address_rl);
        started(LoginActivity.class);
    }
}
