package com.calmetra.uishopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.AppTestBase;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.capture.activity.CaptureActivity;
import com.calmetra.prefs.UserSession;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.fastdeliveryview.SearchFragment;
import com.calmetra.ui.fragment.MainFragment;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.GoodDetailActivity;
import com.calmetra.widget.PagerGalleryView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The ui version's home (MainFragment, hosted in the main screen's content as the ui version's main
 * screen hosted it): its banners, icons and module sections load from the stub server, and their taps open the
 * screens they name.
 */
public class UiHomeTest extends AppTestBase {

    private MainFragment home;

    private MainActivity hostHome() {
        MainActivity main = launch(MainActivity.class);
        home = new MainFragment();
        main.getFragmentManager().beginTransaction().add(R.id.content, home).commitNow();
        waitUntil("the home sections", () -> sections().getChildCount() > 0 && gallery().getAdapter() != null);
        return main;
    }

    @After
    public void stopBanner() {
        if (home != null && home.getView() != null) {
            gallery().stopAutoPlay();
        }
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private LinearLayout sections() {
        return (LinearLayout) view(R.id.fragment_main_ll_content);
    }

    private PagerGalleryView gallery() {
        return (PagerGalleryView) view(R.id.fragment_main_gallery_adgallery);
    }

    private String title(int section) {
        return ((TextView) sections().getChildAt(section).findViewById(R.id.main_section_title)).getText().toString();
    }

    /** The card or row i of a section. */
    private View item(int section, int listId, int i) {
        return ((ViewGroup) sections().getChildAt(section).findViewById(listId)).getChildAt(i);
    }

    private Intent tapped(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    private static void assertGoods(Intent intent, String id, String flashOpen) {
        assertEquals(GoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("good_detail_id"));
        assertEquals(flashOpen, intent.getStringExtra("good_detail_flash_open"));
    }

    private static void assertPage(Intent intent, String title, String page) {
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("webview_title"));
        assertTrue(intent.getStringExtra("webview_url").endsWith("/page/" + page));
    }

    @Test
    public void modulesLoadAndTheirTapsOpenTheirScreens() {
        logIn();
        hostHome();
        // 4 banners; 6 icons: the last two fill the top block, the other four one grid row
        assertEquals(4, ((LinearLayout) view(R.id.fragment_main_gallery_ovalLayout)).getChildCount());
        assertEquals(1, ((LinearLayout) view(R.id.fragment_main_ll_icons)).getChildCount());
        assertEquals("果蔬快送", ((TextView) view(R.id.fragment_main_icon_right_name)).getText().toString());
        assertEquals("30分钟送达", ((TextView) view(R.id.fragment_main_icon_right_describe)).getText().toString());
        // the sections in the server's order: activities, flash sale, fruit and vegetables, offers, common goods
        assertEquals(5, sections().getChildCount());
        assertEquals("精彩活动", title(0));
        assertEquals("限时秒杀", title(1));
        assertEquals("果蔬快送", title(2));
        assertEquals("今日特惠", title(3));
        assertEquals("为你推荐", title(4));
        waitUntil("the sale's countdown", () -> ((TextView) sections().getChildAt(1).findViewById(R.id.main_section_extra))
                .getText().toString().startsWith("距结束 01:"));

        // a goods banner, a page icon and a goods icon
        gallery().performItemClick(gallery().getSelectedView(), gallery().getSelectedItemPosition(), 0);
        assertGoods(nextStarted(), "30001", "");
        assertPage(tapped(view(R.id.main_icon_layout_iv1)), "水果节", "activity_fruit");
        assertGoods(tapped(view(R.id.main_icon_layout_iv2)), "30001", "");
        assertPage(tapped(view(R.id.fragment_main_icon_left_ll)), "水果节", "activity_fruit");
        // each section's taps
        assertPage(tapped(item(0, R.id.main_section_list, 0)), "水果节", "activity_fruit");
        assertGoods(tapped(item(1, R.id.main_section_row, 1)), "30014", "1");
        Intent fruitPage = tapped(item(2, R.id.main_section_list, 0));
        assertTrue(fruitPage.getStringExtra("webview_url").endsWith("/page/goods/30001"));
        assertGoods(tapped(item(3, R.id.main_section_row, 0)), "30002", "");
        assertGoods(tapped(item(4, R.id.main_section_row, 2)), "30010", "");
        // a fruit row's add button puts it in the fast-delivery cart
        item(2, R.id.main_section_list, 1).findViewById(R.id.fastdelivery_adapter_item_fl_add).performClick();
        waitUntil("the fast-delivery cart", () -> Integer.valueOf(1).equals(store.fastCart(AID).get("30002")));
        // scan, and search over the home
        assertEquals(CaptureActivity.class.getName(), tapped(view(R.id.fragment_main_iv_qr)).getComponent().getClassName());
        view(R.id.fragment_main_search_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getActivity().getFragmentManager().findFragmentById(R.id.content) instanceof SearchFragment);
    }

    @Test
    public void membersOnlyIconsAndScanSendALoggedOutUserToLogIn() {
        UserSession.setShopId(SHOP);
        hostHome();
        // 会员等级 (type 19) is the fourth icon of the grid
        assertEquals(LoginActivity.class.getName(), tapped(view(R.id.main_icon_layout_iv4)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tapped(view(R.id.fragment_main_iv_qr)).getComponent().getClassName());
    }

    /** The page's share call, which the page makes on the web view's own thread; then the choice of "friend". */
    private static Dialog share(CommonWebViewActivity.JavaScriptObject bridge, String what) throws InterruptedException {
        Thread pageThread = new Thread(() -> bridge.getWXShareMethod(what));
        pageThread.start();
        pageThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.wx_share_dia_friend).performClick();
        assertFalse(choice.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPageSharesWithoutPictureOrLinkAndAPictureThatFailsToLoadFreesTheScreen() throws Exception {
        logIn();
        hostHome();
        CommonWebViewActivity page = follow(tapped(view(R.id.main_icon_layout_iv1)), CommonWebViewActivity.class);
        CommonWebViewActivity.JavaScriptObject bridge = (CommonWebViewActivity.JavaScriptObject)
                shadowOf((WebView) page.findViewById(R.id.common_view_layout_webview)).getJavascriptInterface("apputil");
        // no picture and no link: the app's icon and its download page go instead
        share(bridge, "水果节@新鲜水果@@");
        // a picture that can't be had: its loading dialog closes
        Dialog loading = share(bridge, "水果节@新鲜水果@" + StubServer.baseUrl() + "upload/none.png@");
        waitUntil("the picture's failed download", () -> !loading.isShowing());
    }

    /** Pulls the home down to refresh it (the refresh layout's listener, as the pull gesture calls it). */
    private void pullToRefresh() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.fragment_main_swiperefreshlayout))).onRefresh();
    }

    @Test
    public void aFlashSaleThatEndsLeavesTheHome() throws Exception {
        logIn();
        hostHome();
        assertEquals(5, sections().getChildCount());
        // the sale now closes in three seconds; a refresh shows the countdown
        long now = System.currentTimeMillis();
        store.setFlashSale(now - 60_000, now + 3_000);
        pullToRefresh();
        waitUntil("the countdown", () -> sections().getChildCount() == 5 && ((TextView) sections().getChildAt(1)
                .findViewById(R.id.main_section_extra)).getText().toString().startsWith("距结束 00:00:0"));
        // it runs out: the home loads its sections again, without the sale
        waitUntil("the sale's end", () -> sections().getChildCount() == 4);
        assertEquals("果蔬快送", title(1));
    }
}
