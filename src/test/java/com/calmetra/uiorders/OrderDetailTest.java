/*
 * Drives the order detail screen and the return request screen under Robolectric against the stub
 * server's MallStore. Each test either builds the order data by hand or seeds the order in the
 * store, opens the screen and steps through its buttons and dialogs. It then checks the order's
 * state, amounts and images in the store, along with the screen's result code and any Intents it
 * started. The camera step writes a small JPEG where the photo picker expects the camera to put
 * one, so no camera app is needed. FileProvider's cache is cleared after each test so that its
 * folders match the next test's files.
 */
package com.calmetra.uiorders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import com.calmetra.R;
import com.calmetra.model.OrderInfo;
import com.calmetra.stubserver.MallStore;
import com.calmetra.MainActivity;
import com.calmetra.stubserver.OrdersSetup;
import com.calmetra.ui.personview.OrderDetailActivity;
import com.calmetra.ui.personview.ReturnOrderActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.widget.PhotoPicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The ui order detail and the return request. */
public class OrderDetailTest extends UiOrdersTestBase {
    /**
     * Order id of a received order owned by the logged-in user; the tests below find it in the
     * store.
     */
    private static final String RECEIVED = "202412010001";

    /** FileProvider keeps the folders of the first test that used it; the next test's folders differ. */
    @After
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        // sCache is a private static map, so reflection is the only way to clear it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void returnIsAskedWithReasonWordsAndPhoto() throws IOException {
        logIn();
        OrderInfo info = new OrderInfo();
        info.setOrderId(RECEIVED);
        info.setSid(SHOP);
        info.setShopName("卡美超市(平安路店)");
        info.setTotal("45.50");
        ReturnOrderActivity ret = launch(ReturnOrderActivity.class,
                new Intent(app, ReturnOrderActivity.class).putExtra("return_order_info", info));
        // The refund line shows the order's 45.50 total once the screen has loaded.
        waitUntil("the refund", () -> text(ret, R.id.return_order_typetwo_view_tv_moneyinfo).contains("45.50"));

        click(ret, R.id.return_order_typetwo_view_btn);
        // Submitting before a reason is chosen is refused.
        waitForToast("请选择退货原因");
        click(ret, R.id.return_order_typetwo_view_ll);
        tap((ListView) dialog().findViewById(R.id.return_order_dialog_lv), R.id.return_order_dialog_adapter_tv, "商品质量问题");
        assertEquals("商品质量问题", text(ret, R.id.return_order_typetwo_view_tv_reson));

