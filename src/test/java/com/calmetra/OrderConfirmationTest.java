/*
 * Robolectric tests for the order confirmation that the cart tab opens. They check both its
 * preview and what it submits to the MallStore. The first test seeds a second address and three
 * cart additions, then settles and checks the preview. It then changes delivery, coupon, address
 * and balance through their child screens and verifies the two stored orders. The second test
 * removes the only address, so the confirmation asks for one, and follows AddressEdit and the map
 * place picker. Each child screen's result is handed to its parent with receiveResult. The helpers
 * call MallApi directly and poll until the Converter sees reply code 1.
 */
package com.calmetra;

import static com.calmetra.Views.find;
import static com.calmetra.Views.root;
import static com.calmetra.Views.row;
import static com.calmetra.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.home.ChoiceAddressMapActivity;
import com.calmetra.ui.person.AddressEdit;
import com.calmetra.ui.shopcart.AddressActivity;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;
import com.calmetra.ui.shopcart.ConfirmOrderGoodsListActivity;
import com.calmetra.ui.shopcart.ConfirmOrderSendChoiceActivity;
import com.calmetra.ui.shopcart.UseCouponActivity;
import com.calmetra.widget.WheelView;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

/** Order confirmation: ui/shopcart/ConfirmOrderActivity as the cart tab opens it. */
public class OrderConfirmationTest extends CheckoutTestBase {

    @Test
    public void previewAndEachChoiceChangeWhatTheOrderShowsAndSubmits() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        // This address is added before settling so that the address list offers it later. The
        // preview still shows the default address.
        addAddress("李四", "13900000002");
        addToCart("30001");
        addToCart("30001");
        addToCart("30015");
        ConfirmOrderActivity order = settle(main);

        // submitDirectTrade's preview: shop, default address, goods, balance, coupons, delivery.
        assertEquals("卡美超市(平安路店)", text(order, R.id.confirm_order_shop_name));
        assertEquals("张三", text(order, R.id.confirm_order_address_name));
        assertEquals("平安路小区3幢2单元501", text(order, R.id.confirm_order_address_full));
        assertEquals("¥193.60", text(order, R.id.confirm_order_googs_price));
        assertEquals("88.50元", text(order, R.id.confirm_order_balance_tv));
        // Still to pay is the goods total minus the balance used: 193.60 − 88.50 = 105.10.
        assertEquals("¥105.10", text(order, R.id.confirm_order_still_pay));
        assertEquals("1张可用", text(order, R.id.confirm_order_coupons_count));
        assertEquals("超市配送+预售配送", text(order, R.id.confirm_order_send_type));
        // Two groups, one supermarket and one presell, become the two orders submitted at the end.
        assertEquals("2组订单", text(order, R.id.confirm_order_send_time));
        assertEquals("10积分", text(order, R.id.confirm_order_integral_out));

        // The goods list.
        click(order, R.id.confirm_order_goods_layout);
        ConfirmOrderGoodsListActivity goods = follow(nextStarted(), ConfirmOrderGoodsListActivity.class);
        assertNotNull(find(root(goods), R.id.shopcart_adapter_item_name_tv, "红富士苹果"));
        assertNotNull(find(root(goods), R.id.shopcart_adapter_item_name_tv, "阳澄湖大闸蟹"));

