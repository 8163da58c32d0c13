/*
 * Robolectric tests that drive the fast-delivery fragment, its goods detail activity and its
 * delivery map activity against the stub server's store, checking what each screen lists, shows or
 * starts. Most tests log in and adjust the store (page size, addresses) before the screen asks for
 * data, then host the fragment through hostFastDelivery. That method sets the shared fast field,
 * which view, goodsList and goods read from. Steps that send a request are followed by a waitUntil
 * on the visible result because replies come back asynchronously, while clicks handled at once are
 * followed only by idling the main looper.
 */
package com.calmetra.uishopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmetra.AppTestBase;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.FastDeliveryGoodsDetailInfo;
import com.calmetra.model.JoinShopDetailInfo;
import com.calmetra.model.JoinShopInfo;
import com.calmetra.net.Requests;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.fastdeliveryview.FastDeliveryGoodDetailActivity;
import com.calmetra.ui.fastdeliveryview.FastDeliveryMapActivity;
import com.calmetra.ui.fastdeliveryview.SearchFragment;
import com.calmetra.ui.fragment.FastDeliveryFragment;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.widget.AnimGridView;
import com.calmetra.widget.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ui version's fast-delivery tab (hosted in the main screen's content as the ui version's
 * main screen hosted it), its sort and sub-category popups, search and cart; the fast-delivery goods detail and the
 * delivery address on the map.
 */
public class FastDeliveryTest extends AppTestBase {

    /**
     * Set by hostFastDelivery, so view, goodsList and goods may only be used after that call.
     */
    private FastDeliveryFragment fast;

    /** The main screen with the fast-delivery tab added to its content, once the first goods are listed. */
    private MainActivity hostFastDelivery() {
        MainActivity main = launch(MainActivity.class);
        fast = new FastDeliveryFragment();
        // commitNow adds the fragment synchronously, so its view exists before the wait below
        // polls the goods list.
        main.getFragmentManager().beginTransaction().add(R.id.content, fast).commitNow();
        // The first page comes from a request, so the test polls for it instead of idling the
        // looper once.
        waitUntil("fast-delivery goods", () -> goods().size() > 0);
        return main;
    }

    private View view(int id) {
        // Searches only under the fragment's own view, so ids from MainActivity's layout are not
        // found here.
        return fast.getView().findViewById(id);
    }

    private XListView goodsList() {
        return (XListView) view(R.id.fragment_fastdelivery_lv_goods);
    }

