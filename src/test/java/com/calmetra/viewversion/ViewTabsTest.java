/*
 * Drives the view version's nearby map and cart fragments under Robolectric, each hosted in a bare
 * FragmentActivity and checked through its views. The map tests start from an unlocated device,
 * locate, filter shops by type tab, open a shop page inside the fragment's view animator and try
 * its checkout, route and follow buttons. The cart tests seed a logged-in cart in the stub
 * server's store and check the sums and the goods string handed to checkout. Between steps the
 * tests wait for running requests to end before reading the screen, and list views are laid out by
 * hand so their rows exist.
 */
package com.calmetra.viewversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.calmetra.AppTestBase;
import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.model.NearbyInfo;
import com.calmetra.net.Requests;
import com.calmetra.stubserver.StoreSetup;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;
import com.calmetra.view.activity.RouteActivity;
import com.calmetra.view.control.CustomViewAnimator;
import com.calmetra.view.fragment.NearbyFragment;
import com.calmetra.view.fragment.OrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** The view version's nearby map (with the shop page it opens) and its cart. */
public class ViewTabsTest extends AppTestBase {

    @Before
    public void deviceNotLocatedYet() {
        // A zero position counts as not located, so a fresh NearbyFragment opens on its no-locate
        // view; the second map test sets a real position instead.
        AppConfig.latitude = 0;
        AppConfig.longitude = 0;
    }

    /** Shows the fragment in an activity, as the view version's main screen holds its tabs. */
    private View host(Fragment fragment) {
        // The view animator takes a page only 500 ms after the one before; the device has been up a second.
        idleFor(1000);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow adds the fragment at once, so its view already exists here.
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A ListView makes no row views until it is measured and laid out; 1080 by 4000 exactly is
     * tall enough for every row in these tests to exist.
     */
    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    private static void waitForReplies() {
        // Waits until no request is running, then lets 50 ms more pass so the screen can take in
        // what came back.
        waitUntil("replies", Requests::noneRunning);
        idleFor(50);
    }

    // ---- nearby map ----

    @Test
    public void theMapLocatesThenShowsTheShopsAroundByTypeAndOpensTheirShopPage() {
        View root = host(new NearbyFragment());
        assertEquals(View.VISIBLE, root.findViewById(R.id.nearby_no_locate).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.nearby_map_container).getVisibility());

        // Clicking the no-locate view asks for a location; the map only shows once shops have come
        // back.
        root.findViewById(R.id.nearby_no_locate).performClick();
        AMap map = ((MapView) root.findViewById(R.id.nearby_mapview)).getMap();
        waitUntil("shops around", () -> !map.getMapScreenMarkers().isEmpty());
        waitForReplies();
        assertEquals(View.VISIBLE, root.findViewById(R.id.nearby_map_container).getVisibility());
        // Shop 1001 is 0.14 km away; shop 1002, 3.9 km away, is past the map's corner.
        for (Marker marker : map.getMapScreenMarkers()) {
            // Each marker shown must be shop 1001, so one loop both finds shop 1001 and proves
            // shop 1002 is left off.
            assertEquals("1001", ((NearbyInfo) marker.getObject()).getId());
        }
        LinearLayout tabs = root.findViewById(R.id.nearby_type_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals("便利店", text(tabs.getChildAt(2), R.id.type_label));
        tabs.getChildAt(2).findViewById(R.id.type_label).performClick();
        waitForReplies();
        // The third tab has no shops nearby, so choosing it clears every marker.
        assertTrue(map.getMapScreenMarkers().isEmpty());
        tabs.getChildAt(1).findViewById(R.id.type_label).performClick();
        waitUntil("the supermarkets", () -> !map.getMapScreenMarkers().isEmpty());
        waitForReplies();

        Marker shop = map.getMapScreenMarkers().get(0);
        map.tapMarker(shop);
        View window = map.getInfoWindowView(shop);
        assertEquals("卡美超市(平安路店)", text(window, R.id.list_article_title));
        assertEquals("金牌店铺", text(window, R.id.nearby_rank));
        // 600 ms is past the animator's 500 ms gap after the map page, so the shop page is not
        // refused.
        idleFor(600);
        window.findViewById(R.id.list_view_shop).performClick();
        CustomViewAnimator animator = root.findViewById(R.id.nearby_animator);
        // The shop page is pushed as the animator's second child on top of the map page.
        waitUntil("shop page", () -> animator.getChildCount() == 2);
        View page = laidOut(animator.getChildAt(1));
        assertEquals("卡美超市(平安路店)", text(page, R.id.shop_name));
        ListView categories = page.findViewById(R.id.lv_menu);
        ListView goods = (ListView) ((ViewGroup) page.findViewById(R.id.goods_container)).getChildAt(0);
        assertEquals("时令水果", ((com.calmetra.model.TakeoutCategoryInfo) categories.getAdapter().getItem(0)).getCategoryName());
        View apple = laidOut(goods).getChildAt(0);
        assertEquals("红富士苹果", text(apple, R.id.takeout_goods_name));
        apple.findViewById(R.id.takeout_goods_plus).performClick();
        apple.findViewById(R.id.takeout_goods_plus).performClick();
        assertEquals("2", text(page, R.id.selected_count));
        // Two apples at 12.80 each: 2 × 12.80 = 25.60.
        assertEquals("25.60", text(page, R.id.total_price));
        page.findViewById(R.id.btn_submit).performClick();
        android.content.Intent checkout = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // The goods reach checkout as id-count, here goods 30001 with count 2.
        assertEquals("30001-2", checkout.getStringExtra("shop_cart_goods_info"));

        page.findViewById(R.id.shop_distance).performClick();
        android.content.Intent route = nextStarted();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        // The route's end point is the shop's own position.
        assertEquals(new LatLng(30.28, 120.16), route.getParcelableExtra("endPoint"));

        // Following the shop needs a login: the refused box is unchecked again.
        CheckBox follow = page.findViewById(R.id.shop_attention);
        follow.performClick();
        waitForReplies();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(follow.isChecked());
        logIn();
        follow.performClick();
        waitForReplies();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follow.isChecked());
        page.findViewById(R.id.btn_return).performClick();
        // Returning pops the shop page, leaving only the map page.
        assertEquals(1, animator.getChildCount());
    }

