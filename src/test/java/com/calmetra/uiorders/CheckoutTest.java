/*
 * Drives order confirmation and payment under Robolectric against the stub server's MallStore. A
 * goods list of the form "id@count;id@count" and a shop type go in as extras, and the tests wait
 * for the preview to come back before asserting on totals. They also cover the pay password and
 * the follow-on payment screen, whose order they look up in the store by the id it was started
 * with. Amounts on screen are in yuan, while the store's payable and balance are in cents. Unpaid
 * orders for the payment screen come from OrdersSetup, since no API request creates one directly.
 */
package com.calmetra.uiorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calmetra.R;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.OrdersSetup;
import com.calmetra.ui.shopcart.UseCouponActivity;
import com.calmetra.ui.shopcartview.ConfirmOrderTActivity;
import com.calmetra.ui.shopcartview.ConfirmOrderZActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.ui.shopcartview.PaySuccessActivity;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

/** The ui order confirmation and payment. */
public class CheckoutTest extends UiOrdersTestBase {

    /**
     * Starts a cart confirmation of shop type 2 for the given goods and returns once the preview
     * has filled the remaining-amount field, which is the signal that the server's reply has been
     * drawn.
     */
    private ConfirmOrderTActivity confirm(String goods) {
        logIn();
        ConfirmOrderTActivity order = launch(ConfirmOrderTActivity.class, new Intent(app, ConfirmOrderTActivity.class)
                .putExtra("confirm_shop_type_info", "2").putExtra("confirm_order_list_info", goods));
        waitUntil("the preview", () -> !text(order, R.id.confirm_order_new_view_tv_elsemoney).isEmpty());
        return order;
    }

    @Test
    public void cartOrderIsSubmittedWithTheGoodsCouponAndTotalShown() {
        // Two of 30001 and one of 30003 make 3 items, and they fall into one list row.
        ConfirmOrderTActivity order = confirm("30001@2;30003@1");
        assertEquals("张三", text(order, R.id.confirm_order_new_view_rl_tv_name));
        assertEquals(1, ((ListView) order.findViewById(R.id.confirm_order_new_view_lv)).getAdapter().getCount());
        assertEquals("共3件:", text(order, R.id.confirm_order_new_count_tv));
        assertEquals("¥0.00", text(order, R.id.confirm_order_new_express_tv));
        assertEquals("￥ 114.60", text(order, R.id.confirm_order_view_bottom_tv_heji));
        // The balance pays first, the gold beans only when ticked.
        assertEquals("￥88.50", text(order, R.id.confirm_order_new_view_tv_dikou));
        assertEquals("1个优惠券可用", text(order, R.id.confirm_order_new_view_coupon_count));

        click(order, R.id.confirm_order_new_coupon_rl);
        Intent toCoupons = started(UseCouponActivity.class);
        UseCouponActivity coupons = follow(toCoupons, UseCouponActivity.class);
        row(coupons.getWindow().getDecorView(), R.id.coupons_item_price, "10").performClick();
        shadowOf(order).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 10.00 coupon lowers the total from 114.60 to 104.60, and 104.60 minus the 88.50 of
        // balance leaves 16.10 still to pay.
        assertEquals("￥ 104.60", text(order, R.id.confirm_order_view_bottom_tv_heji));
        assertEquals("￥16.10", text(order, R.id.confirm_order_new_view_tv_elsemoney));

        click(order, R.id.confirm_order_view_btn_pay);
        typePassword("123456");
        Intent toPay = started(JointPayActivity.class);
        MallStore.Order made = store.order(toPay.getStringExtra("joint_order_id"));
        assertEquals(MallStore.UNPAID, made.state);
        assertEquals(2, made.lines.size());
        assertEquals("30001", made.lines.get(0).goodsId);
        assertEquals(2, made.lines.get(0).count);
        // payable is in cents: 10460 is the 104.60 shown after the coupon.
        assertEquals(10460, made.payable());
        assertTrue(made.useBalance);
        // The balance was used and the beans were not, since the beans were never ticked.
        assertFalse(made.useBeans);
        assertTrue(order.isFinishing());
    }

