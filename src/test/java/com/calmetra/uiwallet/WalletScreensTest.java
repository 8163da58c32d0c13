/*
 * Drives the wallet screens end to end against the stub server. Each test logs in or opens the
 * person tab, types into fields and clicks buttons, then reads both the screen and the server's
 * MallStore to check whether money moved. The store keeps amounts in whole cents, which yuan turns
 * into strings before comparing; the seeded user's balance reads 88.50. Server replies arrive off
 * the main thread, so steps that send requests are followed by waitForReplies, waitUntil or
 * waitForToast before the next assertion. Pay passwords go through typePayPassword, which first
 * waits for the password dialog to show.
 */
package com.calmetra.uiwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.PersonTabTestBase;
import com.calmetra.R;
import com.calmetra.model.GetCashInfo;
import com.calmetra.model.SaomaInfo;
import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.mainchildview.FacePayActivity;
import com.calmetra.ui.personview.AccountChargeActivity;
import com.calmetra.ui.personview.ChargeSuccessActivity;
import com.calmetra.ui.personview.GetCashActivity;
import com.calmetra.ui.personview.GetCashAddActivity;
import com.calmetra.ui.personview.GetCashDetailActivity;
import com.calmetra.ui.personview.TransferAccountActivity;
import com.calmetra.ui.personview.TransferAccountSuccessActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.ui.shopcartview.PaySuccessActivity;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** The ui version's recharge, withdrawal, transfer and face pay screens against the stub server. */
public class WalletScreensTest extends PersonTabTestBase {
    /**
     * The second account, used as the transfer target; transferScreen creates it by an SMS login,
     * and its balance starts at 0.00, as the refusal test checks.
     */
    private static final String FRIEND_PHONE = "13900000002";

    // ---- recharge ----

    @Test
    public void anAlipayRechargeThatTheStandInLeavesUnpaidIsQueriedAndClosed() {
        logIn();
        AccountChargeActivity charge = launch(AccountChargeActivity.class);
        type(charge, R.id.dialog_charge_layout_et_money, "50");
        click(charge, R.id.dialog_charge_layout_btn_sure);
        // The charge is marked closed only after the app has asked for its status; the isEmpty
        // check keeps get(0) from throwing while no charge exists yet.
        waitUntil("the charge's status asked", () -> !store.charges(AID).isEmpty() && store.charges(AID).get(0).closed);
        MallStore.Charge c = store.charges(AID).get(0);
        // 50 yuan typed becomes 5000 cents on the server.
        assertEquals(5000, c.price);
        assertFalse(c.paid);
        assertEquals("alipay", store.payments().get(0).channel);
        // An unpaid charge starts no success screen and leaves the balance at 88.50.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("88.50", yuan(store.userByAid(AID).balance));
    }

    @Test
    public void aWeChatRechargeShowsTheAmountOnlyWhenWeChatAnswersPaid() {
        logIn();
        AccountChargeActivity charge = launch(AccountChargeActivity.class);
        click(charge, R.id.dialog_charge_weixin_ll);
        type(charge, R.id.dialog_charge_layout_et_money, "20.5");
        click(charge, R.id.dialog_charge_layout_btn_sure);
        waitForReplies();
        // This first WeChat pay is answered as cancelled, so only a toast appears and nothing
        // further is started.
        follow(started(WXPayEntryActivity.class), WXPayEntryActivity.class);
        waitForToast("用户取消支付");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Makes the next WeChat pay report success, so the second round must open the success
        // screen with the typed amount.
        WXAPIFactory.setNextPayPaid(true);
        charge = launch(AccountChargeActivity.class);
        click(charge, R.id.dialog_charge_weixin_ll);
        type(charge, R.id.dialog_charge_layout_et_money, "20.5");
        click(charge, R.id.dialog_charge_layout_btn_sure);
        waitForReplies();
        follow(started(WXPayEntryActivity.class), WXPayEntryActivity.class);
        ChargeSuccessActivity success = follow(started(ChargeSuccessActivity.class), ChargeSuccessActivity.class);
        assertEquals("您已成功充值20.5元到示例钱包账户", text(success, R.id.recharge_success_view_tv));
        List<MallStore.Charge> charges = store.charges(AID);
        assertEquals(2, charges.size());
        // 20.5 yuan is 2050 cents; it sits at index 1 because the cancelled first attempt left its
        // own charge at index 0.
        assertEquals(2050, charges.get(1).price);
        assertFalse(charges.get(1).paid); // until WeChat's notice reaches the server
    }

