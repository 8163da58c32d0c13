/*
 * Drives the profile screens reached after logging in: person info with its birthday, nickname,
 * email and QR card, then the more screen, the customer centre, the gold bean list and the pay
 * centre. Most tests launch a screen and wait until the store's reply shows in a text view or a
 * list, then act and check both the screen and the store. A change screen's result is handed back
 * through the shadow's receiveResult. List paging is driven by laying a ListView out and stopping
 * a scroll on it, and lists are read through their adapters with the loading footer left out.
 */
package com.calmetra.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.PersonTabTestBase;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.SpUtil;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.personview.ChangePersonInfoActivity;
import com.calmetra.ui.personview.CustomerCenterActivity;
import com.calmetra.ui.personview.GoldBeanActivity;
import com.calmetra.ui.personview.PayCenterActivity;
import com.calmetra.ui.personview.PersonInfoActivity;
import com.calmetra.ui.personview.PersonMoreActivity;
import com.calmetra.ui.personview.PersonQRActivity;
import com.calmetra.widget.BirthdayPickerDialog;
import com.calmetra.widget.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ui version's profile screens, joined through the manifest. */
public class ProfileScreensTest extends PersonTabTestBase {

    /**
     * The phone text stays empty until the profile reply arrives, so the tests start only once it
     * is filled in.
     */
    private PersonInfoActivity personInfo() {
        logIn();
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        waitUntil("person info", () -> !text(info, R.id.dialog_personinfo_tv_phone).isEmpty());
        return info;
    }

    /** Turns the wheel to a row as a finger does: scrolled there, then let go. */
    private static void pick(WheelView wheel, int index) {
        // Every row is taken to have the height of the first row in the wheel's first child, so
        // index times that height is the wanted row's offset. The ACTION_UP then ends the drag as
        // a lifted finger would, and the idle lets the wheel settle on the row.
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height;
        wheel.scrollTo(0, index * rowHeight);
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(200);
    }

    @Test
    public void personInfoShowsTheProfileAndTakesTheBirthdayOnce() {
        PersonInfoActivity info = personInfo();
        assertEquals("老顾客", text(info, R.id.dialog_personinfo_tv_nickname));
        assertEquals(PHONE, text(info, R.id.dialog_personinfo_tv_phone));
        assertEquals(View.GONE, info.findViewById(R.id.dialog_personinfo_iv_phone).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.dialog_personinfo_iv_birthday).getVisibility());

        click(info, R.id.person_info_rl_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Rows count from zero: month row 2 and day row 14 give 03-15. That date is shown and
        // stored, and the birthday icon is then hidden.
        pick(picker.findViewById(R.id.date_picker_month), 2);
        pick(picker.findViewById(R.id.date_picker_day), 14);
        picker.findViewById(R.id.date_picker_sure).performClick();
        waitUntil("birthday", () -> "03-15".equals(text(info, R.id.dialog_personinfo_tv_birthday)));
        assertEquals("03-15", store.user(PHONE).birthday);
        assertEquals(View.GONE, info.findViewById(R.id.dialog_personinfo_iv_birthday).getVisibility());

        // Set once: the row opens no picker any more.
        click(info, R.id.person_info_rl_birthday);
        // The filter counts each BirthdayPickerDialog shown during the test, and the count is 1
        // even though the row was clicked twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BirthdayPickerDialog).count());
    }