    @Test
    public void directBuyIsPickedUpAtTheChosenShop() {
        ConfirmOrderZActivity order = directBuy();
        assertEquals("到店自提", text(order, R.id.confirm_order_self_btn));
        // One of 30003 alone comes to 89.00.
        assertEquals("￥ 89.00", text(order, R.id.confirm_order_view_bottom_tv_heji));

        click(order, R.id.confirm_order_self_btn);
        tap((ListView) dialog().findViewById(R.id.pickup_point_dialog_lv), R.id.pickup_point_item_name_tv, "湖滨店");
        assertEquals("您当前选择的消费地点是卡美超市(湖滨店)", text(order, R.id.confirm_order_new_view_ziti_tv));
        // Picking a point sends a new preview, which must come back before paying.
        waitForReplies();

        click(order, R.id.confirm_order_view_btn_pay);
        answer(true);
        typePassword("123456");
        Intent toPay = started(JointPayActivity.class);
        MallStore.Order made = store.order(toPay.getStringExtra("joint_order_id"));
        // ps is "0" for pickup, against "1" for the delivered orders OrdersSetup makes; the shop
        // is the picked point, and the type is the 5 the screen was started with.
        assertEquals("0", made.ps);
        assertEquals("1002", made.shopId);
        assertEquals("5", made.uiType);
        assertEquals(8900, made.payable());
    }

    @Test
    public void balanceTakenOffStaysOffWhenThePickupPointIsChosen() {
        ConfirmOrderZActivity order = directBuy();
        // Turning the balance off makes the deduction 0.00.
        click(order, R.id.confirm_order_new_view_balance_rl);
        assertEquals("￥0.00", text(order, R.id.confirm_order_new_view_tv_dikou));

        click(order, R.id.confirm_order_self_btn);
        tap((ListView) dialog().findViewById(R.id.pickup_point_dialog_lv), R.id.pickup_point_item_name_tv, "湖滨店");
        waitForReplies();
        // The preview sent after the pickup point is picked must not turn the balance back on.
        assertEquals("￥0.00", text(order, R.id.confirm_order_new_view_tv_dikou));

        // No password is typed: with no balance used, the order goes straight on to the payment
        // screen.
        click(order, R.id.confirm_order_view_btn_pay);
        answer(true);
        Intent toPay = started(JointPayActivity.class);
        MallStore.Order made = store.order(toPay.getStringExtra("joint_order_id"));
        assertFalse(made.useBalance);
        // The whole 89.00 stays payable, since nothing was deducted.
        assertEquals(8900, made.payable());
    }

    @Test
    public void wrongPayPasswordMakesNoOrder() {
        ConfirmOrderTActivity order = confirm("30003@1");
        click(order, R.id.confirm_order_view_btn_pay);
        answer(true);
        typePassword("654321");
        // A wrong password gives a toast and leaves the screen open.
        waitForToast("交易密码错误");
        assertFalse(order.isFinishing());
        // The user's order count stays at 2, so nothing was created.
        assertEquals(2, store.orders(AID).size());
    }

    @Test
    public void orderThatTheBalanceCoversIsPaidAndShowsSuccess() {
        logIn();
        // One of 30007 at 59.00, with only the balance ticked, is within the 88.50 balance.
        String id = OrdersSetup.unpaidOrder(store, AID, "30007", 1, false, true);
        JointPayActivity pay = launch(JointPayActivity.class, new Intent(app, JointPayActivity.class)
                .putExtra("joint_order_id", id).putExtra("joint_type", "2"));
        waitUntil("the amounts", () -> !text(pay, R.id.joint_pay_add_price_tv).isEmpty());
        assertEquals("59.00元", text(pay, R.id.joint_pay_deduction_price_tv));
        assertEquals("0.00元", text(pay, R.id.joint_pay_add_price_tv));
        // Nothing is left to pay online, so the online choices are disabled.
        assertFalse(pay.findViewById(R.id.joint_pay_alipay_rb).isEnabled());

        click(pay, R.id.joint_pay_sure_btn);
        Intent toSuccess = started(PaySuccessActivity.class);
        assertEquals(MallStore.PAID, store.order(id).state);
        // 88.50 minus 59.00 leaves 29.50 of balance, held as 2950 cents.
        assertEquals(2950, store.userByAid(AID).balance);
        PaySuccessActivity success = follow(toSuccess, PaySuccessActivity.class);
        assertTrue(text(success, R.id.pay_success_view_tv).contains("59.00"));
        // The success text shows both the amount paid and the balance left.
        assertTrue(text(success, R.id.pay_success_view_tv).contains("29.50"));
    }