    @Test
    public void aShopHandedToTheMapIsCentredWithItsInfoWindow() {
        // A located device, so the fragment goes straight to the map rather than the no-locate
        // view.
        AppConfig.latitude = 30.2790;
        AppConfig.longitude = 120.1590;
        NearbyFragment nearby = new NearbyFragment();
        Bundle arguments = new Bundle();
        arguments.putString("shopId", "1002");
        nearby.setArguments(arguments);
        View root = host(nearby);
        AMap map = ((MapView) root.findViewById(R.id.nearby_mapview)).getMap();
        // The camera ends on shop 1002's position, not the device's, once the handed shop is
        // found.
        waitUntil("the shop's marker", () -> map.getCameraPosition().target.equals(new LatLng(30.257, 120.19)));
        waitForReplies();
        boolean shown = false;
        for (Marker marker : map.getMapScreenMarkers()) {
            // |= keeps true once any marker is shop 1002 with its window open, whatever order the
            // markers come in.
            shown |= "1002".equals(((NearbyInfo) marker.getObject()).getId()) && marker.isInfoWindowShown();
        }
        assertTrue(shown);
    }

    // ---- cart ----

    @Test
    public void theCartSumsTheChosenLinesChangesCountsAndSettlesTheChoice() {
        logIn();
        StoreSetup.addToCart(store, AID, SHOP, "30001", 2);
        StoreSetup.addToCart(store, AID, SHOP, "30005", 1);
        View root = host(new OrderFragment());
        ListView list = root.findViewById(R.id.list);
        // Four adapter items for the two seeded goods lines; the apple line is item 1.
        waitUntil("cart lines", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // 2 apples + 1 of goods 30005 = 3 items; 45.5 is every line (25.6 + 19.9), while the
        // chosen total starts at 0.0 with nothing ticked.
        assertEquals("共3件商品", text(root, R.id.cart_count));
        assertEquals("￥ 45.5", text(root, R.id.total_price));
        assertEquals("0.0", text(root, R.id.total));

        View apples = laidOut(list).getChildAt(1);
        assertEquals("X 2", text(apples, R.id.quantity_view));
        ((CheckBox) apples.findViewById(R.id.check_select)).performClick();
        // Ticking the apples alone: 2 × 12.8 = 25.6.
        assertEquals("25.6", text(root, R.id.total));
        root.findViewById(R.id.btn_settlement).performClick();
        assertEquals("30001-2", nextStarted().getStringExtra("shop_cart_goods_info"));

        // Plus, minus, plus goes 2 → 3 → 2 → 3; waiting after each click keeps the server updates
        // in order.
        for (int button : new int[] {R.id.quantity_plus, R.id.quantity_minus, R.id.quantity_plus}) {
            apples.findViewById(button).performClick();
            waitForReplies();
        }
        assertEquals(3, store.cart(AID).get(0).count);
        assertEquals("X 3", text(apples, R.id.quantity_view));
        ViewGroup quantity = apples.findViewById(R.id.goods_quantity_layout);
        assertEquals(1, quantity.getChildCount());
        assertEquals("3", text(quantity, R.id.quantity_count));
        // Three apples now: 3 × 12.8 = 38.4.
        assertEquals("38.4", text(root, R.id.total));

        ((CheckBox) root.findViewById(R.id.check_select_all)).performClick();
        // Selecting all adds goods 30005: 38.4 + 19.9 = 58.3.
        assertEquals("58.3", text(root, R.id.total));
        root.findViewById(R.id.btn_settlement).performClick();
        // Several lines are joined with commas in no fixed order, so they are compared as sets.
        assertEquals(new HashSet<>(Arrays.asList("30001-3", "30005-1")),
                new HashSet<>(Arrays.asList(nextStarted().getStringExtra("shop_cart_goods_info").split(","))));
    }

    @Test
    public void aLoggedOutUserSeesTheLoginHintAndNothingToSettle() {
        // Waiting for earlier tests' requests first means the check below proves this fragment
        // sent none of its own.
        waitUntil("earlier replies", Requests::noneRunning);
        View root = host(new OrderFragment());
        assertEquals(View.VISIBLE, root.findViewById(R.id.login_hint_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_content).getVisibility());
        assertTrue(Requests.noneRunning());
        // Nothing to settle: no activity was started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
