package com.calmetra.uishopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calmetra.AppTestBase;
import com.calmetra.R;
import com.calmetra.model.GoodsDetail;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.ui.shopcartview.SingleGoodConfirmActivity;
import com.calmetra.widget.CaptchaPwdView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Issue 12, job 4: the single-goods order (address, totals, gold beans and balance behind the pay password; what
 * they don't cover waits unpaid).
 */
public class GoodsOrderTest extends AppTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void typePassword(Dialog dialog, String digits) {
        CaptchaPwdView pwd = dialog.findViewById(R.id.password_dialog_pwd);
        for (char c : digits.toCharArray()) {
            pwd.getSecurityEdit().getText().append(c);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two 纯牛奶 (55.00 each, 6.00 delivery) bought at once, as the goods detail starts the confirmation. */
    private SingleGoodConfirmActivity confirmMilk() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + "getGoodsDetail?goodId=30014&shopId=" + SHOP).openConnection();
        GoodsDetail milk;
        try (InputStreamReader reply = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            milk = new Gson().fromJson(reply, GoodsDetail.class);
        }
        Intent intent = new Intent(app, SingleGoodConfirmActivity.class).putExtra("single_detail_info", milk)
                .putExtra("single_detail_attr", "").putExtra("single_detail_attr_name", "")
                .putExtra("single_detail_shop_name", milk.getShopName()).putExtra("single_detail_count", "2")
                .putExtra("single_detail_goodsid", "30014");
        SingleGoodConfirmActivity confirm = launch(SingleGoodConfirmActivity.class, intent);
        waitUntil("the balance", () -> text(confirm, R.id.single_goods_view_balance_tv).length() > 0);
        return confirm;
    }

    @Test
    public void singleGoodsOrderPaysWhatTheBalanceCoversAndTheRestWaitsUnpaid() throws Exception {
        logIn();
        store.setFlashSale(0, 1);
        SingleGoodConfirmActivity confirm = confirmMilk();
        assertEquals("张三", text(confirm, R.id.single_goods_view_rl_tv_name));
        assertEquals("￥ 116.00", text(confirm, R.id.single_goods_view_bottom_tv_heji));
        assertEquals("¥88.50", text(confirm, R.id.single_goods_view_balance_tv));
        assertEquals("1200个", text(confirm, R.id.single_goods_view_gold_bean_tv));
        assertEquals("￥88.50", text(confirm, R.id.single_goods_view_tv_dikou));
        assertEquals("￥27.50", text(confirm, R.id.single_goods_view_tv_elsemoney));

        click(confirm, R.id.single_goods_view_btn_pay);
        // a usable coupon is offered first: not used
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_layout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog password = ShadowDialog.getLatestDialog();
        assertNotNull(password.findViewById(R.id.password_dialog_pwd));
        typePassword(password, "123456");
        waitUntil("the pay screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        assertEquals(JointPayActivity.class.getName(), pay.getComponent().getClassName());
        MallStore.Order order = store.order(pay.getStringExtra("joint_order_id"));
        assertEquals("2", pay.getStringExtra("joint_type"));
        assertEquals(11600, order.total);
        assertEquals(8850, order.paidBalance);
        assertEquals(MallStore.UNPAID, order.state);
        assertEquals(0, store.userByAid(AID).balance);
    }

    @Test
    public void singleGoodsOrderRefusesAWrongPayPassword() throws Exception {
        logIn();
        store.setFlashSale(0, 1);
        SingleGoodConfirmActivity confirm = confirmMilk();
        click(confirm, R.id.single_goods_view_btn_pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePassword(ShadowDialog.getLatestDialog(), "654321");
        waitUntil("the refusal", () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.orders(AID).stream().noneMatch(o -> o.lines.get(0).goodsId.equals("30014") && o.total == 11600));
        assertEquals(8850, store.userByAid(AID).balance);
        assertFalse(confirm.isFinishing());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.single_goods_view_btn_pay).getVisibility());
    }
}