    private List<String> goods() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = goodsList().getAdapter();
        // When the list has header or footer views its adapter is a HeaderViewListAdapter;
        // unwrapping it makes getCount and getItem cover only the goods, not those extra rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null adapter (before the first reply) yields an empty list, so waitUntil keeps polling
        // instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((FastDeliveryGoodsDetailInfo) adapter.getItem(i)).getDescribe());
        }
        return names;
    }

    private static void itemClick(AdapterView<?> list, int position) {
        // No row view is passed and the position doubles as the id, so this only suits listeners
        // that read the position or id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        // Returns the popup opened last; each caller opens the popup it wants right before calling
        // this.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    /** Waits until the list shows these goods, in this order. */
    private void waitForGoods(String... names) {
        List<String> expected = new ArrayList<>();
        Collections.addAll(expected, names);
        // The whole ordered list is compared, so an appended page in the wrong order, or a stale
        // list, keeps the wait from succeeding.
        waitUntil("goods " + expected, () -> goods().equals(expected));
    }

    @Test
    public void listsCategoriesGoodsBySortAndSubCategoryAndPagesOn() {
        logIn();
        // With three per page, the first category's four goods need two requests, which the footer
        // tap below triggers.
        store.setPageSize(3);
        hostFastDelivery();
        // the first category's goods, all its sub-categories (presell and gift-only goods are not sold here)
        assertEquals(4, ((ListView) view(R.id.fragment_fastdelivery_lv_cat)).getAdapter().getCount());
        waitForGoods("红富士苹果", "海南香蕉", "智利车厘子");
        // more on the footer's tap, then no more
        View footer = ((HeaderViewListAdapter) goodsList().getAdapter()).getView(4, null, goodsList());
        footer.performClick();
        waitForGoods("红富士苹果", "海南香蕉", "智利车厘子", "新西兰奇异果");
        // After the fourth and last goods the footer hides, meaning no further page.
        assertEquals(View.GONE, footer.getVisibility());
        // sorted by price once paged: the new order's first page, then the rest of it
        view(R.id.ffragment_fastdelivery_tv_zonghe_ll).performClick();
        // Option 2 of the sort popup is the order labelled 价格从低到高, as the later label check
        // confirms.
        itemClick((ListView) popup().getContentView().findViewById(R.id.popup_window_one_lv), 2);
        // A new sort restarts paging: only the first three goods in the new order are listed, and
        // the fourth comes with the next footer tap.
        waitForGoods("海南香蕉", "红富士苹果", "新西兰奇异果");
        // performClick runs the listener even though the footer was hidden, so it still drives the
        // next page.
        footer.performClick();
        waitForGoods("海南香蕉", "红富士苹果", "新西兰奇异果", "智利车厘子");

        // another category
        store.setPageSize(10);
        itemClick((ListView) view(R.id.fragment_fastdelivery_lv_cat), 1);
        waitForGoods("黄油曲奇", "苏打饼干", "每日坚果", "手剥山核桃");

        // sorted by price, cheapest first
        view(R.id.ffragment_fastdelivery_tv_zonghe_ll).performClick();
        itemClick((ListView) popup().getContentView().findViewById(R.id.popup_window_one_lv), 2);
        waitForGoods("苏打饼干", "黄油曲奇", "手剥山核桃", "每日坚果");
        assertEquals("价格从低到高", ((TextView) view(R.id.ffragment_fastdelivery_tv_zonghe)).getText().toString());

        // one sub-category, in the chosen order
        view(R.id.ffragment_fastdelivery_tv_childtype_ll).performClick();
        itemClick((AdapterView<?>) popup().getContentView().findViewById(R.id.popup_window_two_gv), 1);
        waitForGoods("手剥山核桃", "每日坚果");
        assertEquals("坚果炒货", ((TextView) view(R.id.fragment_fastdelivery_tv_childtype)).getText().toString());

        // a goods opens its page
        itemClick(goodsList(), 2);
        Intent page = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("webview_url").endsWith("/page/goods/30007"));
    }

    @Test
    public void aSubCategoryPopupClosedWithoutAChoicePagesOnWhereTheListWas() {
        logIn();
        store.setPageSize(1);
        hostFastDelivery();
        waitForGoods("红富士苹果");
        // With one goods per page, index 2 is the footer: one header, one goods, then the footer.
        View footer = ((HeaderViewListAdapter) goodsList().getAdapter()).getView(2, null, goodsList());
        footer.performClick();
        waitForGoods("红富士苹果", "海南香蕉");
        view(R.id.ffragment_fastdelivery_tv_childtype_ll).performClick();
        // Closing the sub-category popup without a choice must keep the paging state, so the next
        // footer tap appends the third goods rather than reloading the list.
        popup().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        footer.performClick();
        waitForGoods("红富士苹果", "海南香蕉", "智利车厘子");
    }

    @Test
    public void addsToTheFastDeliveryCartOnlyWhenLoggedIn() {
        hostFastDelivery();
        // Position 1 of the wrapping adapter is the first goods (id 30001, as the cart check
        // expects); the row is built once and its add button is tapped both logged out and logged
        // in.
        View row = goodsList().getAdapter().getView(1, null, goodsList());
        row.findViewById(R.id.fastdelivery_adapter_item_add).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A logged-out tap only opens the login screen; nothing reaches the store's cart.
        assertTrue(store.fastCart(AID).isEmpty());

        logIn();
        row.findViewById(R.id.fastdelivery_adapter_item_add).performClick();
        waitUntil("the cart", () -> !store.fastCart(AID).isEmpty());
        assertEquals(Integer.valueOf(1), store.fastCart(AID).get("30001"));
        waitUntil("the toast", () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchesTheFastDeliveryGoods() {
        logIn();
        MainActivity main = hostFastDelivery();
        view(R.id.fragment_fastdelivery_rl_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The instanceof guard turns any other fragment in the content into null, so assertNotNull
        // reports it instead of a ClassCastException.
        SearchFragment search = (SearchFragment) main.getFragmentManager().findFragmentById(R.id.content) instanceof SearchFragment
                ? (SearchFragment) main.getFragmentManager().findFragmentById(R.id.content) : null;
        assertNotNull("the search page", search);
        View page = search.getView();
        // the hot words
        waitUntil("hot words", () -> ((android.view.ViewGroup) page.findViewById(R.id.fast_search_view_hot_search_word_layout)).getChildCount() == 4);
        EditText box = page.findViewById(R.id.fast_search_view_layout_et);

        // no keyword: refused
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword is refused before any request, so the toast is checked without waiting.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("坚果");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AnimGridView grid = page.findViewById(R.id.fast_search_category_gv);
        waitUntil("results", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("每日坚果", ((FastDeliveryGoodsDetailInfo) grid.getAdapter().getItem(0)).getDescribe());
        assertEquals(View.GONE, page.findViewById(R.id.fast_search_view_hot_search_layout).getVisibility());

        // nothing found: the empty text
        box.setText("榴莲");
        // Both a key event and the editor action are sent; the test waits only for the empty text,
        // whichever of them triggers the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the empty text", () -> page.findViewById(R.id.fast_search_view_layout_empty_tv).getVisibility() == View.VISIBLE);

        // back closes the search
        page.findViewById(R.id.fast_search_view_layout_iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either state is accepted, since the removal may or may not have completed after one
        // idle.
        assertTrue(search.isRemoving() || !search.isAdded());
    }

    @Test
    public void showsWhereFastDeliveryDoesNotReach() {
        logIn();
        // Every saved address is moved to the point that the map test treats as outside the
        // delivery area, so the tab shows its bottom layout instead of a normal delivery view.
        for (com.calmetra.stubserver.MallStore.Address a : store.addresses(AID)) {
            a.lat = 31.5;
            a.lng = 121.5;
        }
        hostFastDelivery();
        waitUntil("the area page", () -> view(R.id.fragment_fastdelivery_ll_bottom).getVisibility() == View.VISIBLE);
    }

    @Test
    public void fastDeliveryDetailAddsToItsCartAndGoesToTheCart() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        Intent intent = new Intent(app, FastDeliveryGoodDetailActivity.class)
                .putExtra("fd_goodid", "30002").putExtra("fd_goodurl", StubServer.baseUrl() + "page/goods/30002");
        FastDeliveryGoodDetailActivity detail = launch(FastDeliveryGoodDetailActivity.class, intent);
        TextView total = detail.findViewById(R.id.fastdelivery_detail_view_bottom_totalprice);
        // both cart requests (onCreate's and onResume's) are answered before the goods is added
        waitUntil("the cart's totals", () -> Requests.noneRunning() && "¥0.00".equals(total.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.fastdelivery_detail_view_bottom_count).getVisibility());
        assertEquals("满39.00元免配送费", text(detail, R.id.fastdelivery_detail_view_bottom_freeexpress));

        click(detail, R.id.fastdelivery_detail_view_bottom_addcar);
        waitUntil("one in the cart", () -> "1".equals(text(detail, R.id.fastdelivery_detail_view_bottom_count)));
        assertEquals("¥6.50", total.getText().toString());
        // The total 6.50 stays below the 39.00 shown as the free-delivery threshold, and a 5.00
        // freight is shown.
        assertEquals("¥5.00", text(detail, R.id.fastdelivery_detail_view_bottom_freight));

        // the cart bar goes to the cart tab
        click(detail, R.id.fastdelivery_detail_iv_bottom_car);
        assertTrue(detail.isFinishing());
        assertEquals(2, main.bottomBar.getCurrentTabPosition());
    }

    @Test
    public void fastDeliveryDetailSendsALoggedOutUserToLogIn() {
        Intent intent = new Intent(app, FastDeliveryGoodDetailActivity.class)
                .putExtra("fd_goodid", "30002").putExtra("fd_goodurl", StubServer.baseUrl() + "page/goods/30002");
        FastDeliveryGoodDetailActivity detail = launch(FastDeliveryGoodDetailActivity.class, intent);
        click(detail, R.id.fastdelivery_detail_view_bottom_addcar);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(store.fastCart(AID).isEmpty());
    }

    /**
     * Builds a delivery area with one store at the given point, flagged with setIsTrueStore("1");
     * the map tests pass a point inside (30.28, 120.16) and one outside (31.5, 121.5).
     */
    private static JoinShopInfo area(double lat, double lng) {
        JoinShopDetailInfo shop = new JoinShopDetailInfo();
        shop.setIsTrueStore("1");
        shop.setLat(lat);
        shop.setLon(lng);
        JoinShopInfo info = new JoinShopInfo();
        info.setDistance(1);
        info.setList(Collections.singletonList(shop));
        return info;
    }

    @Test
    public void mapListsPlacesInTheDeliveryAreaAndReturnsTheChosenOne() {
        FastDeliveryMapActivity map = launch(FastDeliveryMapActivity.class,
                new Intent(app, FastDeliveryMapActivity.class).putExtra("JoinShopInfo", area(30.28, 120.16)));
        ListView places = map.findViewById(R.id.fastdelivery_listview_lv);
        // The places list is filled from a search around the map centre, so the test polls for it.
        waitUntil("places near the map centre", () -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        assertEquals(View.GONE, map.findViewById(R.id.fastdelivery_listview_noresult).getVisibility());
        String title = ((com.amap.api.services.core.PoiItem) places.getAdapter().getItem(0)).getTitle();
        itemClick(places, 0);
        assertTrue(map.isFinishing());
        assertEquals(500, shadowOf(map).getResultCode());
        // The returned address is the first place's title with 廊坊 put before it, sent with result
        // code 500.
        assertEquals("廊坊" + title, shadowOf(map).getResultIntent().getStringExtra("FastDeliveryAddress"));
    }

    @Test
    public void mapRefusesPlacesOutsideTheDeliveryArea() {
        FastDeliveryMapActivity map = launch(FastDeliveryMapActivity.class,
                new Intent(app, FastDeliveryMapActivity.class).putExtra("JoinShopInfo", area(31.5, 121.5)));
        waitUntil("the no-place note", () -> map.findViewById(R.id.fastdelivery_listview_noresult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, map.findViewById(R.id.fastdelivery_listview_lv).getVisibility());
    }

    /**
     * Casts with no null check, so a missing id fails with a NullPointerException rather than an
     * assertion message.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
