/*
 * Robolectric tests for the person tab's order list, the order detail with its map route to the
 * shop, and the evaluation screen. Every test runs against a MallStore that it both seeds and
 * inspects. Tests create orders with newUnpaidOrder, move them to other states with setOrderState
 * and open screens from the person tab. They tap row buttons through tap, then confirm dialogs and
 * wait for toasts and replies before checking both the views and the store. Screens started by
 * another screen are brought up with follow or followKept, and a child's result is passed back
 * with receiveResult. The photo directory property that photoOnTheDevice sets is cleared after
 * each test.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.home.OrderEvaluateActivity;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.ui.person.AllOrderDetailActivity;
import com.calmetra.ui.person.AddressMapActivity;
import com.calmetra.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The order list and its actions, the order detail with the route to the shop, the evaluation. */
public class OrdersTest extends PersonTabTestBase {

    /**
     * View ids inside an order row. The detail reuses them for its state, number, action,
     * after-sales, pay and orange buttons.
     */
    private static final int STATE = R.id.order_new_list_adapter_tv_state;
    private static final int NUMBER = R.id.order_new_list_adapter_tv_order;
    private static final int ACTION = R.id.order_new_list_adapter_btn_order;
    private static final int SERVICE = R.id.order_new_list_adapter_btn_server;
    private static final int PAY = R.id.order_new_list_adapter_btn_pay;
    private static final int ORANGE = R.id.order_new_list_adapter_orangebtn;

    /**
     * JUnit gives each test a fresh folder for the evaluation photo and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder photos = new TemporaryFolder();

    /**
     * The folder is deleted after each test, so the property that points at it is cleared too.
     * Other tests then see no photo directory.
     */
    @After
    public void noPhotos() {
        System.clearProperty("calmetra.photo.dir");
    }

    /**
     * An order row is matched by its order-number text.
     */
    private static View orderRow(RecyclerView list, String number) {
        return row(list, NUMBER, number);
    }

    /**
     * performClick would run a hidden button's listener anyway, so this first checks that the
     * button is shown and carries the expected label. After the click, idleFor(10) runs whatever
     * the click posted.
     */
    private static void tap(View row, int button, String label) {
        Button b = row.findViewById(button);
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals(label, b.getText().toString());
        b.performClick();
        idleFor(10);
    }

