/*
 * Drives the goods detail screen, opened from the home tab's second recommendation, and checks its
 * fields, the pull-up to the description page, and adding goods to the cart. appleFromHome opens
 * the screen and waits until the goods name has loaded. pullUp stands in for a slow finger on the
 * page container. Both tests call logIn first, so that each addition can be checked in the store's
 * cart for AID. The out-of-stock test changes the stock before the screen is opened, so the
 * screen's first load already carries it.
 */
package com.calmetra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail (GoodsDetailActivity, scrolldetail, GoodsDetailInfoAdapter/ViewHolder). */
public class GoodsDetailTest extends ShoppingTestBase {

    /** The home tab's second recommendation, 红富士苹果 (30001). */
    private GoodsDetailActivity appleFromHome() {
        // home() waits for the home modules, so the recommendation image exists before it is
        // clicked; the click makes the app ask for the detail screen, and openNext follows that
        // request.
        MainActivity main = home();
        main.findViewById(R.id.home_item_recom_iv2).performClick();
        GoodsDetailActivity detail = openNext(GoodsDetailActivity.class);
        assertEquals("30001", detail.getIntent().getStringExtra("good_detail_id"));
        TextView name = detail.findViewById(R.id.home_goods_detail_top_describe_tv);
        // The name stays empty until the detail reply arrives, so waiting on non-empty text keeps
        // the callers' assertions from reading an unloaded screen.
        waitUntil("goods detail", () -> name.getText().length() > 0);
        return detail;
    }

    /**
     * The cast assumes the id belongs to a TextView; any other view type throws
     * ClassCastException.
     */
    private static String text(GoodsDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** A finger that, on the end of the goods page, pulls the page up (many small moves, as a slow drag). */
    private static void pullUp(View container) {
        // Every event shares down time t. x is the middle of the container, and the finger goes
        // from 90% to 10% of its height: on a 1000 px container, from y 900 to y 100 in 30 moves
        // 40 ms apart, about 26.7 px each (move 15 is at y 500, t+600). The up comes at t+1300,
        // 100 ms after the last move.
        long t = SystemClock.uptimeMillis();
        float x = container.getWidth() / 2f, from = container.getHeight() * 0.9f, to = container.getHeight() * 0.1f;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 30; i++) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 30, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, to, 0));
        // Idling the main looper runs the callbacks the drag queued, so the caller sees the result
        // of the gesture.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheGoodsPullsUpToTheDetailPageAndAddsToTheCart() {
        logIn();
        GoodsDetailActivity detail = appleFromHome();
        assertEquals("红富士苹果", text(detail, R.id.home_goods_detail_top_describe_tv));
        assertEquals("¥ 12.80", text(detail, R.id.home_goods_detail_price_tv));
        assertEquals("1kg", text(detail, R.id.home_goods_detail_top_spec_tv));
        assertEquals("精选", text(detail, R.id.home_goods_detail_top_choiceness_tv));
        assertEquals("产地：山东烟台", text(detail, R.id.home_goods_detail_produce_area_tv));
        // two pictures, one dot each
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.home_goods_detail_top_ovalLayout)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.home_goods_detail_top_presell_ll).getVisibility());
        // in stock: the button is on; the cart is empty
        assertTrue(detail.findViewById(R.id.home_goods_detail_add_shopcart).isEnabled());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.home_goods_detail_badge_tv).getVisibility());
        // goods of the same main category are recommended
        RecyclerView recommended = detail.findViewById(R.id.home_goods_detail_recyclerview);
        assertTrue(recommended.getAdapter().getItemCount() > 0);
        // the description page
        WebView page = detail.findViewById(R.id.home_goods_detail_webview);
        // The URL the WebView was asked to load is built from the stub server's base and the goods
        // id.
        assertEquals(StubServer.baseUrl() + "page/goods/30001", shadowOf(page).getLastLoadedUrl());

        // pulled up from the end of the goods page, the description page shows
        ScrollView top = detail.findViewById(R.id.home_goods_detail_top_scrollview);
        // scrollTo with the content height is clamped to the bottom, which puts the goods page at
        // its end; the pull-up only switches pages from there.
        top.scrollTo(0, top.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(detail.findViewById(R.id.home_goods_detail_scrollviewcontainer));
        TextView title = detail.findViewById(R.id.home_goods_detail_title_tv);
        // The title changing to the description page's text is the sign that the switch happened.
        waitUntil("description page", () -> title.getText().toString().equals("图文详情"));

        click(detail, R.id.home_goods_detail_add_shopcart);
        TextView badge = detail.findViewById(R.id.home_goods_detail_badge_tv);
        waitUntil("cart count", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Checking the store's cart as well as the badge shows the addition reached the server,
        // not just the screen.
        assertEquals("30001", store.cart(AID).get(0).goodsId);

        // a recommended goods added from the page counts too
        String other = ((HomeGoodsInfo) ((RecyclerArrayAdapter) recommended.getAdapter()).getItem(0)).getId();
        row(recommended, 0).findViewById(R.id.recom_info_add).performClick();
        // The badge goes from 1 to 2, and the second cart entry is the recommended goods, so the
        // cart keeps the order of additions.
        waitUntil("cart count 2", () -> badge.getText().toString().equals("2"));
        assertEquals(other, store.cart(AID).get(1).goodsId);
    }

    @Test
    public void goodsOutOfStockShowTheOutOfStockDialogAndCannotBeAdded() {
        logIn();
        // The stock is set to "0" before the screen is opened, so the detail it loads shows the
        // goods as out of stock.
        store.setStock("30001", SHOP, "0");
        GoodsDetailActivity detail = appleFromHome();
        // ShadowDialog hands back the most recent dialog; the view id confirms it is the
        // out-of-stock dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.goods_detail_outstock_recommond_more_tv));
        View add = detail.findViewById(R.id.home_goods_detail_add_shopcart);
        assertFalse(add.isEnabled());

        // tap sends real touch events rather than performClick, so the disabled state is what
        // decides the outcome. The 500 ms idle gives any request time to land before the empty
        // cart is checked.
        tap(add);
        idleFor(500);
        assertTrue(store.cart(AID).isEmpty());

        // the dialog offers goods of the same category that are in stock, and they can be added
        RecyclerView offered = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.goods_detail_outstock_recommond_recyclerview)).getChildAt(0);
        HomeGoodsInfo first = (HomeGoodsInfo) ((RecyclerArrayAdapter) offered.getAdapter()).getItem(0);
        assertEquals("30002", first.getId());
        row(offered, 0).findViewById(R.id.recom_info_add).performClick();
        TextView dialogCount = dialog.findViewById(R.id.goods_detail_outstock_recommond_shopcart_tv);
        // The count inside the dialog updates on its own once the offered goods is added.
        waitUntil("dialog's cart count", () -> dialogCount.getText().toString().equals("1"));
        assertEquals("30002", store.cart(AID).get(0).goodsId);
    }
}
