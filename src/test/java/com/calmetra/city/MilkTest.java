/*
 * Tests milk subscriptions against the stub store: ordering a plan with extra goods and a chosen
 * end day, changing a running plan's goods for a refund, listing and deleting plans, and stopping
 * deliveries for some days. It also holds the helpers that the city tests import statically:
 * waiting for outstanding replies, reading a view's text, laying out a list to reach a row,
 * tapping, and typing the pay password. Expected dates are built from LocalDate.now(), because the
 * store's running plan is expected to have started ten days ago and the screens count from today.
 */
package com.calmetra.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.AppTestBase;
import com.calmetra.R;
import com.calmetra.net.Requests;
import com.calmetra.stubserver.CityStore.MilkOrder;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.MilkChangeDetailActivity;
import com.calmetra.ui.mainchildview.MilkDetailActivity;
import com.calmetra.ui.personview.MilkManagerActivity;
import com.calmetra.ui.personview.MilkManagerDelayActivity;
import com.calmetra.ui.personview.MilkManagerDetailActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.ui.shopcartview.PaySuccessActivity;
import com.calmetra.widget.CaptchaPwdView;
import com.calmetra.widget.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Milk subscriptions: a plan ordered, changed, listed, delayed and deleted. */
public class MilkTest extends AppTestBase {
    /**
     * Order numbers of the logged-in user's plans: RUNNING is listed first and is the one changed
     * and delayed; FINISHED is second and can be deleted.
     */
    private static final String RUNNING = "M202412100001", FINISHED = "M202410010001";

    @Test
    public void aPlanIsOrderedWithItsGoodsAndDaysAndTheBalanceBehindThePayPassword() {
        logIn();
        MilkDetailActivity order = launch(MilkDetailActivity.class,
                new Intent(app, MilkDetailActivity.class).putExtra("milk_detail_id", "m1"));
        waitForReplies();
        // The first delivery day is two days from today; the end day and totals below are counted
        // from it.
        LocalDate begin = LocalDate.now().plusDays(2);
        assertEquals(begin.toString(), text(order, R.id.milk_order_detail_tv_starttime));
        assertEquals("张三", text(order, R.id.milk_order_detail_view_tv_name));
        // a bottle of the plan's milk a day for 30 days; the balance (88.50) pays first
        assertEquals("￥105.00", text(order, R.id.milk_order_detail_btn_heji));
        // The whole 88.50 balance is less than the 105.00 total, so all of it shows as the
        // deduction.
        assertEquals("￥88.50", text(order, R.id.milk_order_detail_view_tv_dikou));

        // two bottles of yoghurt a day besides, for 40 days
        View yoghurt = row(order.findViewById(R.id.milk_order_detail_list_adapter_lv), 1);
        tap(yoghurt, R.id.goods_number_view_plus);
        tap(yoghurt, R.id.goods_number_view_plus);
        // laid out again, the row keeps one count chooser, showing the new count
        yoghurt = row(order.findViewById(R.id.milk_order_detail_list_adapter_lv), 1);
        assertEquals(1, ((ViewGroup) yoghurt.findViewById(R.id.milk_order_adapter_setnum)).getChildCount());
        assertEquals("2", text(yoghurt, R.id.goods_number_view_count));
        click(order, R.id.milk_order_detail_ll_endtime);
        waitForReplies();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // plusDays(39) makes the end the 40th day counting the start, which the label shows as 40
        // days.
        LocalDate last = begin.plusDays(39);
        // setDate takes the year and a zero-padded month and day, all as strings.
        end.setDate(String.valueOf(last.getYear()), String.format("%02d", last.getMonthValue()), String.format("%02d", last.getDayOfMonth()));
        tap(end.findViewById(android.R.id.content), R.id.date_picker_sure);
        assertEquals(last + "（共40天）", text(order, R.id.milk_order_detail_tv_endtime));
        // 460.00 is 40 days of 3.50 milk (105.00 over 30 days), 140.00, plus 320.00, which is 40
        // days of two 4.00 yoghurts.
        assertEquals("￥460.00", text(order, R.id.milk_order_detail_btn_heji));

        click(order, R.id.milk_order_detail_btn_pay);
        typePassword(ShadowDialog.getLatestDialog(), "123456");
        Intent pay = started();
        assertEquals(JointPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10", pay.getStringExtra("joint_type"));
        MilkOrder m = store.city.milkOrder(pay.getStringExtra("joint_order_id"));
        // The store keeps the total in cents: 46000 for 460.00.
        assertEquals(46000, m.total);
        assertEquals(Integer.valueOf(2), m.goods.get("m2"));
        assertEquals(last, m.end);
        // The order uses the balance, not beans, and stays unpaid until the joint payment
        // completes.
        assertTrue(m.useBalance && !m.useBeans && !m.paid);
    }

    @Test
    public void aRunningPlansGoodsAreChangedAndTheDifferenceReturnedToTheBalance() {
        logIn();
        // changeLink taps the running plan's change link and checks the page URL; follow then
        // opens that web page.
        CommonWebViewActivity page = follow(changeLink(launch(MilkManagerActivity.class)), CommonWebViewActivity.class);
        // the change page's link to low-fat milk opens the change of this plan
        WebView view = page.findViewById(R.id.common_view_layout_webview);
        // A URL has to be loaded before the page's WebViewClient is given a link.
        waitUntil("page loaded", () -> shadowOf(view).getLastLoadedUrl() != null);
        // The client is called directly with the app-scheme link, as a tap inside the page would
        // call it; it starts the change screen for goods m3.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "lftapp://milk/m3");
        Intent change = nextStarted();
        assertEquals("m3", change.getStringExtra("milk_change_id"));
        MilkChangeDetailActivity detail = follow(change, MilkChangeDetailActivity.class);
        waitForReplies();
        // 11.50 a day becomes 2 bottles of 3.80 from the day after tomorrow to the plan's last day (18 days)
        tap(row(detail.findViewById(R.id.milk_change_order_detail_list_adapter_lv), 2), R.id.goods_number_view_plus);
        waitForReplies();
        assertEquals("2", text(row(detail.findViewById(R.id.milk_change_order_detail_list_adapter_lv), 2), R.id.goods_number_view_count));
        // 70.20 is 18 days at 3.90 a day saved: 11.50 less two bottles at 3.80, which cost 7.60.
        assertEquals("返还金额：¥70.20", text(detail, R.id.milk_change_order_detail_btn_heji));
        assertEquals(LocalDate.now().plusDays(2).toString(), text(detail, R.id.milk_change_order_detail_tv_starttime));
        // the money goes back to the balance behind the pay password
        click(detail, R.id.milk_change_order_detail_btn_pay);
        // The wrong password is refused with a toast, so the pay button has to be pressed again to
        // bring the dialog back.
        typePassword(ShadowDialog.getLatestDialog(), "654321");
        waitForReplies();
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.milk_change_order_detail_btn_pay);
        typePassword(ShadowDialog.getLatestDialog(), "123456");
        Intent done = started();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("-3", done.getStringExtra("success_type"));
        // The refund travels to the success screen as text, "70.20".
        assertEquals("70.20", done.getStringExtra("success_total"));
        MilkOrder m = store.city.milkOrder(RUNNING);
        // The plan now holds only the changed goods, two of m3.
        assertEquals("{m3=2}", m.goods.toString());
        // The 7020-cent refund is added to the 8850-cent balance.
        assertEquals(8850 + 7020, store.userByAid(AID).balance);
    }