    /** Opens an order's detail the way the order list does, by tapping its row. */
    private AllOrderDetailActivity openDetail(String number) {
        // Opens the list from the person tab first. The other overload reuses a list that is
        // already open, so several details can come from the same list.
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);
        return openDetail(orders, number);
    }

    private AllOrderDetailActivity openDetail(AllOrderActivity orders, String number) {
        RecyclerView list = orders.findViewById(R.id.all_order_layout_recyclerview);
        orderRow(list, number).performClick();
        AllOrderDetailActivity detail = follow(started(AllOrderDetailActivity.class), AllOrderDetailActivity.class);
        // The detail loads its order after it starts, so replies are handled before it is
        // returned.
        waitForReplies();
        return detail;
    }

    private static List<View> goodsRows(AllOrderDetailActivity detail) {
        ViewGroup goods = detail.findViewById(R.id.all_order_goods_list_recyclerview);
        // The goods RecyclerView is the first child of this container.
        return rows((RecyclerView) goods.getChildAt(0), R.id.shopcart_adapter_item_name_tv);
    }

    /** A small PNG in the folder that the photo picker stand-in picks from. */
    private void photoOnTheDevice() throws IOException {
        // An 8×8 bitmap written as PNG gives the album a real image file to pick. The quality
        // value does not change PNG output.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photos.newFile("shot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property names the folder, not the file, and is set only after the file is written.
        System.setProperty("calmetra.photo.dir", photos.getRoot().getAbsolutePath());
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void openTab(AllOrderActivity orders, int index) {
        LinearLayout tabs = orders.findViewById(R.id.all_order_layout_view_top_ll);
        // Each tab is tapped through its text view. Replies are then handled so the list shows
        // that tab's orders.
        tabs.getChildAt(index).findViewById(R.id.tab_item_layout_tv).performClick();
        waitForReplies();
    }

    @Test
    public void orderListShowsEachTabsOrdersAndPagesOn() {
        // Ten new orders fill the first page, so the store's two earlier orders appear only after
        // pulling up.
        for (int i = 0; i < 10; i++) {
            newUnpaidOrder();
        }
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.all_order_layout_recyclerview);
        assertEquals(10, rows(list, STATE).size());
        // The new unpaid orders are listed ahead of the two earlier ones.
        assertEquals("待付款", text(rows(list, STATE).get(0), STATE));

        // Pulling up loads the next page: 10 + 2 = 12 rows, with the earlier orders at positions
        // 10 and 11.
        pullUp(orders.findViewById(R.id.all_order_layout_refreshLayout), list);
        waitForReplies();
        List<View> all = rows(list, STATE);
        assertEquals(12, all.size());
        assertEquals("交易完成", text(all.get(10), STATE));
        assertEquals("202411150001", text(all.get(10), NUMBER));
        assertEquals("待评价", text(all.get(11), STATE));

        // Tab 4 lists only the order waiting for evaluation.
        openTab(orders, 4);
        List<View> toEvaluate = rows(list, STATE);
        assertEquals(1, toEvaluate.size());
        assertEquals("202412010001", text(toEvaluate.get(0), NUMBER));

        // Tab 2 has no orders, so the empty view shows and the list is hidden.
        openTab(orders, 2);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.all_order_layout_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aTabTappedBeforeTheEarlierTabsOrdersArriveShowsOnlyItsOwnOrders() {
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.all_order_layout_recyclerview);
        LinearLayout tabs = orders.findViewById(R.id.all_order_layout_view_top_ll);
        // Both tabs are tapped before any reply is handled. The assertions show that the reply for
        // tab 0 adds nothing to tab 4's list.
        tabs.getChildAt(0).findViewById(R.id.tab_item_layout_tv).performClick();
        tabs.getChildAt(4).findViewById(R.id.tab_item_layout_tv).performClick();
        waitForReplies();
        List<View> toEvaluate = rows(list, STATE);
        assertEquals(1, toEvaluate.size());
        assertEquals("202412010001", text(toEvaluate.get(0), NUMBER));
    }

    @Test
    public void orderRowsCancelDeleteConfirmReceiptAndRefundThroughTheServer() {
        String unpaid = newUnpaidOrder();
        String sending = newUnpaidOrder();
        store.setOrderState(sending, MallStore.SENDING);
        String closedByShop = newUnpaidOrder();
        // The order is paid first so that there is money to return. The balance is read after
        // paying, so the final check measures only the refund.
        server("pay", "aid", AID, "orderIds", closedByShop);
        store.setOrderState(closedByShop, MallStore.SHOP_CLOSED);
        long balance = store.user(PHONE).balance;

        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.all_order_layout_recyclerview);

        assertEquals("待付款", text(orderRow(list, unpaid), STATE));
        tap(orderRow(list, unpaid), ACTION, "取消订单");
        confirmDialog("确认取消订单？");
        waitForToast("订单已取消");
        waitForReplies();
        assertEquals(MallStore.CLOSED, store.order(unpaid).state);
        assertEquals("已关闭", text(orderRow(list, unpaid), STATE));

        // 202411150001 is an earlier completed order, and its action button deletes it.
        tap(orderRow(list, "202411150001"), ACTION, "删除订单");
        confirmDialog("是否删除此订单？");
        waitForToast("订单已删除");
        waitForReplies();
        assertTrue(store.order("202411150001").deleted);
        // Three new orders and the two earlier ones make five rows. Deleting one leaves four.
        assertEquals(4, rows(list, STATE).size());

        // A SENDING order shows 待自提, and its orange button confirms receipt.
        assertEquals("待自提", text(orderRow(list, sending), STATE));
        tap(orderRow(list, sending), ORANGE, "确认收货");
        waitForToast("确认收货成功");
        waitForReplies();
        assertEquals(MallStore.TO_EVALUATE, store.order(sending).state);
        assertEquals("待评价", text(orderRow(list, sending), STATE));

        assertEquals("关闭", text(orderRow(list, closedByShop), STATE));
        tap(orderRow(list, closedByShop), ORANGE, "退款返还");
        // A wrong password brings an error toast, keeps the dialog open and leaves the order
        // SHOP_CLOSED. The right password then refunds.
        typePassword("000000");
        waitForToast("密码错误");
        assertTrue(dialogWith(R.id.captcha_pwd_et).isShowing());
        assertEquals(MallStore.SHOP_CLOSED, store.order(closedByShop).state);
        typePassword("123456");
        waitForToast("退款已返还至余额");
        waitForReplies();
        assertEquals(MallStore.CLOSED, store.order(closedByShop).state);
        // A new unpaid order costs ¥6.50 (the unpaid detail shows this), so 650 hundredths return
        // to the balance.
        assertEquals(balance + 650, store.user(PHONE).balance);
        assertEquals("已关闭", text(orderRow(list, closedByShop), STATE));
    }

    @Test
    public void orderRowsPayAgainEvaluateCallTheShopAndOpenTheDetail() {
        String unpaid = newUnpaidOrder();
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.all_order_layout_recyclerview);

        View toEvaluate = orderRow(list, "202412010001");
        // An order awaiting evaluation shows no pay button.
        assertEquals(View.GONE, toEvaluate.findViewById(PAY).getVisibility());
        tap(toEvaluate, ORANGE, "评价");
        Intent evaluate = started(OrderEvaluateActivity.class);
        assertEquals("202412010001", evaluate.getStringExtra("all_order_item_id"));
        // The evaluate screen receives the order's two goods as a serializable list.
        assertEquals(2, ((List<?>) evaluate.getSerializableExtra("all_order_good_list")).size());

        tap(toEvaluate, SERVICE, "申请售后");
        // The after-sales dialog shows the shop's phone number. Confirming it starts a call to
        // that number.
        confirmDialog("0571-8800-1001");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-8800-1001", call.getDataString());

        orderRow(list, "202412010001").performClick();
        assertEquals("202412010001", started(AllOrderDetailActivity.class).getStringExtra("all_order_item_id"));

        // The pay button on an unpaid row opens that order's detail, which offers the payment
        // choices.
        tap(orderRow(list, unpaid), PAY, "继续付款");
        Intent pay = started(AllOrderDetailActivity.class);
        assertEquals(unpaid, pay.getStringExtra("all_order_item_id"));
        AllOrderDetailActivity detail = follow(pay, AllOrderDetailActivity.class);
        waitForReplies();
        // Paying with Alipay ends in a failure toast. One payment is recorded but not paid, the
        // order stays unpaid and the detail stays open.
        dialogWith(R.id.joint_pay_alipay_rl).findViewById(R.id.joint_pay_alipay_rl).performClick();
        waitForToast("支付失败");
        assertEquals(1, store.payments().size());
        assertFalse(store.payments().get(0).paid);
        assertEquals(MallStore.UNPAID, store.order(unpaid).state);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void orderDetailShowsGoodsPricesAddressAndStateAndRoutesToTheShop() {
        AllOrderDetailActivity detail = openDetail("202411150001");
        // picked up at the shop: the shop's address, which leads to the map
        assertEquals("卡美超市(平安路店)", text(detail, R.id.all_order_item_address_name));
        assertEquals("0571-8800-1001", text(detail, R.id.all_order_item_address_phone));
        assertEquals("平安路88号", text(detail, R.id.all_order_item_address_full));
        List<View> goods = goodsRows(detail);
        assertEquals(1, goods.size());
        assertEquals("东北大米", text(goods.get(0), R.id.shopcart_adapter_item_name_tv));
        assertEquals("x1", text(goods.get(0), R.id.shopcart_adapter_item_count_tv));
        assertEquals("¥39.90", text(detail, R.id.all_order_item_googs_price));
        // With no coupon and no points, the real payment equals the goods price: 39.90 − 0.00 =
        // 39.90.
        assertEquals("-¥0.00", text(detail, R.id.all_order_item_couponsout));
        assertEquals("0积分", text(detail, R.id.all_order_item_integral_out));
        assertEquals("¥39.90", text(detail, R.id.all_order_item_really_pay));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_order_item_receive_laugh_layout).getVisibility());
        assertEquals("删除订单", text(detail, ACTION));
        assertEquals("申请售后", text(detail, SERVICE));
        assertEquals(View.GONE, detail.findViewById(ORANGE).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_order_evaluate_ll).getVisibility());
        // The earlier evaluation shows two tag views and its text.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.all_order_item_evaluate_tv_content)).getChildCount());
        assertEquals("大米很香", text(detail, R.id.all_order_item_evaluate_tv_txt));

        click(detail, R.id.confirm_order_secletaddress_rl);
        AddressMapActivity map = follow(started(AddressMapActivity.class), AddressMapActivity.class);
        // The route is drawn once the route reply arrives, so the test polls for exactly one
        // polyline.
        AMap aMap = ((MapView) map.findViewById(R.id.address_map)).getMap();
        waitUntil("route", () -> aMap.getPolylines().size() == 1);
        List<LatLng> route = aMap.getPolylines().get(0).getPoints();
        // Only the first and last points are compared, each within 1e-6 degrees.
        assertEquals(30.2790, route.get(0).latitude, 1e-6);
        assertEquals(120.1590, route.get(0).longitude, 1e-6);
        assertEquals(30.28, route.get(route.size() - 1).latitude, 1e-6);
        assertEquals(120.16, route.get(route.size() - 1).longitude, 1e-6);
    }

    @Test
    public void deliveredOrderDetailShowsTheReceiverAndNoMap() {
        // A delivered order's address block shows the receiver, not the shop.
        AllOrderDetailActivity detail = openDetail("202412010001");
        assertEquals("张三", text(detail, R.id.all_order_item_address_name));
        assertEquals("13800000001", text(detail, R.id.all_order_item_address_phone));
        assertEquals("平安路小区3幢2单元501", text(detail, R.id.all_order_item_address_full));
        assertEquals(2, goodsRows(detail).size());
        assertEquals("¥45.50", text(detail, R.id.all_order_item_googs_price));
        assertEquals("10积分", text(detail, R.id.all_order_item_integral_out));
        assertEquals("尽快送达", text(detail, R.id.all_order_item_receive_time));
        assertEquals("评价", text(detail, ORANGE));
        // The address row is disabled, so no map opens for this order.
        assertFalse(detail.findViewById(R.id.confirm_order_secletaddress_rl).isEnabled());
    }

    @Test
    public void unpaidOrderDetailPaysThroughWeChatUnpaidThenCancelsAndDeletes() {
        String unpaid = newUnpaidOrder();
        AllOrderDetailActivity detail = openDetail(unpaid);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_order_pay_Layout).getVisibility());
        assertEquals("¥6.50", text(detail, R.id.all_order_obligation));
        // The countdown text is set by a timer, so the test polls until it begins with 去付款（.
        waitUntil("countdown", () -> text(detail, R.id.all_order_countdown).startsWith("去付款（"));
        // [45] accepts 14 or 15 minutes, in case a minute passes between creating the order and
        // reading the tip.
        assertTrue(text(detail, R.id.all_order_item_tip1).matches("订单待付款1[45]分钟后关闭"));

        click(detail, R.id.all_order_still_pay_layout);
        dialogWith(R.id.joint_pay_weixin_rl).findViewById(R.id.joint_pay_weixin_rl).performClick();
        waitForReplies();
        // The payment record carries the order id and the wechat channel before the WeChat result
        // screen is followed.
        assertEquals(unpaid, store.payments().get(0).ids.get(0));
        assertEquals("wechat", store.payments().get(0).channel);
        // The WeChat entry screen reports a cancelled payment. Nothing is paid and the order stays
        // unpaid.
        follow(nextStarted(), WXPayEntryActivity.class);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(store.payments().get(0).paid);
        assertEquals(MallStore.UNPAID, store.order(unpaid).state);

        click(detail, R.id.all_order_layout_del_tv);
        confirmDialog("是否取消此订单");
        waitForToast("订单已取消");
        waitForReplies();
        assertEquals(MallStore.CLOSED, store.order(unpaid).state);
        // After cancelling, the closed-order block replaces the pay block and the service button
        // reads 联系客服.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_order_item_receive_depression_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.all_order_pay_Layout).getVisibility());
        assertEquals("联系客服", text(detail, SERVICE));

        // The detail's buttons are searched in its whole window, because they are not inside a
        // list row.
        tap(detail.getWindow().getDecorView(), ACTION, "删除订单");
        confirmDialog("是否删除此订单？");
        waitForToast("订单已删除");
        // Deleting from the detail finishes it and marks the order deleted in the store.
        assertTrue(detail.isFinishing());
        assertTrue(store.order(unpaid).deleted);
    }

    @Test
    public void theUnpaidOrdersCountdownStopsWithItsScreen() {
        String unpaid = newUnpaidOrder();
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);
        orderRow(orders.findViewById(R.id.all_order_layout_recyclerview), unpaid).performClick();
        // The controller is kept so the detail's lifecycle can be driven to destroy.
        ActivityController<AllOrderDetailActivity> detail = followKept(started(AllOrderDetailActivity.class), AllOrderDetailActivity.class);
        waitForReplies();
        waitUntil("countdown", () -> text(detail.get(), R.id.all_order_countdown).startsWith("去付款（"));
        // The text is read after destroy and compared again after 3000 ms of idle time. A timer
        // still running would change it.
        detail.pause().stop().destroy();
        String shown = text(detail.get(), R.id.all_order_countdown);
        idleFor(3000);
        assertEquals(shown, text(detail.get(), R.id.all_order_countdown));
    }

    @Test
    public void anOrderDeletedMeanwhileLeavesItsDetailsAddressRowUntouchable() {
        String unpaid = newUnpaidOrder();
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);
        // The order is marked deleted after the list has loaded. Only the detail's own reply sees
        // the deletion.
        store.order(unpaid).deleted = true;
        View row = openDetail(orders, unpaid).findViewById(R.id.confirm_order_secletaddress_rl);
        // performClick runs the listener even on a disabled view, so a real down and up touch is
        // sent at 5,5 instead. Touch dispatch goes through the view's enabled and clickable
        // checks. The up comes 50 ms later, which is a tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(200);
        // No screen was started, so the row opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void orderDetailConfirmsReceiptAndRefundsAnOrderTheShopClosed() {
        String sending = newUnpaidOrder();
        store.setOrderState(sending, MallStore.SENDING);
        String closedByShop = newUnpaidOrder();
        server("pay", "aid", AID, "orderIds", closedByShop);
        store.setOrderState(closedByShop, MallStore.SHOP_CLOSED);
        long balance = store.user(PHONE).balance;
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_all_order_tv, AllOrderActivity.class);

        // Both details are opened from the same list, which stays open between them.
        AllOrderDetailActivity detail = openDetail(orders, sending);
        assertEquals("配货已完成等待自提", text(detail, R.id.all_order_item_tip3));
        tap(detail.getWindow().getDecorView(), ORANGE, "确认收货");
        waitForToast("确认收货成功");
        waitForReplies();
        assertEquals(MallStore.TO_EVALUATE, store.order(sending).state);
        // Confirming receipt sets RESULT_OK on the detail. The orange button then offers
        // evaluation.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("评价", text(detail, ORANGE));
        // The first detail is finished before the second one opens.
        detail.finish();

        detail = openDetail(orders, closedByShop);
        tap(detail.getWindow().getDecorView(), ORANGE, "退款返还");
        typePassword("123456");
        waitForToast("退款已返还至余额");
        waitForReplies();
        assertEquals(balance + 650, store.user(PHONE).balance);
        assertEquals(MallStore.CLOSED, store.order(closedByShop).state);
        // After the refund, the closed order's action button deletes it.
        assertEquals("删除订单", text(detail, ACTION));
    }

    @Test
    public void evaluationSendsStarsWordsTextAndPhotoAndTheDetailShowsIt() throws IOException {
        // The photo must exist before the album is opened.
        photoOnTheDevice();
        AllOrderDetailActivity detail = openDetail("202412010001");
        tap(detail.getWindow().getDecorView(), ORANGE, "评价");
        Intent toEvaluate = started(OrderEvaluateActivity.class);
        OrderEvaluateActivity evaluate = follow(toEvaluate, OrderEvaluateActivity.class);
        waitForReplies();

        ViewGroup words = evaluate.findViewById(R.id.order_evaluate_layout_tv_content);
        // There are six tag check boxes. Ticking children 0 and 2 sends 送货及时 and 商品新鲜, in that
        // order.
        assertEquals(6, words.getChildCount());
        assertEquals("送货及时", ((CheckBox) words.getChildAt(0)).getText().toString());
        ((CheckBox) words.getChildAt(0)).setChecked(true);
        ((CheckBox) words.getChildAt(2)).setChecked(true);
        // Stars count from 0, so tapping star2 sends level 3. The detail then shows stars 0 to 2
        // filled with star1 and star3 empty with star0.
        click(evaluate, R.id.order_evaluate_layout_evaluate_star2);
        ((EditText) evaluate.findViewById(R.id.order_evaluate_layout_et)).setText("送得很快");

        // Picking from the album loads the PNG into slot 1, shows its close button and opens slot
        // 2.
        click(evaluate, R.id.order_evaluate_layout_iv1);
        dialogWith(R.id.photo_edit_dialog_btn_xiangce).findViewById(R.id.photo_edit_dialog_btn_xiangce).performClick();
        idleFor(10);
        assertEquals(View.VISIBLE, evaluate.findViewById(R.id.order_evaluate_layout_img_close1).getVisibility());
        assertEquals(View.VISIBLE, evaluate.findViewById(R.id.order_evaluate_layout_iv2).getVisibility());

        click(evaluate, R.id.order_evaluate_layout_submit);
        waitForToast("评价成功");
        assertTrue(evaluate.isFinishing());
        MallStore.Order order = store.order("202412010001");
        assertEquals(MallStore.DONE, order.state);
        assertEquals("3", order.evaluateLevel);
        assertEquals(Arrays.asList("送货及时", "商品新鲜"), order.evaluateTags);
        assertEquals("送得很快", order.evaluateContent);
        assertEquals(1, order.evaluateImages.size());

        // The evaluate screen's result code is passed to the detail with no data intent. The
        // detail then reloads and shows the evaluation.
        shadowOf(detail).receiveResult(toEvaluate, shadowOf(evaluate).getResultCode(), null);
        waitForReplies();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.all_order_evaluate_ll).getVisibility());
        assertEquals(R.drawable.star1, drawableOf(detail.findViewById(R.id.order_evaluate_layout_evaluate_star2)));
        assertEquals(R.drawable.star0, drawableOf(detail.findViewById(R.id.order_evaluate_layout_evaluate_star3)));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.all_order_item_evaluate_tv_content)).getChildCount());
        assertEquals("送得很快", text(detail, R.id.all_order_item_evaluate_tv_txt));
        // The one picked photo appears as one image view in the detail.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.all_order_item_evaluate_iv_content)).getChildCount());
        // A DONE order shows no orange button.
        assertEquals(View.GONE, detail.findViewById(ORANGE).getVisibility());
    }

    @Test
    public void evaluationWithoutStarsOrTextSendsFiveStarsAndNoText() {
        // The list is opened here through the person tab's evaluate entry, not the all-orders
        // entry.
        AllOrderActivity orders = openFromPersonTab(R.id.person_fragment_evaluate_ll, AllOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.all_order_layout_recyclerview);
        tap(orderRow(list, "202412010001"), ORANGE, "评价");
        OrderEvaluateActivity evaluate = follow(started(OrderEvaluateActivity.class), OrderEvaluateActivity.class);
        waitForReplies();
        // Submitting without touching anything sends level 5, empty text, no tags and no images.
        click(evaluate, R.id.order_evaluate_layout_submit);
        waitForToast("评价成功");
        assertTrue(evaluate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        MallStore.Order order = store.order("202412010001");
        assertEquals("5", order.evaluateLevel);
        assertEquals("", order.evaluateContent);
        assertTrue(order.evaluateTags.isEmpty());
        assertTrue(order.evaluateImages.isEmpty());
        assertEquals(MallStore.DONE, order.state);
    }
}