    // ---- withdrawal ----

    @Test
    public void aBankCardIsNamedByTheServerAndTheWithdrawalTakesAmountAndFee() {
        // Before any card exists, the screen already shows the 88.50 balance, the 1.0% fee rate
        // and the arrival note.
        GetCashActivity cash = cashScreen();
        assertEquals("88.50元", text(cash, R.id.dialog_getcash_layout_tv));
        assertEquals("1.0%手续费", text(cash, R.id.dialog_getcash_shouxufei_tv));
        assertEquals("提现申请提交后1-3个工作日到账", text(cash, R.id.dialog_getcash_layout_tv_remend));

        click(cash, R.id.dialog_getcash_layout_ll_addcard);
        Intent toAdd = started(GetCashAddActivity.class);
        GetCashAddActivity add = follow(toAdd, GetCashAddActivity.class);
        click(add, R.id.getcash_add_type_unite);
        type(add, R.id.getcash_add_edit_username, "张小三");
        type(add, R.id.getcash_add_cardnum_et, "6222020200012345678");
        // The typed card number makes the app ask the server for the bank, which fills the bank
        // field and disables it.
        waitForReplies();
        EditText bank = add.findViewById(R.id.getcash_add_cardName_et);
        assertEquals("中国工商银行", bank.getText().toString());
        assertFalse(bank.isEnabled());
        click(add, R.id.getcash_add_sure_btn);
        waitForReplies();
        assertTrue(add.isFinishing());
        // Hands the add screen's result code back to the withdrawal screen as if it had returned,
        // after which the card list is reloaded.
        shadowOf(cash).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        waitForReplies();

        ListView cards = cash.findViewById(R.id.dialog_getcash_lv);
        assertEquals(1, cards.getAdapter().getCount());
        View row = cards.getAdapter().getView(0, null, cards);
        // The holder name is masked except for its last two characters, and the number except for
        // its last four, followed by the bank name the server gave.
        assertEquals("账户名：*小三", text(row, R.id.getcash_list_item_username_tv));
        assertEquals("账号：******5678(中国工商银行)", text(row, R.id.getcash_list_item_cardnum_tv));
        type(cash, R.id.dialog_getcash_price_tv, "50");
        waitForReplies();
        // The fee is 1% of the typed amount: 50 x 1% = 0.50.
        assertEquals("手续费0.50元", text(cash, R.id.dialog_getcash_shouxufei_tv));
        row.findViewById(R.id.getcash_list_item_cardnum_check).performClick();
        click(cash, R.id.dialog_getcash_layout_next);
        waitForReplies();

        GetCashDetailActivity detail = follow(started(GetCashDetailActivity.class), GetCashDetailActivity.class);
        assertEquals("*小三", text(detail, R.id.getcash_detail_username_tv));
        assertEquals("50.00元", text(detail, R.id.getcash_detail_money_tv));
        assertEquals("0.50元", text(detail, R.id.getcash_detail_extra_tv));
        assertEquals("中国工商银行", text(detail, R.id.getcash_detail_cardname_tv));
        click(detail, R.id.getcash_detail_sure_btn);
        waitForReplies();
        typePayPassword("123456");
        waitForReplies();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        waitForToast("提现申请已提交");
        // After the pay password is accepted: 88.50 - 50.00 - 0.50 fee = 38.00.
        assertEquals("38.00", yuan(store.userByAid(AID).balance));
        MallStore.Withdrawal w = store.withdrawals(AID).get(0);
        assertEquals(5000, w.amount);
        assertEquals(50, w.fee);
        assertEquals("6222020200012345678", w.number);
    }

