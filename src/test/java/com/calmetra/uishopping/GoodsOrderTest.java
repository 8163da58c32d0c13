/*
 * Robolectric tests for the goods detail screen and the single-goods confirmation against the stub
 * server's store: choosing attributes, adding to the cart, buy-now, showing why a goods cannot be
 * bought, and paying with the balance behind a six-digit pay password. Detail screens are opened
 * over a MainActivity by detail, and the confirmation by confirmMilk, which fetches the goods
 * detail JSON straight from the stub server so the intent carries a GoodsDetail read from the
 * server's reply. After each action the tests idle the main looper or wait for the visible result,
 * then check the screen and the store's cart, orders and balance.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.AppTestBase;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.GoodsDetail;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.mainchildview.GoodDetailActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.ui.shopcartview.SingleGoodConfirmActivity;
import com.calmetra.widget.AttributeMyWidget;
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
 * The ui version's goods detail (attributes, count, add to cart, buy now) and the single-goods order
 * (address, totals, gold beans and balance behind the pay password; what they don't cover waits unpaid).
 */
public class GoodsOrderTest extends AppTestBase {

    private GoodDetailActivity detail(String goodsId, String flashOpen) {
        // MainActivity is launched first so the detail screen sits on top of it.
        launch(MainActivity.class);
        GoodDetailActivity detail = launch(GoodDetailActivity.class, new Intent(app, GoodDetailActivity.class)
                .putExtra("good_detail_id", goodsId).putExtra("good_detail_flash_open", flashOpen));
        // An empty name means the goods reply has not arrived yet.
        waitUntil("the goods", () -> text(detail, R.id.goods_detail_tv_name).length() > 0);
        return detail;
    }

