/*
 * Covers search from the home tab: a keyword search with paging and two price sorts, clearing the
 * field, an empty keyword, a search with no result, and a hot word that opens category search.
 * searchFromHome opens the search screen and waits for its four hot words. pullUpAtEnd loads the
 * next result page the same way the home tab does. Results are checked by goods id through
 * CategoryTest.goodsIds, and cart state is not involved here.
 */
package com.calmetra.shopping;

import static com.calmetra.shopping.CategoryTest.goodsIds;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.ui.home.SearchCategoryActivity;
import com.calmetra.ui.home.SearchGoodsActivity;
import com.calmetra.widget.FlowLayoutTwo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search (SearchGoodsActivity, SearchCategoryActivity, SearchGoodsViewHolder). */
public class SearchTest extends ShoppingTestBase {

    private SearchGoodsActivity searchFromHome() {
        MainActivity main = home();
        click(main, R.id.fragment_home_search_rl);
        SearchGoodsActivity search = openNext(SearchGoodsActivity.class);
        FlowLayoutTwo words = search.findViewById(R.id.fast_search_view_hot_search_word_layout);
        // The hot words come from a reply, so the screen counts as ready only once all four are
        // laid out.
        waitUntil("hot words", () -> words.getChildCount() == 4);
        return search;
    }

    private static void pullUpAtEnd(SearchGoodsActivity search) {
        RecyclerView list = search.findViewById(R.id.fragment_home_search_rv);
        // The list must show its last row before an upward drag on the refresh layout loads the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = search.findViewById(R.id.fragment_home_search_refresh_layout);
        drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
    }

    @Test
    public void aKeywordListsItsGoodsInEachSortModeAndPagesOnAndClearEmptiesTheField() {
        logIn();
        // Three results a page: the seven matches arrive as 3, 6 and then 7.
        store.setPageSize(3);
        SearchGoodsActivity search = searchFromHome();
        FlowLayoutTwo words = search.findViewById(R.id.fast_search_view_hot_search_word_layout);
        assertEquals("苹果", ((TextView) words.getChildAt(0)).getText().toString());
        assertEquals("大米", ((TextView) words.getChildAt(3)).getText().toString());

        EditText keyword = search.findViewById(R.id.fragment_home_et);
        keyword.setText("果");
        click(search, R.id.goods_search_searchtv);
        RecyclerView list = search.findViewById(R.id.fragment_home_search_rv);
        waitUntil("first page", () -> goodsIds(list).size() == 3);
        // seven goods have 果 in their name or category, three a page
        assertEquals(Arrays.asList("30001", "30002", "30003"), goodsIds(list));
        View first = row(list, 0);
        assertEquals("红富士苹果", ((TextView) first.findViewById(R.id.shopcart_adapter_item_name_tv)).getText().toString());
        assertEquals("￥12.80", ((TextView) first.findViewById(R.id.shopcart_adapter_item_price_tv)).getText().toString());
        // Once results show, the hot-word layout is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.fast_search_view_hot_search_layout).getVisibility());
        pullUpAtEnd(search);
        waitUntil("second page", () -> goodsIds(list).size() == 6);
        pullUpAtEnd(search);
        waitUntil("third page", () -> goodsIds(list).size() == 7);
        assertEquals(Arrays.asList("30001", "30002", "30003", "30004", "30007", "30008", "30015"), goodsIds(list));
        pullUpAtEnd(search);
        // The fourth pull finds nothing left to load, so the size stays at 7.
        idleFor(500);
        assertEquals(7, goodsIds(list).size());

        click(search, R.id.goods_category_sort_ll);
        // The first sort click reloads from page 1 in ascending price. Waiting for both size 3 and
        // 30002 first tells the new list apart from the seven-item one it replaces.
        waitUntil("price up", () -> goodsIds(list).size() == 3 && goodsIds(list).get(0).equals("30002"));
        assertEquals(Arrays.asList("30002", "30001", "30004"), goodsIds(list));
        click(search, R.id.goods_category_sort_ll);
        // A second click on the same control flips to descending price, again starting from page
        // 1.
        waitUntil("price down", () -> goodsIds(list).size() == 3 && goodsIds(list).get(0).equals("30015"));
        assertEquals(Arrays.asList("30015", "30003", "30007"), goodsIds(list));

        click(search, R.id.fragment_home_search_clear);
        assertEquals("", keyword.getText().toString());
        // Clearing empties the field and the results, brings the hot words back, and hides the
        // sort control.
        assertEquals(0, goodsIds(list).size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.fast_search_view_hot_search_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.goods_category_sort_ll).getVisibility());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoResultShowsTheEmptyView() {
        SearchGoodsActivity search = searchFromHome();
        // Searching with the field still empty is refused with a toast, and the hot words stay in
        // view.
        click(search, R.id.goods_search_searchtv);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.fast_search_view_hot_search_layout).getVisibility());

        ((EditText) search.findViewById(R.id.fragment_home_et)).setText("榴莲");
        click(search, R.id.goods_search_searchtv);
        View empty = search.findViewById(R.id.empty_view);
        // A keyword with no match shows the empty view and hides the result list, the sort control
        // and the hot words.
        waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.fragment_home_search_refresh_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.goods_category_sort_ll).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.fast_search_view_hot_search_layout).getVisibility());
    }

    @Test
    public void aHotWordListsTheGoodsOfItsCategory() {
        SearchGoodsActivity search = searchFromHome();
        FlowLayoutTwo words = search.findViewById(R.id.fast_search_view_hot_search_word_layout);
        // The first hot word starts category search with category 0102; open checks that the
        // intent targets SearchCategoryActivity.
        words.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals("0102", intent.getStringExtra("category_id"));
        SearchCategoryActivity category = open(intent, SearchCategoryActivity.class);
        assertEquals("苹果", ((TextView) category.findViewById(R.id.search_category_title_tv)).getText().toString());
        RecyclerView list = category.findViewById(R.id.search_category_rv);
        waitUntil("goods of 时令水果", () -> goodsIds(list).size() == 2);
        assertEquals(Arrays.asList("30001", "30002"), goodsIds(list));
        click(category, R.id.search_category_sort_ll);
        // One sort click puts the cheaper goods 30002 first.
        waitUntil("price up", () -> goodsIds(list).get(0).equals("30002"));
        assertEquals(Arrays.asList("30002", "30001"), goodsIds(list));
    }
}