        // Delivery choice: pickup for the supermarket order, the second time slot for the presell one.
        click(order, R.id.confirm_order_send_layout);
        // The intent is kept because receiveResult below must get the same intent the order
        // started.
        Intent sendIntent = nextStarted();
        ConfirmOrderSendChoiceActivity send = follow(sendIntent, ConfirmOrderSendChoiceActivity.class);
        View presell = row(root(send), R.id.confirm_order_send_item_title, "预售订单");
        assertEquals("09-20[09:00-12:00]", text(presell, R.id.confirm_order_send_item_time));
        // The rb1 button on the supermarket row chooses pickup. The order later shows this as 超市自提
        // and submits it with ps "0".
        row(root(send), R.id.confirm_order_send_item_title, "超市订单").findViewById(R.id.confirm_order_send_item_rb1).performClick();
        presell.findViewById(R.id.confirm_order_send_item_time_layout).performClick();
        Dialog times = latestDialog();
        WheelView slots = times.findViewById(R.id.select_time_month);
        // The wheel needs a size before it can scroll, so it is measured 400 wide with an
        // unspecified height and then laid out.
        slots.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        slots.layout(0, 0, 400, slots.getMeasuredHeight());
        // Scrolling a third of its height and lifting the finger lets the wheel settle on the
        // second slot. idleFor(200) runs that settling before the choice is confirmed.
        slots.scrollTo(0, slots.getMeasuredHeight() / 3);
        // An up event at time 0 and position 0,0 with no meta state ends the scroll.
        slots.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(200);
        times.findViewById(R.id.select_time_sure).performClick();
        // The shown time has a space before the bracket. The submitted sendTime checked at the end
        // has none.
        assertEquals("09-20 [14:00-18:00]", text(presell, R.id.confirm_order_send_item_time));
        click(send, R.id.confirm_order_send_iv_save);
        // The order does not receive the chosen delivery back on its own here. The result code and
        // intent that the choice screen set are therefore handed to the order as onActivityResult
        // would receive them.
        shadowOf(order).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertEquals("超市自提+预售配送", text(order, R.id.confirm_order_send_type));
        // With pickup chosen, the integral shown drops from 10 to 0.
        assertEquals("0积分", text(order, R.id.confirm_order_integral_out));

        // A coupon.
        click(order, R.id.confirm_order_coupons_layout);
        Intent couponIntent = nextStarted();
        UseCouponActivity coupons = follow(couponIntent, UseCouponActivity.class);
        row(root(coupons), R.id.coupons_item_price, "¥10").performClick();
        shadowOf(order).receiveResult(couponIntent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-¥10.00", text(order, R.id.confirm_order_coupons_price));
        // The ¥10 coupon comes off what is still to pay: 105.10 − 10.00 = 95.10.
        assertEquals("¥95.10", text(order, R.id.confirm_order_still_pay));

        // Another address.
        click(order, R.id.confirm_order_secletaddress_rl);
        Intent addressIntent = nextStarted();
        AddressActivity addresses = follow(addressIntent, AddressActivity.class);
        // The address list arrives by reply, so the test polls until the added address appears
        // before tapping it.
        waitUntil("the addresses", () -> row(root(addresses), R.id.order_address_name, "李四") != null);
        row(root(addresses), R.id.order_address_name, "李四").performClick();
        shadowOf(order).receiveResult(addressIntent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(order, R.id.confirm_order_address_name));
        // This matches the 平安路小区 and 5幢101 that addAddress stored for 李四.
        assertEquals("平安路小区5幢101", text(order, R.id.confirm_order_address_full));

        // Submitted (without balance), the orders carry each choice.
        click(order, R.id.confirm_order_balance_cb);
        // Unticking the balance leaves the goods total less the coupon: 193.60 − 10.00 = 183.60.
        assertEquals("¥183.60", text(order, R.id.confirm_order_still_pay));
        click(order, R.id.confirm_order_submit);
        // Submission is checked by polling the store until it holds four orders for the user.
        // Index 0 is then read as the presell order and index 1 as the supermarket one.
        waitUntil("the orders", () -> store.orders(AID).size() == 4);
        MallStore.Order presellOrder = store.orders(AID).get(0), marketOrder = store.orders(AID).get(1);
        assertEquals("1", presellOrder.ps);
        assertEquals("09-20[14:00-18:00]", presellOrder.sendTime);
        assertEquals("0", marketOrder.ps);
        // couponPrice is counted in hundredths, so the ¥10 coupon is 1000.
        assertEquals(1000, marketOrder.couponPrice);
        assertEquals("李四", presellOrder.addressName);
        assertEquals("李四", marketOrder.addressName);
        assertEquals(MallStore.UNPAID, marketOrder.state);
    }