    @Test
    public void partLeftToPayGoesOnlineAndStaysUnpaid() {
        logIn();
        String id = OrdersSetup.unpaidOrder(store, AID, "30003", 2, true, true);
        JointPayActivity pay = launch(JointPayActivity.class, new Intent(app, JointPayActivity.class)
                .putExtra("joint_order_id", id).putExtra("joint_type", "2"));
        waitUntil("the amounts", () -> !text(pay, R.id.joint_pay_add_price_tv).isEmpty());
        // 178.00: 12.00 of gold beans and 88.50 of balance, 77.50 to pay.
        assertEquals("100.50元", text(pay, R.id.joint_pay_deduction_price_tv));
        assertEquals("77.50元", text(pay, R.id.joint_pay_add_price_tv));

        click(pay, R.id.joint_pay_sure_btn);
        // 77.50 is left to pay online, so confirming without picking a method is refused.
        waitForToast("请选择支付方式");
        click(pay, R.id.joint_pay_alipay_rl);
        click(pay, R.id.joint_pay_sure_btn);
        // The order info handed to PayTask must carry the online part, 77.50, not the whole
        // 178.00.
        waitUntil("the Alipay stand-in", () -> PayTask.getLastOrderInfo() != null && PayTask.getLastOrderInfo().contains("77.50"));
        waitForReplies();
        click(pay, R.id.joint_pay_weixin_rl);
        click(pay, R.id.joint_pay_sure_btn);
        Intent answer = started(WXPayEntryActivity.class);
        // Following the WeChat Pay screen opens nothing further and marks nothing paid.
        follow(answer, WXPayEntryActivity.class);
        waitForReplies();
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(MallStore.UNPAID, store.order(id).state);
        // The balance stays at 8850 cents: the 88.50 is not taken while the online part is unpaid.
        assertEquals(8850, store.userByAid(AID).balance);
    }

    @Test
    public void directBuyWhoseAmountChangedIsMadeWhenTheUserGoesOn() {
        ConfirmOrderZActivity order = directBuy();
        click(order, R.id.confirm_order_self_btn);
        tap((ListView) dialog().findViewById(R.id.pickup_point_dialog_lv), R.id.pickup_point_item_name_tv, "湖滨店");
        waitForReplies();
        click(order, R.id.confirm_order_new_coupon_rl);
        Intent toCoupons = started(UseCouponActivity.class);
        UseCouponActivity coupons = follow(toCoupons, UseCouponActivity.class);
        row(coupons.getWindow().getDecorView(), R.id.coupons_item_price, "10").performClick();
        shadowOf(order).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 10.00 coupon lowers the direct buy from 89.00 to 79.00.
        assertEquals("￥ 79.00", text(order, R.id.confirm_order_view_bottom_tv_heji));

        // The coupon is worth less by the time the order is sent: the server asks whether to go on.
        for (MallStore.Coupon coupon : store.coupons(AID)) {
            if (coupon.price == 10) {
                coupon.price = 5;
            }
        }
        click(order, R.id.confirm_order_view_btn_pay);
        typePassword("123456");
        // Answering false to the server's question about the changed amount goes on with the
        // order.
        answer(false);
        Intent toPay = started(JointPayActivity.class);
        MallStore.Order made = store.order(toPay.getStringExtra("joint_order_id"));
        assertNotNull(made);
        // The order is made at the coupon's new value: 89.00 minus 5.00 is 84.00, so 8400 cents.
        assertEquals(8400, made.payable());
    }

    /** The logged-in user's direct buy of one 30003 (a type-5 goods), with its preview in. */
    private ConfirmOrderZActivity directBuy() {
        logIn();
        ConfirmOrderZActivity order = launch(ConfirmOrderZActivity.class, new Intent(app, ConfirmOrderZActivity.class)
                .putExtra("confirm_shop_type_info", "5").putExtra("confirm_order_list_info", "30003@1")
                .putExtra("confirm_is_direct_buy", true));
        // Same readiness signal as confirm: the remaining-amount field fills once the preview has
        // arrived.
        waitUntil("the preview", () -> !text(order, R.id.confirm_order_new_view_tv_elsemoney).isEmpty());
        return order;
    }
}