    @Test
    public void moreThanTheBalanceOrAWrongPayPasswordIsRefusedAndACardCanBeRemoved() {
        // Adds a cash account of type 0, whose number is an email, directly on the server before
        // the screen loads, so the list shows it; its display keeps the first letter and the
        // domain.
        server("addCashAccount", "aid", AID, "type", "0", "name", "张三", "cardNumber", "zhangsan@example.com", "cardName", "");
        GetCashActivity cash = cashScreen();
        ListView cards = cash.findViewById(R.id.dialog_getcash_lv);
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("账号：z*******@example.com", text(row, R.id.getcash_list_item_cardnum_tv));

        // 100 is more than the 88.50 balance, so a dialog refuses it and the field is cleared.
        type(cash, R.id.dialog_getcash_price_tv, "100");
        confirmDialog("提现金额不能大于余额，请重新输入提现金额");
        assertEquals("", text(cash, R.id.dialog_getcash_price_tv));
        // 88 is within the balance, but with its 0.88 fee the total of 88.88 exceeds 88.50, so
        // next is refused with a toast and nothing is started.
        type(cash, R.id.dialog_getcash_price_tv, "88");
        waitForReplies();
        row.findViewById(R.id.getcash_list_item_cardnum_check).performClick();
        click(cash, R.id.dialog_getcash_layout_next);
        waitForToast("提现金额加手续费超过账户余额");
        assertNull(shadowOf(app).getNextStartedActivity());

        // The server refuses too: the detail screen as the list starts it, for more than the balance.
        GetCashInfo card = (GetCashInfo) cards.getAdapter().getItem(0);
        // Opening the detail screen directly with its extras skips the list's own check, so the
        // refusal here has to come from the server.
        GetCashDetailActivity detail = launch(GetCashDetailActivity.class, new Intent(app, GetCashDetailActivity.class)
                .putExtra("get_cash_detail_info", card).putExtra("get_cash_detail_money", "88")
                .putExtra("get_cash_detail_extra_price", "0.88"));
        assertEquals("z*******@example.com", text(detail, R.id.getcash_detail_cardnum_tv));
        click(detail, R.id.getcash_detail_sure_btn);
        waitForReplies();
        typePayPassword("123456");
        waitForToast("余额不足");
        // An amount within the balance with a wrong password: the server refuses it and the screen
        // stays open.
        detail = launch(GetCashDetailActivity.class, new Intent(app, GetCashDetailActivity.class)
                .putExtra("get_cash_detail_info", card).putExtra("get_cash_detail_money", "10")
                .putExtra("get_cash_detail_extra_price", "0.10"));
        click(detail, R.id.getcash_detail_sure_btn);
        waitForReplies();
        typePayPassword("654321");
        waitForToast("交易密码错误");
        assertFalse(detail.isFinishing());
        // Neither refusal changed the balance or recorded a withdrawal.
        assertEquals("88.50", yuan(store.userByAid(AID).balance));
        assertTrue(store.withdrawals(AID).isEmpty());

        // The edit toggle shows each row's delete control; a fresh row view is taken from the
        // adapter after it.
        click(cash, R.id.dialog_getcash_layout_tv_bianji);
        row = cards.getAdapter().getView(0, null, cards);
        row.findViewById(R.id.getcash_list_item_cardnum_del).performClick();
        // The confirmation is found by its button id, and clicking that button removes the account
        // from both the list and the store.
        Dialog ask = dialogWith(R.id.dialog_layout_btn_cancel);
        assertEquals("是否确认移除该账号？", ((TextView) ask.findViewById(R.id.dialog_layout_tv_content)).getText().toString());
        ask.findViewById(R.id.dialog_layout_btn_cancel).performClick();
        waitForReplies();
        assertEquals(0, cards.getAdapter().getCount());
        assertTrue(store.cashAccounts(AID).isEmpty());
    }

    // ---- transfer ----