    @Test
    public void thePlansAreListedAndAFinishedOneIsDeleted() {
        logIn();
        MilkManagerActivity manager = launch(MilkManagerActivity.class);
        waitForReplies();
        ListView list = manager.findViewById(R.id.milk_manager_listview);
        // Both rows come from one layout pass of the list.
        View running = row(list, 0), finished = row(list, 1);
        assertEquals(RUNNING, text(running, R.id.milk_manager_adapter_order_id));
        // 345.00 is 30 days at 11.50.
        assertEquals("￥345.00", text(running, R.id.milk_manager_adapter_total_tv));
        // The running plan shows its action row and hides delete; the finished one shows delete.
        assertEquals(View.VISIBLE, running.findViewById(R.id.milk_manager_adapter_rl).getVisibility());
        assertEquals(View.GONE, running.findViewById(R.id.milk_manager_adapter_del).getVisibility());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.milk_manager_adapter_del).getVisibility());

        tap(finished, R.id.milk_manager_adapter_del);
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.dialog_layout_btn_cancel);
        waitForReplies();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(store.city.milkOrder(FINISHED).deleted);
        // The footer is subtracted again, leaving one plan.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void aPlansDeliveriesAreShownAndStoppedForSomeDays() {
        MilkManagerDetailActivity detail = openRunningPlan();
        // The running plan began ten days ago and lasts 30 days counting both ends, so it ends 29
        // days after its start.
        LocalDate begin = LocalDate.now().minusDays(10), end = begin.plusDays(29);
        // The detail shows dates with dots in place of dashes.
        assertEquals(begin.toString().replace("-", ".") + " 至 " + end.toString().replace("-", "."),
                text(detail, R.id.milk_manager_detail_adapter_date_tv));
        assertEquals("订购成功，" + begin + "起配送", text(row(detail.findViewById(R.id.milk_manager_detail_adapter_history_listview), 0),
                R.id.milk_manager_history_describe));
        assertEquals(View.GONE, detail.findViewById(R.id.milk_manager_detail_del_btn).getVisibility());

        click(detail, R.id.milk_manager_detail_delay_btn);
        MilkManagerDelayActivity delay = follow(started(), MilkManagerDelayActivity.class);
        // Deliveries stop from three days after today.
        LocalDate stop = LocalDate.now().plusDays(3);
        pick(delay, R.id.milk_manager_delay_stop_time, stop);
        // From stop to stop+2 is three days counting both ends, so the plan's end moves three days
        // later.
        pick(delay, R.id.milk_manager_delay_end_time, stop.plusDays(2));
        click(delay, R.id.milk_manager_delay_sure_btn);
        waitForReplies();
        // Confirming closes the delay screen once the reply has been handled.
        assertTrue(delay.isFinishing());
        assertEquals(end.plusDays(3), store.city.milkOrder(RUNNING).end);
    }

    @Test
    public void aRefusedEndDayLeavesTheChosenEndWhenTheStartIsChosenAgain() {
        MilkManagerDetailActivity detail = openRunningPlan();
        LocalDate end = store.city.milkOrder(RUNNING).end;
        click(detail, R.id.milk_manager_detail_delay_btn);
        MilkManagerDelayActivity delay = follow(started(), MilkManagerDelayActivity.class);
        // a stop day whose day before is in the same month, so that day can be turned to on the end's wheels
        LocalDate stop = LocalDate.now().plusDays(LocalDate.now().plusDays(3).getDayOfMonth() == 1 ? 4 : 3);
        pick(delay, R.id.milk_manager_delay_stop_time, stop);
        // From stop to stop+4 is five days stopped.
        pick(delay, R.id.milk_manager_delay_end_time, stop.plusDays(4));
        // An end before the start is refused with a toast, and the end chosen before, stop+4, is
        // kept.
        pick(delay, R.id.milk_manager_delay_end_time, stop.minusDays(1));
        assertEquals("结束时间不能早于起始时间", ShadowToast.getTextOfLatestToast());
        // Picking the same start again keeps that end, so five days are stopped.
        pick(delay, R.id.milk_manager_delay_stop_time, stop);
        click(delay, R.id.milk_manager_delay_sure_btn);
        waitForReplies();
        assertTrue(delay.isFinishing());
        assertEquals(end.plusDays(5), store.city.milkOrder(RUNNING).end);
    }

    /** Taps the change of the running plan in the list: the web page of the change, with the plan. */
    private Intent changeLink(MilkManagerActivity manager) {
        waitForReplies();
        // The change button of the first row, the running plan, opens the change page.
        tap(row(manager.findViewById(R.id.milk_manager_listview), 0), R.id.milk_manager_adapter_change_category);
        Intent page = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the stub server's base URL plus the change page path.
        assertEquals(StubServer.baseUrl() + "page/milk_change", page.getStringExtra("webview_url"));
        return page;
    }

    /** Opens the date picker of the row and picks the day. */
    private static void pick(Activity activity, int id, LocalDate day) {
        click(activity, id);
        // Pending replies and main-looper work are finished first, so the latest dialog is this
        // picker.
        waitForReplies();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.setDate(String.valueOf(day.getYear()), String.format("%02d", day.getMonthValue()), String.format("%02d", day.getDayOfMonth()));
        tap(picker.findViewById(android.R.id.content), R.id.date_picker_sure);
    }

    // ---- helpers ----

    /** Waits until the app asks for an activity, and takes that request. */
    Intent started() {
        // peek leaves the intent queued, so nextStarted can take it.
        waitUntil("an activity started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** Waits until every reply asked for so far has arrived and been handled (each request shows a loading dialog till then). */
    static void waitForReplies() {
        // All three must hold at once: the pool is empty, which covers requests that show no
        // dialog; the main looper is idle, so posted reply handlers have run; and no loading
        // dialog is still up.
        waitUntil("the replies", () -> Requests.noneRunning() && shadowOf(Looper.getMainLooper()).isIdle()
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * The view must be a TextView or a subclass such as EditText or Button, or the cast fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same read on any subtree: a list row, a popup's content or a dialog.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of a list at the position, laid out as the list shows it. */
    static View row(ListView list, int position) {
        // Exact measure and layout sizes make the ListView build its child views, which it creates
        // only during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Children are indexed from the first visible position; a position not laid out within the
        // 4000 pixels gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Runs the click and then the main-looper work it posted; unlike waitForReplies, it does not
     * wait for requests.
     */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the six digits into the pay password dialog, a key at a time. */
    static void typePassword(Dialog dialog, String digits) {
        CaptchaPwdView pwd = dialog.findViewById(R.id.password_dialog_pwd);
        for (char c : digits.toCharArray()) {
            // Each digit is appended on its own, so the text-change handling runs once per key, as
            // for typing.
            pwd.getSecurityEdit().getText().append(c);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The logged-in user's plan list, and the detail of its first (running) plan. */
    private MilkManagerDetailActivity openRunningPlan() {
        logIn();
        MilkManagerActivity manager = launch(MilkManagerActivity.class);
        waitForReplies();
        // The click area of the first row, the running plan, opens its detail.
        tap(row(manager.findViewById(R.id.milk_manager_listview), 0), R.id.milk_manager_adapter_click_ll);
        MilkManagerDetailActivity detail = follow(nextStarted(), MilkManagerDetailActivity.class);
        waitForReplies();
        return detail;
    }
}