    @Test
    public void nicknameAndEmailAreChangedAndAMalformedEmailIsRefused() {
        PersonInfoActivity info = personInfo();
        click(info, R.id.person_info_rl_nickname);
        Intent toNickname = started(ChangePersonInfoActivity.class);
        // The tag extra chooses what the change screen edits: 0 for the nickname, 1 for the email.
        assertEquals(0, toNickname.getIntExtra("change_person_info_tag", -1));
        ChangePersonInfoActivity nickname = follow(toNickname, ChangePersonInfoActivity.class);
        // Saving with the field left untouched keeps the screen open.
        click(nickname, R.id.change_info_btn);
        waitForReplies();
        assertFalse(nickname.isFinishing());
        ((EditText) nickname.findViewById(R.id.change_info_et)).setText("新昵称");
        click(nickname, R.id.change_info_btn);
        waitUntil("nickname saved", nickname::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());
        // The change screen's RESULT_OK is handed back through the shadow. That makes the info
        // screen reload and show the new nickname, which UserSession also holds.
        shadowOf(info).receiveResult(toNickname, Activity.RESULT_OK, null);
        waitUntil("reloaded", () -> "新昵称".equals(text(info, R.id.dialog_personinfo_tv_nickname)));
        assertEquals("新昵称", UserSession.getNickname());

        click(info, R.id.person_info_rl_email);
        Intent toEmail = started(ChangePersonInfoActivity.class);
        assertEquals(1, toEmail.getIntExtra("change_person_info_tag", -1));
        ChangePersonInfoActivity email = follow(toEmail, ChangePersonInfoActivity.class);
        EditText field = email.findViewById(R.id.change_info_et);
        field.setText("user.shop.example");
        click(email, R.id.change_info_btn);
        // The email without an at sign is refused right at the click, with no reply awaited. Only
        // the corrected one reaches the store.
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
        field.setText("user@shop.example");
        click(email, R.id.change_info_btn);
        waitUntil("email saved", email::isFinishing);
        assertEquals("user@shop.example", store.user(PHONE).email);
    }