    @Test
    public void aTransferWithThePayPasswordMovesTheAmountFromOneBalanceToTheOther() {
        TransferAccountActivity transfer = transferScreen();
        type(transfer, R.id.transfer_account_et, "30");
        click(transfer, R.id.transfer_account_btn_sure);
        typePayPassword("123456");
        // Transferring 30 leaves 88.50 - 30 = 58.50 for the sender and gives the friend 30.00.
        waitForReplies();
        TransferAccountSuccessActivity success = follow(started(TransferAccountSuccessActivity.class),
                TransferAccountSuccessActivity.class);
        // The friend's phone is shown with its middle four digits masked.
        assertEquals("您已成功转账30元到139****0002账户", text(success, R.id.recharge_success_view_tv));
        assertEquals("58.50", yuan(store.userByAid(AID).balance));
        assertEquals("30.00", yuan(store.user(FRIEND_PHONE).balance));
    }

    @Test
    public void aTransferIsRefusedPastTheBalanceOrWithAWrongPasswordAndAnAlipayOneStaysUnpaid() {
        TransferAccountActivity transfer = transferScreen();
        // 100 exceeds 88.50, so the server answers with insufficient balance.
        type(transfer, R.id.transfer_account_et, "100");
        click(transfer, R.id.transfer_account_btn_sure);
        typePayPassword("123456");
        waitForToast("余额不足");
        type(transfer, R.id.transfer_account_et, "10");
        click(transfer, R.id.transfer_account_btn_sure);
        typePayPassword("654321");
        waitForToast("交易密码错误");

        // With Alipay chosen, the transfer is paid by a separate charge instead of the balance;
        // that charge ends closed and the transfer reports failure, so neither balance moves.
        click(transfer, R.id.transfer_account_alipay_cb);
        click(transfer, R.id.transfer_account_btn_sure);
        waitUntil("the transfer's payment reported", () -> store.charges(AID).size() == 1 && store.charges(AID).get(0).closed);
        waitForToast("转账失败");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("88.50", yuan(store.userByAid(AID).balance));
        assertEquals("0.00", yuan(store.user(FRIEND_PHONE).balance));
    }

    // ---- face pay ----

    @Test
    public void facePayPaysTheShopFromTheBalance() {
        logIn();
        FacePayActivity pay = launch(FacePayActivity.class, new Intent(app, FacePayActivity.class).putExtra("face_pay_sid", SHOP));
        waitForReplies();
        // The shop's pay screen first shows the 88.50 balance.
        assertEquals("88.50元", text(pay, R.id.face_pay_layout_price_tv));
        type(pay, R.id.face_pay_edittext_price, "30");
        // With 30 typed, the whole 30.0 is covered by the balance, so 0.00 is left to pay by other
        // means.
        assertEquals("￥30.0", text(pay, R.id.face_pay_view_bottom_tv_heji));
        assertEquals("￥30.0", text(pay, R.id.face_pay_view_tv_dikou));
        assertEquals("￥0.00", text(pay, R.id.confirm_order_view_tv_elsemoney));
        click(pay, R.id.face_pay_view_btn_pay);
        typePayPassword("123456");
        waitForReplies();
        // Paying creates a joint order of type 8 for the shop, worth 3000 cents, which the joint
        // pay screen then settles from the balance.
        Intent joint = started(JointPayActivity.class);
        assertEquals("8", joint.getStringExtra("joint_type"));
        MallStore.Order order = store.order(joint.getStringExtra("joint_order_id"));
        assertEquals(SHOP, order.shopId);
        assertEquals(3000, order.total);
        JointPayActivity jointPay = follow(joint, JointPayActivity.class);
        waitForReplies();
        click(jointPay, R.id.joint_pay_sure_btn);
        waitForReplies();
        started(PaySuccessActivity.class);
        assertEquals(MallStore.PAID, order.state);
        assertEquals("58.50", yuan(store.userByAid(AID).balance));
    }

