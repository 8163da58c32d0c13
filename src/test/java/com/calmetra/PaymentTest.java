/*
 * Drives a logged-in checkout to the payment choice and checks what the Alipay and WeChat pay
 * calls answer back. Each test taps a channel row in the choice dialog, then checks the toast,
 * that the confirm screen closes, the payment record the store keeps and the request handed to the
 * pay SDK. The order list the app then starts is opened to read the order's state. An order counts
 * as paid on the server only after the test itself calls confirmPayment.
 */
package com.calmetra;

import static com.calmetra.Views.root;
import static com.calmetra.Views.row;
import static com.calmetra.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Payment: the payment choice after submitting, through the Alipay and WeChat stand-ins. */
public class PaymentTest extends CheckoutTestBase {

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaidInTheOrderList() {
        logIn();
        // toPaymentChoice leaves the confirm screen open behind the payment choice dialog; the
        // order already exists in the store by then.
        ConfirmOrderActivity order = toPaymentChoice(launch(MainActivity.class));
        MallStore.Order made = store.orders(AID).get(0);
        // No paid answer was asked for, so the Alipay call answers unpaid and the app shows the
        // failure toast.
        latestDialog().findViewById(R.id.joint_pay_alipay_rl).performClick();
        // The app closes the confirm screen and starts the order list whichever way the payment
        // went.
        Intent list = waitForStart(AllOrderActivity.class);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        MallStore.Payment payment = store.payments().get(0);
        assertEquals("alipay", payment.channel);
        // The order info given to the Alipay call carries the server's trade number as a quoted
        // out_trade_no field.
        assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + payment.tradeNo + "\""));
        assertEquals(MallStore.UNPAID, store.order(made.id).state);
        assertShownAs(list, made.id, "待付款");
    }

    @Test
    public void wechatAnswersUnpaidThroughWXPayEntryActivityAndTheOrderStaysUnpaid() {
        logIn();
        ConfirmOrderActivity order = toPaymentChoice(launch(MainActivity.class));
        MallStore.Order made = store.orders(AID).get(0);
        latestDialog().findViewById(R.id.joint_pay_weixin_rl).performClick();
        // The WeChat answer comes back through WXPayEntryActivity, so that screen must be opened
        // before the app starts the order list.
        follow(waitForStart(WXPayEntryActivity.class), WXPayEntryActivity.class);
        Intent list = waitForStart(AllOrderActivity.class);

        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        MallStore.Payment payment = store.payments().get(0);
        assertEquals("wechat", payment.channel);
        // The prepay id is "wx" followed by the trade number, e.g. trade number T1 gives "wxT1".
        assertEquals("wx" + payment.tradeNo, WXAPIFactory.getLastPayReq().prepayId);
        assertEquals(MallStore.UNPAID, store.order(made.id).state);
        assertShownAs(list, made.id, "待付款");
    }

    @Test
    public void aPaidAnswerThatOnlyTheTestAsksForRunsThePaidPath() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        ConfirmOrderActivity order = toPaymentChoice(main);
        MallStore.Order made = store.orders(AID).get(0);
        // Only the next Alipay call answers paid; later calls go back to unpaid.
        PayTask.setNextPayPaid(true);
        latestDialog().findViewById(R.id.joint_pay_alipay_rl).performClick();
        Intent list = waitForStart(AllOrderActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        // The provider's notice reaches the server; the order list shows the order paid.
        assertTrue(store.confirmPayment(store.payments().get(0).tradeNo));
        assertShownAs(list, made.id, "待配送");

        // A second checkout from the same main screen makes a second order and a second payment.
        ConfirmOrderActivity second = toPaymentChoice(main);
        WXAPIFactory.setNextPayPaid(true);
        latestDialog().findViewById(R.id.joint_pay_weixin_rl).performClick();
        follow(waitForStart(WXPayEntryActivity.class), WXPayEntryActivity.class);
        // The second order list is not opened; the toast and the closed confirm screen are what
        // get checked.
        waitForStart(AllOrderActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }

    /** A cart of two apples, submitted without the balance (delivery asks for the pay password), at the payment choice. */
    private ConfirmOrderActivity toPaymentChoice(MainActivity main) {
        addToCart("30001");
        addToCart("30001");
        // Two adds of goods 30001 give a quantity of two at settlement.
        ConfirmOrderActivity order = settle(main);
        // Tapping the checkbox takes the balance off, so the whole sum, ¥25.60, is still to pay.
        click(order, R.id.confirm_order_balance_cb);
        assertEquals("¥25.60", text(order, R.id.confirm_order_still_pay));
        click(order, R.id.confirm_order_submit);
        // Delivery needs the pay password before the order is submitted.
        typePassword(latestDialog(), "123456");
        // The payment choice is shown when a dialog holding the Alipay row appears.
        waitUntil("the payment choice", () -> latestDialog().findViewById(R.id.joint_pay_alipay_rl) != null);
        return order;
    }

    /** Opens the order list the app started and finds the order in the state. */
    private void assertShownAs(Intent list, String orderId, String state) {
        AllOrderActivity orders = follow(list, AllOrderActivity.class);
        // Rows arrive with the list's reply, so this polls until a row shows the order number.
        waitUntil("the order list", () -> row(root(orders), R.id.order_new_list_adapter_tv_order, orderId) != null);
        // The state is looked for only inside that order's row, so other orders' states cannot
        // match.
        assertNotNull(orderId + " " + state, Views.find(row(root(orders), R.id.order_new_list_adapter_tv_order, orderId),
                R.id.order_new_list_adapter_tv_state, state));
    }
}
