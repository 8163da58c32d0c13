/*
 * Checks the goods category screen: opening it from the home icon, listing the side menu and each
 * category's goods, sorting by price, switching category, and adding a goods to the cart, which
 * shows the cart count and flies a picture to the cart. The vertical pager can hold several goods
 * lists with the same id, so page picks one by its first goods id and returns null until that list
 * exists, which waitUntil polls. A hierarchy listener on the window's root records the overlay
 * added for the flying picture so its removal can be awaited.
 */
package com.calmetra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.CategoryItemInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.ui.home.GoodsCategoryActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

/** The category screen (GoodsCategoryActivity, CategoryGoodsViewHolder, CustomVerticalViewPager). */
public class CategoryTest extends ShoppingTestBase {

    static List<String> goodsIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Ids come from the adapter's data, not the laid-out rows, so goods off screen are counted
        // too.
        for (Object goods : ((RecyclerArrayAdapter) list.getAdapter()).getAllData()) {
            ids.add(((HomeGoodsInfo) goods).getId());
        }
        return ids;
    }

    /** The goods list of the category page whose first goods is this one. */
    static RecyclerView page(View root, String firstGoodsId) {
        for (View list : views(root, R.id.goods_category_goods_recyclerview)) {
            List<String> ids = goodsIds((RecyclerView) list);
            // Empty lists are skipped; null means no page has those goods yet.
            if (!ids.isEmpty() && ids.get(0).equals(firstGoodsId)) {
                return (RecyclerView) list;
            }
        }
        return null;
    }

    @Test
    public void showsTheCategoriesAndTheirGoodsAndAddingUpdatesTheCartCount() {
        logIn();
        MainActivity main = home();
        // the home tab's first icon: 新鲜水果
        views(main.getWindow().getDecorView(), R.id.home_item_icon_iv).get(0).performClick();
        GoodsCategoryActivity category = openNext(GoodsCategoryActivity.class);
        View root = category.getWindow().getDecorView();
        waitUntil("first category's goods", () -> page(root, "30001") != null);
        assertEquals("新鲜水果", ((TextView) category.findViewById(R.id.toolbar_title)).getText().toString());
        // The menu id names a wrapper whose first child is the RecyclerView itself.
        RecyclerView menu = (RecyclerView) ((ViewGroup) category.findViewById(R.id.goods_category_cate_recyclerview)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (Object item : ((RecyclerArrayAdapter) menu.getAdapter()).getAllData()) {
            names.add(((CategoryItemInfo) item).getName());
        }
        assertEquals(Arrays.asList("时令水果", "进口水果"), names);
        assertEquals(Arrays.asList("30001", "30002"), goodsIds(page(root, "30001")));
        // The cart count stays hidden while the cart is empty.
        assertEquals(View.GONE, category.findViewById(R.id.search_car_count).getVisibility());

        // sorted by price, low to high
        click(category, R.id.goods_category_sort_ll);
        // Sorting by price puts the cheaper 30002 first.
        waitUntil("sorted goods", () -> page(root, "30002") != null);
        assertEquals(Arrays.asList("30002", "30001"), goodsIds(page(root, "30002")));

        // the second category from the side menu
        clickRow(menu, 1);
        waitUntil("second category's goods", () -> page(root, "30003") != null);
        RecyclerView imported = page(root, "30003");
        assertEquals(Arrays.asList("30003", "30004", "30015"), goodsIds(imported));
        // Clicking a menu row marks its item selected in the adapter data.
        assertTrue(((CategoryItemInfo) ((RecyclerArrayAdapter) menu.getAdapter()).getItem(1)).isSelected());

        // the overlay that FlyAnimator lays over the window for the flying picture
        List<ViewGroup> overlays = new ArrayList<>();
        ((ViewGroup) root).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only children with this id are taken as the flight's overlay; other additions to
                // the root are ignored.
                if (child.getId() == Integer.MAX_VALUE) {
                    overlays.add((ViewGroup) child);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Row 1 of the second category is goods 30004.
        row(imported, 1).findViewById(R.id.category_goods_adapter_item_add_iv).performClick();
        TextView count = category.findViewById(R.id.search_car_count);
        waitUntil("cart count", () -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        assertEquals(1, store.cart(AID).size());
        assertEquals("30004", store.cart(AID).get(0).goodsId);
        // The listener was set before the add, so it caught the one overlay that a single flight
        // adds.
        assertEquals("the picture flies to the cart", 1, overlays.size());
        // the flight runs to its end, where FlyAnimator hides the picture and takes its overlay off the window
        waitUntil("the flight's end", () -> overlays.get(0).getParent() == null);
        assertEquals(View.GONE, overlays.get(0).getChildAt(0).getVisibility());
    }
}