    @Test
    public void withoutAnAddressTheOrderAsksForOneThroughAddressEdit() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        // With a1 deleted, the dialog below shows that the user has no address left, so settling
        // asks for one.
        deleteAddress("a1");
        addToCart("30001");

        // Cancelled, the confirmation closes.
        ConfirmOrderActivity order = settle(main);
        Dialog ask = latestDialog();
        assertEquals("未设置收货地址", text(root(ask), R.id.dialog_layout_tv_content));
        ask.findViewById(R.id.dialog_layout_btn_cancel).performClick();
        // Cancelling the dialog finishes the confirmation without starting anything.
        assertTrue(order.isFinishing());

        // Otherwise AddressEdit adds one and the order shows it.
        ConfirmOrderActivity again = settle(main);
        latestDialog().findViewById(R.id.dialog_layout_btn).performClick();
        Intent editIntent = nextStarted();
        AddressEdit edit = follow(editIntent, AddressEdit.class);
        ((EditText) edit.findViewById(R.id.edit_address_layout_et_name)).setText("王五");
        ((EditText) edit.findViewById(R.id.edit_address_layout_et_phone)).setText("13700000003");
        ((EditText) edit.findViewById(R.id.edit_address_layout_et_address)).setText("1号楼");
        // Tapping the province field opens the map picker. Its result fills the place that the
        // full address later begins with.
        click(edit, R.id.edit_address_layout_sp_province);
        Intent mapIntent = nextStarted();
        ChoiceAddressMapActivity map = follow(mapIntent, ChoiceAddressMapActivity.class);
        // The place is searched by name (the nearby list may still show the map's first centre).
        waitUntil("places nearby", () -> find(root(map), R.id.choice_address_map_item_title_tv, "") != null);
        // The name is typed only after the nearby places and any pending replies have arrived.
        waitForReplies();
        ((EditText) map.findViewById(R.id.choice_address_map_et)).setText("平安路小区");
        // Search results arrive by reply, so the test polls for the matching title.
        waitUntil("the place found", () -> row(root(map), R.id.choice_address_map_item_title_tv, "平安路小区") != null);
        row(root(map), R.id.choice_address_map_item_title_tv, "平安路小区").performClick();
        shadowOf(edit).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        click(edit, R.id.edit_address_layout_save);
        // The edit screen finishes after its save reply, so its result is read only then and
        // handed to the confirmation.
        waitUntil("saved", edit::isFinishing);
        shadowOf(again).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("the new address", () -> text(again, R.id.confirm_order_address_name).equals("王五"));
        // The full address joins the place picked on the map and the typed detail: 平安路小区 + 1号楼.
        assertEquals("平安路小区1号楼", text(again, R.id.confirm_order_address_full));
        // The new address is stored as the user's first.
        assertEquals("王五", store.addresses(AID).get(0).getname);
        // With only one 30001 in this cart, the goods total is ¥12.80.
        assertEquals("¥12.80", text(again, R.id.confirm_order_googs_price));
    }

    /**
     * Deletes an address through MallApi and blocks until the reply arrives. The converter only
     * records whether the code was 1 and returns null, because its value is not used.
     */
    private void deleteAddress(String id) {
        AtomicBoolean done = new AtomicBoolean();
        MallApi.delAddress(app, 1, id, new Converter() {
            @Override
            public <T> T transform(T t) {
                // Any other reply code leaves done false, so waitUntil keeps polling.
                done.set(((Response) t).getCode() == 1);
                return null;
            }
        }, Response.class);
        waitUntil("address deleted", done::get);
    }

    private void addAddress(String name, String phone) {
        AtomicBoolean done = new AtomicBoolean();
        // Stores 李四 at coordinates 120.162/30.282 under 平安路小区 with detail 5幢101. The confirmation
        // later switches to this address.
        MallApi.addAddress(app, AID, name, phone, "120.162", "30.282", "1", "平安路小区", "5幢101", new Converter() {
            @Override
            public <T> T transform(T t) {
                done.set(((Response) t).getCode() == 1);
                return null;
            }
        }, Response.class);
        waitUntil("address added", done::get);
    }
}
