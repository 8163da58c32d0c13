/*
 * Drives the wallet screens reached from the person tab and checks both what they show and what
 * the test store recorded. The bills test makes nine order payments through the server call before
 * opening the balance screen, then pages the bill list by pulling up. The recharge test selects a
 * card on the person tab and again on the balance screen. It follows each selection into the
 * charge screen and reads the payment the store holds for each channel. The coupons test adds
 * coupons and spends one on an order, then reads the usable list, pages it and switches to the
 * used or expired list.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.model.StoreCardInfo;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.StoreSetup;
import com.calmetra.ui.person.BalanceDetailActivity;
import com.calmetra.ui.person.ChargeDetailActivity;
import com.calmetra.ui.person.MyCouponsActivity;
import com.calmetra.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The balance with its bills, the store-card recharge, the coupons. */
public class WalletTest extends PersonTabTestBase {
    /**
     * These row ids serve two uses: collecting a list's rows, and reading the title or price text
     * of one row.
     */
    private static final int BILL = R.id.bill_adapter_item_title_tv;
    private static final int CARD = R.id.store_card_price_tv;
    private static final int COUPON = R.id.coupons_item_price;

    @Test
    public void balanceShowsBillsThatPageOn() {
        // Nine order payments of 6.50 each. With the earlier records they leave the list at 11
        // bills, one more than the 10 rows of its first page.
        for (int i = 0; i < 9; i++) {
            server("pay", "aid", AID, "orderIds", newUnpaidOrder());
        }
        BalanceDetailActivity balance = openFromPersonTab(R.id.person_fragment_balance_ll, BalanceDetailActivity.class);
        assertEquals("30.00", text(balance, R.id.balance_detail_currentba_tv));
        click(balance, R.id.balance_detail_bill_rl);
        RecyclerView bills = balance.findViewById(R.id.balance_detail_bill_module);
        assertEquals(View.VISIBLE, bills.getVisibility());
        List<View> page = rows(bills, BILL);
        assertEquals(10, page.size());
        assertEquals("订单支付", text(page.get(0), BILL));
        assertEquals("-6.50", text(page.get(0), R.id.bill_adapter_item_price_tv));

        // Pulling up on the refresh layout asks for the next page. The list then holds 11 rows,
        // and the oldest one, last in the list, is a +100.00 store-card recharge.
        pullUp(balance.findViewById(R.id.balance_detail_refreshlayout), bills);
        waitForReplies();
        List<View> all = rows(bills, BILL);
        assertEquals(11, all.size());
        assertEquals("会员卡充值", text(all.get(10), BILL));
        assertEquals("+100.00", text(all.get(10), R.id.bill_adapter_item_price_tv));
        // Only the last row shows the bottom view: row 10 has it visible and row 9 has it gone.
        assertEquals(View.VISIBLE, all.get(10).findViewById(R.id.bill_adapter_item_bottom_view).getVisibility());
        assertEquals(View.GONE, all.get(9).findViewById(R.id.bill_adapter_item_bottom_view).getVisibility());
    }