        click(ret, R.id.return_order_typetwo_view_upload1);
        Dialog picker = dialog();
        picker.findViewById(R.id.photo_edit_dialog_btn_zhaoxiang).performClick();
        // The take-photo button starts a camera Intent for a result.
        ShadowActivity.IntentForResult camera = shadowOf(ret).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs, so the test writes an 8 by 8 JPEG to the path the picker chose for the
        // camera's photo.
        File photo = new File(PhotoPicker.current.cameraPhotoPath);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] taken = Files.readAllBytes(photo.toPath());
        // The data Intent is null: the picker reads the photo from its own path, not from the
        // result.
        shadowOf(ret).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // what is sent is a compressed copy; the photo itself stays as it was
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
        assertFalse(picker.isShowing());
        assertEquals(View.VISIBLE, ret.findViewById(R.id.return_order_typetwo_view_iv_del1).getVisibility());
        // After the first photo, the first slot shows its delete icon and the second upload slot
        // appears.
        assertEquals(View.VISIBLE, ret.findViewById(R.id.return_order_typetwo_view_upload2).getVisibility());

        type(ret, R.id.return_order_typetwo_view_et_total, "60");
        click(ret, R.id.return_order_typetwo_view_btn);
        // 60 is more than the 45.50 total and is refused; 30 is within it.
        waitForToast("退款金额有误");
        type(ret, R.id.return_order_typetwo_view_et_total, "30");
        type(ret, R.id.return_order_typetwo_view_et_comment, "苹果有磕碰");
        click(ret, R.id.return_order_typetwo_view_btn);
        waitUntil("the request sent", () -> ret.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ret).getResultCode());
        MallStore.Order order = store.order(RECEIVED);
        assertEquals(MallStore.RETURNING, order.state);
        // The refund is kept in cents: 30 becomes 3000.
        assertEquals(3000, order.returnAmount);
        assertEquals("商品质量问题", order.returnReason);
        assertEquals("苹果有磕碰", order.returnComment);
        assertEquals(1, order.returnImages.size());
        // One photo was added, and it is stored under a name ending in .jpg.
        assertTrue(order.returnImages.get(0).endsWith(".jpg"));
    }

    /**
     * Logs in, opens the detail for the id and waits for either a status or the empty view, so an
     * id the store lacks doesn't make the wait time out.
     */
    private OrderDetailActivity detail(String orderId) {
        logIn();
        OrderDetailActivity detail = launch(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("order_detail_orderid", orderId));
        waitUntil("the order", () -> !text(detail, R.id.order_detail_view_tv_status).isEmpty()
                || detail.findViewById(R.id.order_detail_view_empty_tv).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void unpaidOrderIsPaidOrCancelled() {
        logIn();
        // A delivered, unpaid order of one 30003 at 89.00 with balance use ticked.
        String id = OrdersSetup.unpaidOrder(store, AID, "30003", 1, false, true);
        OrderDetailActivity detail = detail(id);
        assertEquals("未付款", text(detail, R.id.order_detail_view_tv_status));
        assertEquals("￥89.00", text(detail, R.id.order_detail_view_tv_total));
        assertEquals("张三", text(detail, R.id.order_detail_view_tv_name));
        assertTrue(find(detail.findViewById(R.id.order_detail_view_lv), R.id.order_goods_list_adapter_tv_goodsname, "智利车厘子") != null);

        click(detail, R.id.order_detail_view_btn_red);
        Intent toPay = started(JointPayActivity.class);
        assertEquals(id, toPay.getStringExtra("joint_order_id"));
        // Paying an existing order opens the payment screen with joint_type "2", as the checkout
        // tests do.
        assertEquals("2", toPay.getStringExtra("joint_type"));

        click(detail, R.id.order_detail_view_btn_blue);
        assertEquals("确定取消该订单吗？", text(dialog().getWindow().getDecorView(), R.id.dialog_layout_tv_content));
        answer(false);
        // The cancel is confirmed, the status turns to closed, and the result code is set to OK
        // for the screen that opened the detail.
        waitUntil("the order closed", () -> text(detail, R.id.order_detail_view_tv_status).equals("交易关闭"));
        assertEquals(MallStore.CLOSED, store.order(id).state);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void deliveredOrderIsSignedForReturnedAndBoughtAgain() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        // The order is set to in-delivery before the detail loads, so the red button offers
        // sign-for.
        store.setOrderState(RECEIVED, MallStore.SENDING);
        OrderDetailActivity detail = detail(RECEIVED);
        assertEquals("配送中", text(detail, R.id.order_detail_view_tv_status));
        assertEquals("签收", text(detail, R.id.order_detail_view_btn_red));
        assertTrue(text(detail, R.id.order_detail_view_tv_mess).contains("您的订单正在配送中"));

        click(detail, R.id.order_detail_view_btn_red);
        waitUntil("the order received", () -> text(detail, R.id.order_detail_view_tv_status).equals("交易成功"));
        // Signing moves the order to waiting for evaluation, which the screen shows as a
        // successful trade.
        assertEquals(MallStore.TO_EVALUATE, store.order(RECEIVED).state);

        click(detail, R.id.order_detail_view_btn_return);
        Intent toReturn = started(ReturnOrderActivity.class);
        OrderInfo info = toReturn.getParcelableExtra("return_order_info");
        assertEquals(RECEIVED, info.getOrderId());
        assertEquals("45.50", info.getTotal());
        // The return screen gets the order's id, total and shop through a Parcelable OrderInfo.
        assertEquals(SHOP, info.getSid());

        click(detail, R.id.order_detail_view_btn_yello);
        waitUntil("the screen closed", () -> detail.isFinishing());
        // Buying again closes the screen and leaves 30001 in the cart with a count of 2.
        assertEquals(2, store.cart(AID).stream().filter(l -> l.goodsId.equals("30001")).findFirst().get().count);
    }

    @Test
    public void unknownOrderShowsNothing() {
        // An id no order has shows the empty view instead of a status.
        OrderDetailActivity detail = detail("20990101999");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_view_empty_tv).getVisibility());
    }
}