    @Test
    public void facePayTakesAPriceTypedFromItsDecimalPoint() {
        logIn();
        FacePayActivity pay = launch(FacePayActivity.class, new Intent(app, FacePayActivity.class).putExtra("face_pay_sid", SHOP));
        waitForReplies();
        EditText price = pay.findViewById(R.id.face_pay_edittext_price);
        // Appending mimics keystrokes; a lone decimal point is not yet an amount, so pay is
        // refused.
        price.append(".");
        click(pay, R.id.face_pay_view_btn_pay);
        waitForToast("请输入付款金额");
        // The text ".5" is read as 0.5.
        price.append("5");
        idleFor(10);
        assertEquals("￥0.5", text(pay, R.id.face_pay_view_bottom_tv_heji));
        assertEquals("￥0.5", text(pay, R.id.face_pay_view_tv_dikou));
    }

    @Test
    public void facePayFirstSetsAPayPasswordWhenTheUserHasNone() {
        // The store is shared with the server's threads, so the field is cleared while holding the
        // store's lock.
        synchronized (store) {
            store.userByAid(AID).tradePwd = null;
        }
        logIn();
        FacePayActivity pay = launch(FacePayActivity.class, new Intent(app, FacePayActivity.class).putExtra("face_pay_sid", SHOP));
        waitForReplies();
        type(pay, R.id.face_pay_edittext_price, "30");
        click(pay, R.id.face_pay_view_btn_pay);
        // With no pay password set, the first entry sets one and the second confirms it; the
        // resulting order then uses both balance and beans.
        typePayPassword("112233");
        typePayPassword("112233");
        waitForReplies();
        Intent joint = started(JointPayActivity.class);
        assertEquals("112233", store.userByAid(AID).tradePwd);
        MallStore.Order order = store.order(joint.getStringExtra("joint_order_id"));
        assertTrue(order.useBalance);
        assertTrue(order.useBeans);
    }

    // ---- helpers ----

    /** The withdrawal screen, opened once the person tab has shown the balance (it keeps it in the session). */
    private GetCashActivity cashScreen() {
        personTab();
        GetCashActivity cash = launch(GetCashActivity.class);
        // Lets the screen's own loads (balance, fee, cards) finish before any test reads it.
        waitForReplies();
        return cash;
    }

    /** A second user, found by phone, and the transfer screen for that user. */
    private TransferAccountActivity transferScreen() {
        // The friend's account is created by an SMS code login; logIn then switches back to the
        // seeded user, so the search and detail calls below run as that user.
        server("sendCode", "aphone", FRIEND_PHONE, "type", "login");
        server("checkCodeLogin", "aphone", FRIEND_PHONE, "source", "1", "code", store.lastSmsCode(FRIEND_PHONE));
        logIn();
        // The friend's aid and nickname from the server make up the SaomaInfo that the transfer
        // screen is started with.
        String aid = (String) server("searchByPhone", "aid", AID, "aphone", FRIEND_PHONE).get("aid");
        Map<?, ?> card = (Map<?, ?>) server("getFriendDetail", "aid", AID, "friendAid", aid).get("info");
        SaomaInfo info = new SaomaInfo();
        info.setAid(aid);
        info.setNickname((String) card.get("nickname"));
        return launch(TransferAccountActivity.class, new Intent(app, TransferAccountActivity.class)
                .putExtra("transfer_account_info", info));
    }

    /**
     * Turns cents into a two-decimal yuan string: 8850 gives 88.50 and 0 gives 0.00.
     */
    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /**
     * Sets the whole text at once, then idles 10 ms so any work the change posts, such as a fee
     * update, can run.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idleFor(10);
    }

    /** Types the pay password into the showing pay password dialog. */
    private static void typePayPassword(String digits) {
        // Any showing dialog that holds the password view qualifies, since dialogs shown earlier
        // may still be in the list.
        waitUntil("the pay password dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.password_dialog_pwd) != null) {
                    return true;
                }
            }
            return false;
        });
        EditText edit = dialogWith(R.id.password_dialog_pwd).findViewById(R.id.captcha_pwd_et);
        // Appends one character at a time, as typing would, so the dialog's text handling sees
        // each digit.
        for (char c : digits.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        idleFor(10);
    }
}
