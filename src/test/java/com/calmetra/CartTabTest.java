/*
 * Drives the cart tab of MainActivity against the stub server's cart for the seeded user. Each
 * test fills the cart through addToCart, which goes through the goods detail screen, then opens
 * the tab and waits for its rows. Every choice, count change, delete and clear is checked twice:
 * in the totals and rows on screen, and in the store's cart lines. The rows are found by the goods
 * name they show.
 */
package com.calmetra;

import static com.calmetra.Views.root;
import static com.calmetra.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmetra.ui.shopcart.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The cart tab: fragment/ShopCartFragment with ShopcartAdapter and its view holders. */
public class CartTabTest extends CheckoutTestBase {

    @Test
    public void loggedOutTheCartTabLeadsToLogin() {
        // Nobody is logged in here, so the tab shows its login layout instead of the list.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_shopcart);
        assertEquals(View.VISIBLE, main.findViewById(R.id.shop_car_login_layout).getVisibility());
        click(main, R.id.shop_car_login_tv);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineTheCartsChooseAllHasNothingToSend() {
        logIn();
        // With no active network the cart list is never loaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_shopcart);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_shopcart_bottom).getVisibility());
        // The main checkbox still checks locally, so choose-all with an empty list changes only
        // the box.
        click(main, R.id.fragment_shopcart_main_cb);
        assertTrue(((CheckBox) main.findViewById(R.id.fragment_shopcart_main_cb)).isChecked());
    }

    @Test
    public void cartListsChoosesCountsDeletesAndSettles() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        // Two adds of goods 30001 make one line with count 2 rather than two lines.
        addToCart("30001");
        addToCart("30001");
        addToCart("30003");
        click(main, R.id.tab_shopcart);
        TextView total = main.findViewById(R.id.cart_view_tv_total);
        // The cherries line arrives last in the list, so waiting for its row means the whole reply
        // is shown.
        waitUntil("the cart", () -> row(main, "智利车厘子") != null);

        // Both lines of the shop, chosen, with the gift of the cherries under them.
        View apples = row(main, "红富士苹果");
        assertEquals("2", text(apples, R.id.spec_selector_count_tv));
        assertEquals("保鲜袋", text(row(main, "智利车厘子"), R.id.shopcart_adapter_gift_item_name_tv));
        // The total covers only the chosen lines: 2 apples at 12.80 make 25.60, plus 89.00 for the
        // cherries, giving 114.60.
        assertEquals("114.60", total.getText().toString());

        // Unchecking a goods takes it out of the total and out of the server's choice.
        row(main, "智利车厘子").findViewById(R.id.shopcart_adapter_item_cb).performClick();
        assertEquals("25.60", total.getText().toString());
        assertFalse(((CheckBox) main.findViewById(R.id.fragment_shopcart_main_cb)).isChecked());
        // The store marks a line that is not chosen with selected "2".
        waitUntil("unchosen on the server", () -> line("30003").selected.equals("2"));

        // The count changes through the server.
        row(main, "红富士苹果").findViewById(R.id.spec_selector_plus_tv).performClick();
        waitUntil("count 3", () -> line("30001").count == 3);
        // The total is rebuilt from the server's reply, so it trails the count: 3 × 12.80 = 38.40.
        waitUntil("total 38.40", () -> total.getText().toString().equals("38.40"));
        assertEquals("3", text(row(main, "红富士苹果"), R.id.spec_selector_count_tv));

        // Nothing chosen: settling and deleting only hint.
        click(main, R.id.fragment_shopcart_main_cb);
        waitForReplies();
        click(main, R.id.fragment_shopcart_main_cb);
        assertEquals("0.00", total.getText().toString());
        waitUntil("none chosen on the server", () -> line("30001").selected.equals("2"));
        click(main, R.id.fragment_shopcart_btn_order);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
        click(main, R.id.fragment_shopcart_del_tv);
        assertEquals("请选择待删除商品！", ShadowToast.getTextOfLatestToast());

        // The chosen goods are deleted after the confirm dialog.
        row(main, "智利车厘子").findViewById(R.id.shopcart_adapter_item_cb).performClick();
        click(main, R.id.fragment_shopcart_del_tv);
        Dialog dialog = latestDialog();
        assertEquals("是否删除所选商品", text(root(dialog), R.id.dialog_layout_tv_content));
        dialog.findViewById(R.id.dialog_layout_btn).performClick();
        // Only the apples line is left in the store.
        waitUntil("deleted", () -> store.cart(AID).size() == 1);
        waitUntil("the list without it", () -> row(main, "智利车厘子") == null && row(main, "红富士苹果") != null);

        // Settling opens the order confirmation with the chosen goods.
        click(main, R.id.fragment_shopcart_main_cb);
        // Choosing all again now covers just the three apples.
        assertEquals("38.40", total.getText().toString());
        click(main, R.id.fragment_shopcart_btn_order);
        Intent order = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the chosen lines as goods id and count, here "30001-3".
        assertEquals("30001-3", order.getStringExtra("shop_cart_goods_info"));
    }

    @Test
    public void soldOutGoodsAreLapsedAndClearedAndTheServerRefusesACountBelowOne() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        addToCart("30001");
        addToCart("30002");
        // Stock 0 in the user's shop makes the bananas a lapsed line.
        store.setStock("30002", SHOP, "0");
        click(main, R.id.tab_shopcart);
        waitUntil("the cart", () -> row(main, "海南香蕉") != null);

        View bananas = row(main, "海南香蕉");
        assertEquals("已售罄", text(bananas, R.id.shopcart_adapter_item_outstock_tv));
        assertEquals(View.GONE, bananas.findViewById(R.id.shopcart_adapter_item_cb).getVisibility());
        assertNotNull(Views.find(root(main), R.id.shopcart_title_tv, "失效商品"));
        // The lapsed bananas are left out of the total, so it holds the single apple at 12.80.
        assertEquals("12.80", text(root(main), R.id.cart_view_tv_total));

        // The count is already 1, so the server refuses the minus and the count stays at 1.
        row(main, "红富士苹果").findViewById(R.id.spec_selector_minus_tv).performClick();
        waitUntil("the refusal", () -> "不能再少了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("30001"));
        assertEquals("1", text(row(main, "红富士苹果"), R.id.spec_selector_count_tv));

        // Clicks the clear control of the lapsed section, which asks for confirmation first.
        Views.find(root(main), R.id.shopcart_total_clear, "").performClick();
        Dialog dialog = latestDialog();
        assertEquals("是否清空所有失效商品", text(root(dialog), R.id.dialog_layout_tv_content));
        dialog.findViewById(R.id.dialog_layout_btn).performClick();
        waitUntil("cleared", () -> line("30002") == null);
        waitUntil("the list without it", () -> row(main, "海南香蕉") == null && row(main, "红富士苹果") != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The cart row of the goods. */
    private static View row(MainActivity main, String goodsName) {
        // Returns null while no row shows that name, which is why the waits poll this until the
        // list catches up.
        return Views.row(root(main), R.id.shopcart_adapter_item_name_tv, goodsName);
    }
}
