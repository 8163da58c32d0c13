/*
 * Opens the presell screen from the home tab's fifth icon and checks its title and its one-entry
 * category menu. It also checks that the only goods listed is 30015, with its full name. Adding
 * that goods makes the cart count appear with 1 and stores it in the cart. CategoryTest's page and
 * goodsIds helpers find the goods list and read its ids.
 */
package com.calmetra.shopping;

import static com.calmetra.shopping.CategoryTest.goodsIds;
import static com.calmetra.shopping.CategoryTest.page;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.CategoryItemInfo;
import com.calmetra.ui.home.PresellGoodsActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;

import java.util.Collections;

/** The presell screen (PresellGoodsActivity). */
public class PresellTest extends ShoppingTestBase {

    @Test
    public void listsThePresellGoodsUnderItsCategoryAndAddsOneToTheCart() {
        logIn();
        MainActivity main = home();
        // the home tab's fifth icon: 预售
        views(main.getWindow().getDecorView(), R.id.home_item_icon_iv).get(4).performClick();
        PresellGoodsActivity presell = openNext(PresellGoodsActivity.class);
        View root = presell.getWindow().getDecorView();
        // The goods list for 30015 is found only after the reply is shown, so waiting for it to be
        // non-null waits for the load.
        waitUntil("presell goods", () -> page(root, "30015") != null);
        assertEquals("预售", ((TextView) presell.findViewById(R.id.toolbar_title)).getText().toString());
        // The menu recycler is the first child of the view with this id.
        RecyclerView menu = (RecyclerView) ((ViewGroup) presell.findViewById(R.id.goods_category_cate_recyclerview)).getChildAt(0);
        assertEquals(1, menu.getAdapter().getItemCount());
        assertEquals("预售", ((CategoryItemInfo) ((RecyclerArrayAdapter) menu.getAdapter()).getItem(0)).getName());
        RecyclerView goods = page(root, "30015");
        assertEquals(Collections.singletonList("30015"), goodsIds(goods));
        TextView count = presell.findViewById(R.id.search_car_count);
        // The cart count is hidden while the cart is empty, and is shown once something is added.
        assertEquals(View.GONE, count.getVisibility());
        View item = row(goods, 0);
        assertEquals("[预售]阳澄湖大闸蟹(预售)",
                ((TextView) item.findViewById(R.id.category_goods_adapter_item_name_tv)).getText().toString());

        item.findViewById(R.id.category_goods_adapter_item_add_iv).performClick();
        waitUntil("cart count", () -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        assertEquals("30015", store.cart(AID).get(0).goodsId);
    }
}