    @Test
    public void qrCardHoldsTheUsersAidUnderTheNickname() throws Exception {
        PersonInfoActivity info = personInfo();
        click(info, R.id.person_info_rl_card);
        PersonQRActivity card = follow(started(PersonQRActivity.class), PersonQRActivity.class);
        assertEquals("老顾客", text(card, R.id.person_qr_layout_nextname));
        // The QR is read back from the ImageView's bitmap. Its ARGB pixels go through ZXing's
        // luminance source and hybrid binarizer, and QRCodeReader decodes the text that carries
        // the user's aid.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.person_qr_layout_iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("aid=" + AID + "&mystr=LFT", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void moreScreenOpensItsPagesSharesChecksTheVersionAndKeepsTheWifiSetting() {
        logIn();
        PersonMoreActivity more = launch(PersonMoreActivity.class);
        waitForReplies();
        // rl_4 and rl_7 open the web screen on the join and about pages. rl_3 starts an SMS share
        // whose body ends with the download address.
        click(more, R.id.person_info_more_layout_rl_4);
        Intent join = started(CommonWebViewActivity.class);
        assertEquals("商户合作", join.getStringExtra("webview_title"));
        assertTrue(join.getStringExtra("webview_url").endsWith("/page/join"));
        click(more, R.id.person_info_more_layout_rl_7);
        assertTrue(started(CommonWebViewActivity.class).getStringExtra("webview_url").endsWith("/page/about"));

        click(more, R.id.person_info_more_layout_rl_3);
        Intent sms = nextStarted();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").endsWith("www.app-download.example/down"));

        // rl_6 checks the version. With the store's default app version it only toasts; after the
        // store's app version is changed, the update dialog appears.
        click(more, R.id.person_info_more_layout_rl_6);
        waitForToast("当前为最新版本");
        store.setAppVersion("1.1.0");
        click(more, R.id.person_info_more_layout_rl_6);
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_layout_btn_1) != null);

        // rl_5 clears with a toast, and ticking the check box writes isOnlyShowPicInWifi to SpUtil
        // at once.
        click(more, R.id.person_info_more_layout_rl_5);
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        ((CheckBox) more.findViewById(R.id.person_info_more_layout_cb)).setChecked(true);
        assertTrue(SpUtil.getBoolean("isOnlyShowPicInWifi", false));
    }

    @Test
    public void customerCentreShowsThePhoneAndMailAndCallsAfterTheDialog() {
        logIn();
        CustomerCenterActivity centre = launch(CustomerCenterActivity.class);
        waitUntil("service phone", () -> "400-800-1234".equals(text(centre, R.id.custom_center_layout_tv_phone)));
        assertEquals("service@shop.example", text(centre, R.id.custom_center_layout_tv_mail));

        click(centre, R.id.custom_center_layout_rl_phone);
        // The dialog content is the service phone. Its button with the cancel id is the one that
        // places the call, an ACTION_CALL to the tel: uri of that number.
        Dialog ask = dialogWith(R.id.dialog_layout_btn_cancel);
        assertEquals("400-800-1234", ((TextView) ask.findViewById(R.id.dialog_layout_tv_content)).getText().toString());
        ask.findViewById(R.id.dialog_layout_btn_cancel).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        click(centre, R.id.custom_center_layout_rl_mail);
        // The mail row starts an intent that wraps, in EXTRA_INTENT, an ACTION_SENDTO with a
        // mailto: uri.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@shop.example", mail.getDataString());
    }

    /** Lays the list out tall enough for its rows and stops a scroll at its end, which loads the next page. */
    private static void scrollToEnd(ListView list) {
        // The same 1080 by 4000 exact size as Views.laidOut lets the rows fit. The list is then
        // cast to its own scroll listener, and an idle scroll state asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The rows the list's adapter holds, its loading footer left out (0 before it has an adapter). */
    private static int items(ListView list) {
        // An adapter holding 1 record plus its footer counts 2, so items gives 1. Before an
        // adapter is set, the result is 0 rather than a null dereference, so waitUntil can poll
        // from the start.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View rowOf(ListView list, int position) {
        // Builds a new row with no view to reuse, so a row can be read whether or not the list has
        // laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void goldBeansListThePointRecordsNewestFirstPageByPage() {
        logIn();
        // A page size of 1 puts one point record on each page, so the second record comes only
        // after scrolling to the end.
        store.setPageSize(1);
        GoldBeanActivity beans = launch(GoldBeanActivity.class);
        ListView list = beans.findViewById(R.id.gold_bean_list_layout_lv);
        waitUntil("first page", () -> items(list) == 1);
        View newest = rowOf(list, 0);
        assertEquals("配送扣减", text(newest, R.id.kingd_list_adapter_reason));
        assertEquals("-30", text(newest, R.id.kingd_list_adapter_money));
        // The -30 deduction is drawn in #FA3E3E. The second page brings the +1230 record.
        assertEquals(Color.parseColor("#FA3E3E"), ((TextView) newest.findViewById(R.id.kingd_list_adapter_money)).getCurrentTextColor());

        scrollToEnd(list);
        waitUntil("second page", () -> items(list) == 2);
        assertEquals("+1230", text(rowOf(list, 1), R.id.kingd_list_adapter_money));
        assertEquals("累计消费", text(rowOf(list, 1), R.id.kingd_list_adapter_title));
    }

    private static void tab(Activity payCentre, int index) {
        LinearLayout tabs = payCentre.findViewById(R.id.pay_center_view_top_ll);
        // Each tab is a child of the top bar and is clicked through its own text view.
        tabs.getChildAt(index).findViewById(R.id.tab_item_layout_tv).performClick();
    }

    @Test
    public void payCentreListsTheRecordsOfEachTypeAndDeletesOne() {
        logIn();
        // A charge of 50 with payType 0 becomes the first of three records, still processing,
        // ahead of a -￥45.50 record.
        server("createCharge", "aid", AID, "money", "50", "payType", "0");
        PayCenterActivity payCentre = launch(PayCenterActivity.class);
        ListView list = payCentre.findViewById(R.id.pay_center_layout_lv);
        waitUntil("all records", () -> items(list) == 3);
        View recharge = rowOf(list, 0);
        assertEquals("余额充值", text(recharge, R.id.pay_center_list_adapter_title));
        assertEquals("￥50.00", text(recharge, R.id.pay_center_list_adapter_money));
        assertEquals("处理中", text(recharge, R.id.pay_center_list_adapter_reason));
        assertEquals("-￥45.50", text(rowOf(list, 1), R.id.pay_center_list_adapter_money));

        // Tab 4 has no records and shows the empty note. Tab 2 lists two records, the first a
        // successful trade.
        tab(payCentre, 4);
        waitUntil("no refunds", () -> payCentre.findViewById(R.id.pay_center_empty_tv).getVisibility() == View.VISIBLE);
        tab(payCentre, 2);
        waitUntil("shopping", () -> items(list) == 2);
        assertEquals("交易成功", text(rowOf(list, 0), R.id.pay_center_list_adapter_reason));

        // Deleting that row toasts and reloads the list, which keeps only the -￥39.90 record.
        rowOf(list, 0).findViewById(R.id.paycenter_list_goods_adapter_rl_delete).performClick();
        waitForToast("删除成功");
        waitUntil("reloaded", () -> items(list) == 1);
        assertEquals("-￥39.90", text(rowOf(list, 0), R.id.pay_center_list_adapter_money));
    }
}