    @Test
    public void storeCardRechargeCreatesTheChargeAndThePaymentStandInsLeaveItUnpaid() {
        MainActivity main = personTab();
        RecyclerView cards = main.findViewById(R.id.person_fragment_recharge_recycler_view);
        List<View> shown = rows(cards, CARD);
        assertEquals(3, shown.size());
        // The first card starts selected. Clicking the second moves the mark, and the first one's
        // mark becomes INVISIBLE rather than GONE, so its row keeps its size. Rows are collected
        // again before their marks are read.
        assertEquals(View.VISIBLE, shown.get(0).findViewById(R.id.store_card_select_iv).getVisibility());
        shown.get(1).performClick();
        shown = rows(cards, CARD);
        assertEquals(View.INVISIBLE, shown.get(0).findViewById(R.id.store_card_select_iv).getVisibility());
        assertEquals(View.VISIBLE, shown.get(1).findViewById(R.id.store_card_select_iv).getVisibility());

        click(main, R.id.person_fragment_recharge_tv);
        ChargeDetailActivity charge = follow(started(ChargeDetailActivity.class), ChargeDetailActivity.class);
        // The card passed on is the selected second one: id s300, price 300.00, and 280.00 to pay.
        assertEquals("s300", ((StoreCardInfo) charge.getIntent().getSerializableExtra("store_card_info")).getCardId());
        assertEquals("300.00", text(charge, R.id.charge_detail_price));
        assertEquals("需支付280.00元", text(charge, R.id.charge_detail_paymoney_tv));
        // Choosing WeChat hides the charge_detail_zhi_cb box. The pay button then places the
        // charge, and two rounds of replies pass before the WeChat result screen is started.
        click(charge, R.id.charge_detail_weixin_rl);
        assertEquals(View.GONE, charge.findViewById(R.id.charge_detail_zhi_cb).getVisibility());
        click(charge, R.id.charge_detail_paymoney_tv);
        waitForReplies();
        waitForReplies();
        follow(nextStarted(), WXPayEntryActivity.class);
        // The result screen reports a cancelled payment and the charge screen stays open. The
        // store's first payment is a wechat charge whose cash of 28000 is the 280.00 in
        // hundredths, and it is still unpaid.
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(charge.isFinishing());
        MallStore.Payment wechat = store.payments().get(0);
        assertEquals("charge", wechat.kind);
        assertEquals("wechat", wechat.channel);
        assertEquals(28000, wechat.cash);
        assertFalse(wechat.paid);

        // The second recharge goes through the balance screen, whose card grid is the first child
        // of the recycler view container there. Its third card leads to a 900.00 payment.
        click(main, R.id.person_fragment_balance_ll);
        BalanceDetailActivity balance = follow(started(BalanceDetailActivity.class), BalanceDetailActivity.class);
        waitForReplies();
        RecyclerView grid = (RecyclerView) ((ViewGroup) balance.findViewById(R.id.balance_detail_recycler_view)).getChildAt(0);
        rows(grid, CARD).get(2).performClick();
        click(balance, R.id.balance_detail_recharge_sure);
        ChargeDetailActivity thousand = follow(started(ChargeDetailActivity.class), ChargeDetailActivity.class);
        assertEquals("需支付900.00元", text(thousand, R.id.charge_detail_paymoney_tv));
        click(thousand, R.id.charge_detail_paymoney_tv);
        // Without WeChat chosen, the payment goes to alipay and fails. Its 900.00 becomes a cash
        // of 90000 that stays unpaid, and the user's balance in the store reads 8850.
        waitForToast("支付失败");
        assertFalse(thousand.isFinishing());
        MallStore.Payment alipay = store.payments().get(1);
        assertEquals("alipay", alipay.channel);
        assertEquals(90000, alipay.cash);
        assertFalse(alipay.paid);
        assertEquals(8850, store.user(PHONE).balance);
    }

    @Test
    public void couponsShowUsableAndUsedOrExpiredOnesAndPageOn() {
        // Eleven fruit5 coupons push the usable list past its first page of 10, so pulling up
        // brings the count to 11.
        StoreSetup.addCoupons(store, AID, "fruit5", 11);
        String welcome = null;
        // Picks the usable coupon priced 10 as the one to spend. If several matched, the last
        // one's id would win.
        for (Object c : (List<?>) server("getCouponList", "aid", AID, "isCanUse", "1").get("list")) {
            if (((Map<?, ?>) c).get("price").equals("10")) {
                welcome = (String) ((Map<?, ?>) c).get("id");
            }
        }
        // an order that used the welcome coupon
        server("trade", "aid", AID, "shopId", SHOP, "addressId", "a1", "ids", "g30003x1&0&", "coupons", welcome,
                "isAgainSubmit", "1");

        MyCouponsActivity coupons = openFromPersonTab(R.id.person_fragment_coupon_rl, MyCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.mycoupons_recyclerview);
        List<View> usable = rows(list, COUPON);
        assertEquals(10, usable.size());
        assertEquals("¥5", text(usable.get(0), COUPON));
        assertEquals("满30元可用", text(usable.get(0), R.id.coupons_item_canuse));
        pullUp(coupons.findViewById(R.id.mycoupons_refreshLayout), list);
        waitForReplies();
        assertEquals(11, rows(list, COUPON).size());

        // Switching to the used or expired list shows the spent ¥10 coupon and a ¥20 one drawn in
        // #999999 text. With rows to show, the empty-list note stays gone.
        click(coupons, R.id.use_coupon_notcanuse_rl);
        waitForReplies();
        List<View> spent = rows(list, COUPON);
        assertEquals(2, spent.size());
        assertEquals("¥10", text(spent.get(0), COUPON));
        assertEquals("¥20", text(spent.get(1), COUPON));
        assertEquals(Color.parseColor("#999999"), ((TextView) spent.get(1).findViewById(COUPON)).getCurrentTextColor());
        assertEquals(View.GONE, coupons.findViewById(R.id.my_coupon_list_view_empty_tv).getVisibility());
    }
}
