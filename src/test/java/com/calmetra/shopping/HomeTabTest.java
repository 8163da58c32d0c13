/*
 * Checks the home tab of the current shop. The first page has three modules, and each pull-up at
 * the list's end adds the next page until all seven are shown. After that, further pulls change
 * nothing, and a pull-down goes back to page one. Other tests cover a shop with no banner ads and
 * where taps on an ad, an icon, a recommendation and page-two rows lead. types reduces the adapter
 * to its module types so a page's layout compares as one int array. pullUpAtEnd scrolls to the
 * last row before dragging up on the refresh layout.
 */
package com.calmetra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.stubserver.StoreSetup;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.adapter.HomeRecyclerViewAdapter;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsCategoryActivity;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.calmetra.ui.home.PresellGoodsActivity;
import com.calmetra.widget.PagerGalleryView;

import org.junit.Test;

import java.util.Arrays;

/** The home tab (HomeFragment, HomeRecyclerViewAdapter, the Home*ViewHolder rows). */
public class HomeTabTest extends ShoppingTestBase {

    /**
     * The result has one entry per adapter item, in list order; for the first page this is {1, 2,
     * 3}.
     */
    private static int[] types(HomeRecyclerViewAdapter adapter) {
        int[] types = new int[adapter.getCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItem(i).getType();
        }
        return types;
    }

    /** Pulls the list up from its end, as a finger does to load the next page. */
    private static void pullUpAtEnd(MainActivity main) {
        RecyclerView list = homeList(main);
        // Scrolling to the last row first matters: the pull only loads another page when the
        // list's end is showing.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = main.findViewById(R.id.ragment_home_refreshLayout);
        // Dragging from 80% to 20% of the refresh layout's height moves the finger upward, the
        // load-more gesture.
        drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
    }

    @Test
    public void showsTheShopsModulesPagesToTheEndAndPullToRefreshReloads() {
        MainActivity main = home();
        assertEquals(SHOP, UserSession.getShopId());
        // page 1 of shop 1001's seven modules (three a page): ads, icons, recommendations
        assertTrue(Arrays.equals(new int[]{1, 2, 3}, types(homeAdapter(main))));
        assertEquals("平安路", ((TextView) main.findViewById(R.id.ragment_home_tv_location)).getText().toString());
        // One dot per banner ad, four in all; the ad tap further down relies on this count of
        // four.
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.fragment_main_gallery_ovalLayout)).getChildCount());
        assertEquals(10, views(main.getWindow().getDecorView(), R.id.home_item_icon_iv).size());

        pullUpAtEnd(main);
        // Three modules a page: 3 after page 1, 6 after page 2, and 7 after page 3, which holds
        // only one.
        waitUntil("page 2", () -> homeAdapter(main).getCount() == 6);
        assertTrue(Arrays.equals(new int[]{1, 2, 3, 4, 5, 4}, types(homeAdapter(main))));
        pullUpAtEnd(main);
        waitUntil("page 3", () -> homeAdapter(main).getCount() == 7);
        assertEquals(4, homeAdapter(main).getItem(6).getType());
        assertEquals("酒水饮料", homeAdapter(main).getItem(6).getGoodsData().getTitleName());

        // all seven are there: no more pages are asked for
        pullUpAtEnd(main);
        // The 500 ms idle gives a request time to return; the count staying at 7 shows nothing
        // more was loaded.
        idleFor(500);
        assertEquals(7, homeAdapter(main).getCount());

        RecyclerView list = homeList(main);
        // The list must be at its top for the downward drag to count as pull-to-refresh.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = main.findViewById(R.id.ragment_home_refreshLayout);
        drag(refresh, refresh.getHeight() * 0.2f, refresh.getHeight() * 0.8f);
        // Refreshing replaces the list with page 1 rather than adding to it, so the count drops
        // from 7 to 3.
        waitUntil("page 1 again", () -> homeAdapter(main).getCount() == 3);
        assertTrue(Arrays.equals(new int[]{1, 2, 3}, types(homeAdapter(main))));
    }

    @Test
    public void aShopWithoutBannersShowsItsHomeWithAnEmptyBanner() {
        // With the shop's ads removed, the modules still load, and the banner shows no dots.
        StoreSetup.dropHomeAds(store, SHOP);
        MainActivity main = home();
        assertTrue(Arrays.equals(new int[]{1, 2, 3}, types(homeAdapter(main))));
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.fragment_main_gallery_ovalLayout)).getChildCount());
        assertEquals(10, views(main.getWindow().getDecorView(), R.id.home_item_icon_iv).size());
    }

    @Test
    public void aTapOnAnAdIconGoodsOrActivityOpensWhatItLinksTo() {
        MainActivity main = home();
        // Draining earlier start requests makes each nextStarted below return the one caused by
        // the tap just before it.
        forgetStarted();

        // the ad that the banner shows when the finger lifts
        PagerGalleryView gallery = main.findViewById(R.id.fragment_main_gallery_adgallery);
        long t = SystemClock.uptimeMillis();
        float x = gallery.getWidth() / 2f, y = gallery.getHeight() / 2f;
        // A down and an up 50 ms apart at the same point form a tap on the banner.
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The selected position is taken modulo 4, the ad count, to find which ad was showing: for
        // example, position 5 gives ad 1, which opens category 0103.
        int shown = gallery.getSelectedItemPosition() % 4;
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = nextStarted();
        String base = StubServer.baseUrl();
        // Each ad index has its own expected target; the default branch covers index 3.
        switch (shown) {
            case 0:
                assertEquals(GoodsDetailActivity.class.getName(), ad.getComponent().getClassName());
                assertEquals("30001", ad.getStringExtra("good_detail_id"));
                break;
            case 1:
                assertEquals(GoodsCategoryActivity.class.getName(), ad.getComponent().getClassName());
                assertEquals("0103", ad.getStringExtra("category_id"));
                break;
            case 2:
                assertEquals(CommonWebViewActivity.class.getName(), ad.getComponent().getClassName());
                assertEquals(base + "page/activity_fruit", ad.getStringExtra("webview_url"));
                break;
            default:
                assertEquals(PresellGoodsActivity.class.getName(), ad.getComponent().getClassName());
        }

        // the first icon: the category 新鲜水果
        views(main.getWindow().getDecorView(), R.id.home_item_icon_iv).get(0).performClick();
        Intent icon = nextStarted();
        assertEquals(GoodsCategoryActivity.class.getName(), icon.getComponent().getClassName());
        assertEquals("01", icon.getStringExtra("category_id"));

        // the first recommendation: 智利车厘子
        main.findViewById(R.id.home_item_recom_iv1).performClick();
        Intent recom = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), recom.getComponent().getClassName());
        assertEquals("30003", recom.getStringExtra("good_detail_id"));

        // page 2: the fruit goods module and the activity banner
        pullUpAtEnd(main);
        waitUntil("page 2", () -> homeAdapter(main).getCount() == 6);
        RecyclerView list = homeList(main);
        // Row 3 is the first module of page 2, and its goods image opens that goods' detail.
        row(list, 3).findViewById(R.id.recom_info_iv).performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("30001", goods.getStringExtra("good_detail_id"));

        // Clicking row 4, the activity banner, opens the web view with the banner's title and page
        // URL.
        row(list, 4).performClick();
        Intent activity = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("会员日", activity.getStringExtra("webview_title"));
        assertEquals(base + "page/level", activity.getStringExtra("webview_url"));
    }
}