    /** Chooses option i of the attribute row. */
    private static void choose(GoodDetailActivity detail, int row, int option) {
        LinearLayout rows = detail.findViewById(R.id.goods_detail_content);
        // The row index picks a child of goods_detail_content, each holding one attribute widget.
        AttributeMyWidget widget = rows.getChildAt(row).findViewById(R.id.m_widght);
        // The option index is a position in that widget's radio button list.
        widget.getRadioBtnList().get(option).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void typePassword(Dialog dialog, String digits) {
        CaptchaPwdView pwd = dialog.findViewById(R.id.password_dialog_pwd);
        // Appends one digit at a time to the pay password view's inner edit text, as typing would,
        // then idles so the handlers run.
        for (char c : digits.toCharArray()) {
            pwd.getSecurityEdit().getText().append(c);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailNeedsEachAttributeAddsTheCountToTheCartAndBuysNow() {
        logIn();
        GoodDetailActivity detail = detail("30007", "");
        assertEquals("每日坚果", text(detail, R.id.goods_detail_tv_name));
        assertEquals("￥ 59.00", text(detail, R.id.goods_detail_tv_price));
        assertEquals("共1张", text(detail, R.id.goods_detail_tv_logocount));
        // The goods has two attribute rows, and each must be chosen before adding.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.goods_detail_content)).getChildCount());

        click(detail, R.id.goods_detail_btn_add);
        // Adding with no attribute chosen is refused with a toast instead of a request.
        assertEquals("请勾选商品信息", ShadowToast.getTextOfLatestToast());
        choose(detail, 0, 1);
        choose(detail, 1, 0);
        // One tap on plus raises the count from 1 to 2.
        click(detail, R.id.goods_detail_iv_add);
        assertEquals("2", text(detail, R.id.goods_detail_et_count));
        click(detail, R.id.goods_detail_btn_add);
        waitUntil("the cart", () -> !store.cart(AID).isEmpty());
        MallStore.CartLine line = store.cart(AID).get(0);
        assertEquals("30007", line.goodsId);
        assertEquals(2, line.count);
        // The store keeps the chosen options as the same attribute string that buy-now later
        // passes on.
        assertEquals("2-22,3-31", line.attrs);

        click(detail, R.id.goods_detail_btn_buy);
        Intent buy = nextStarted();
        assertEquals(SingleGoodConfirmActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2-22,3-31", buy.getStringExtra("single_detail_attr"));
        assertEquals("口味:混合 包装:袋装", buy.getStringExtra("single_detail_attr_name"));
        assertEquals("2", buy.getStringExtra("single_detail_count"));
    }

    @Test
    public void detailShowsWhyAGoodsCannotBeBought() {
        logIn();
        // a flash-sale goods before its sale opens
        GoodDetailActivity early = detail("30003", "0");
        assertEquals("即将开始", text(early, R.id.goods_detail_tv_stock));
        assertFalse(early.findViewById(R.id.goods_detail_btn_buy).isClickable());
        // sold out where the user shops
        store.setStock("30004", SHOP, "0");
        store.setFlashSale(0, 1);
        GoodDetailActivity soldOut = detail("30004", "");
        assertEquals("已售罄", text(soldOut, R.id.goods_detail_tv_stock));
        assertFalse(soldOut.findViewById(R.id.goods_detail_btn_add).isClickable());
    }

    /** Two 纯牛奶 (55.00 each, 6.00 delivery) bought at once, as the goods detail starts the confirmation. */
    private SingleGoodConfirmActivity confirmMilk() throws Exception {
        // Reads the goods detail directly from the stub server, so the intent below carries the
        // same data the server returns.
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
        // Both values come from separate replies; paying before they arrive would use empty
        // values.
        waitUntil("the balance and the coupons", () -> text(confirm, R.id.single_goods_view_balance_tv).length() > 0
                && text(confirm, R.id.confirm_order_new_view_coupon_count).length() > 0);
        return confirm;
    }

    @Test
    public void singleGoodsOrderPaysWhatTheBalanceCoversAndTheRestWaitsUnpaid() throws Exception {
        logIn();
        store.setFlashSale(0, 1);
        SingleGoodConfirmActivity confirm = confirmMilk();
        assertEquals("张三", text(confirm, R.id.single_goods_view_rl_tv_name));
        // 2 × 55.00 + 6.00 delivery gives 116.00.
        assertEquals("￥ 116.00", text(confirm, R.id.single_goods_view_bottom_tv_heji));
        assertEquals("¥88.50", text(confirm, R.id.single_goods_view_balance_tv));
        assertEquals("1200个", text(confirm, R.id.single_goods_view_gold_bean_tv));
        assertEquals("￥88.50", text(confirm, R.id.single_goods_view_tv_dikou));
        // The balance covers 88.50 of it, leaving 116.00 − 88.50 = 27.50 to pay elsewhere.
        assertEquals("￥27.50", text(confirm, R.id.single_goods_view_tv_elsemoney));

        click(confirm, R.id.single_goods_view_btn_pay);
        // a usable coupon is offered first: not used
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_layout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog password = ShadowDialog.getLatestDialog();
        assertNotNull(password.findViewById(R.id.password_dialog_pwd));
        typePassword(password, "123456");
        // The order is created by a request, so the test waits for the pay screen to be started.
        waitUntil("the pay screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        assertEquals(JointPayActivity.class.getName(), pay.getComponent().getClassName());
        MallStore.Order order = store.order(pay.getStringExtra("joint_order_id"));
        assertEquals("2", pay.getStringExtra("joint_type"));
        // Amounts are in cents: 11600 is 116.00 and 8850 is the 88.50 taken from the balance.
        assertEquals(11600, order.total);
        assertEquals(8850, order.paidBalance);
        assertEquals(MallStore.UNPAID, order.state);
        // The whole 88.50 balance is spent, while the order stays unpaid for the remaining 27.50.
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
        // No order for two 纯牛奶 at 116.00 exists, so a wrong password creates nothing.
        assertTrue(store.orders(AID).stream().noneMatch(o -> o.lines.get(0).goodsId.equals("30014") && o.total == 11600));
        // The balance keeps its 88.50, and the confirmation stays open with its pay button shown.
        assertEquals(8850, store.userByAid(AID).balance);
        assertFalse(confirm.isFinishing());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.single_goods_view_btn_pay).getVisibility());
    }
}
