/*
 * Tests of submitting an order from ConfirmOrderActivity with the member balance in use, after
 * CheckoutTestBase helpers fill the cart and settle to the confirm screen. The first checks the
 * pay-password dialog: a wrong password leaves it open and adds no order, and the right one
 * creates a paid order and opens AllOrderActivity. The second changes the cart on the server after
 * the preview, then answers the coupon and password dialogs. The change brings up the
 * amount-difference dialog, after which the order stays unpaid and the payment choice appears.
 */
package com.calmetra;

import static com.calmetra.Views.root;
import static com.calmetra.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calmetra.model.CarCountInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Submitting the order: ConfirmOrderActivity's submitTrade with the balance in use. */
public class SubmitOrderTest extends CheckoutTestBase {

    @Test
    public void theBalanceNeedsThePayPasswordAndPaysAnOrderItCovers() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        addToCart("30001");
        addToCart("30001");
        ConfirmOrderActivity order = settle(main);
        // Two of goods 30001 at 1280 make 2560, which the balance covers, so nothing is left to
        // pay.
        assertEquals("¥0.00", text(order, R.id.confirm_order_still_pay));

        click(order, R.id.confirm_order_submit);
        Dialog password = latestDialog();
        assertEquals("会员卡密码验证", text(root(password), R.id.dialog_layout_tv_title));

        // A wrong password is refused as the server says, and asked again.
        typePassword(password, "111111");
        waitUntil("the refusal", () -> "会员卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isShowing());
        // The store already holds two orders for this user; the count staying at 2 shows that the
        // refused attempt made none.
        assertEquals(2, store.orders(AID).size());

        // The right one (set at first login) submits; the balance covers the order, which is paid at once.
        typePassword(password, "123456");
        waitForStart(AllOrderActivity.class);
        // The new order is listed first.
        MallStore.Order made = store.orders(AID).get(0);
        assertEquals(2560, made.total);
        assertEquals(MallStore.PAID, made.state);
        // The balance falls by exactly the total: 8850 − 2560 = 6290.
        assertEquals(8850 - 2560, store.user(PHONE).balance);
        assertTrue(order.isFinishing());
    }

    @Test
    public void aMoneyDifferenceIsResubmittedOnConfirmAndTheRestGoesToThePaymentChoice() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        addToCart("30001");
        addToCart("30003");
        ConfirmOrderActivity order = settle(main);
        // The 8850 balance leaves 1330 of the cart's total, shown as ¥13.30.
        assertEquals("¥13.30", text(order, R.id.confirm_order_still_pay));

        // The cart changes elsewhere after the preview: the server's total is no longer the one shown.
        String cartId = line("30001").id;
        // The API is called directly, so only the server's cart changes while the screen keeps its
        // preview; the wait checks that the line went from one to two.
        MallApi.changeCartCount(app, AID, cartId, "1", new Converter() {
            @Override
            public <T> T transform(T t) {
                return null;
            }
        }, CarCountInfo.class);
        waitUntil("the count changed", () -> count("30001") == 2);

        click(order, R.id.confirm_order_submit);
        Dialog coupon = latestDialog();
        // The coupon question comes first, and cancelling it leads on to the password dialog.
        assertEquals("有未使用优惠券,是否使用?", text(root(coupon), R.id.dialog_layout_tv_content));
        coupon.findViewById(R.id.dialog_layout_btn_cancel).performClick();
        typePassword(latestDialog(), "123456");
        waitUntil("the difference", () -> Views.find(root(latestDialog()), R.id.dialog_layout_tv_content, "订单金额有变化") != null);
        // The new total is 11460, the earlier 10180 plus one more 1280, shown as ¥114.60, and no
        // order exists yet.
        assertEquals("订单金额有变化，实付金额为¥114.60，是否继续提交？", text(root(latestDialog()), R.id.dialog_layout_tv_content));
        assertEquals(2, store.orders(AID).size());

        // Confirming resubmits at the new total; what the balance does not cover goes to the
        // payment choice, and the order stays unpaid.
        latestDialog().findViewById(R.id.dialog_layout_btn).performClick();
        waitUntil("the payment choice", () -> latestDialog().findViewById(R.id.joint_pay_alipay_rl) != null);
        assertEquals("付款方式", text(root(latestDialog()), R.id.dialog_layout_tv_title));
        MallStore.Order made = store.orders(AID).get(0);
        assertEquals(11460, made.total);
        assertEquals(MallStore.UNPAID, made.state);
    }
}
