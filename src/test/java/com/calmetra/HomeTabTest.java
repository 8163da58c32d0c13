/*
 * Follows the launcher path from WelcomeActivity into MainActivity and checks the home tab against
 * shop 1001's data on the stub server. The test waits until all four recommendation images hold a
 * loaded pixel. It then checks the module order, the ad indicator, the icon pages and each
 * recommended picture. For the pictures, pixel (1,1) of each image the server serves is compared
 * with the pixel the view shows.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calmetra.stubserver.StubServer;
import com.calmetra.tools.SpUtil;

import org.junit.Test;

import java.io.IOException;

/** The home tab from the launcher shows the current shop's modules and goods as the stub server holds them. */
public class HomeTabTest extends AppTestBase {

    @Test
    public void homeTabShowsTheShopsModulesAndGoodsFromTheServer() throws IOException {
        // Marks the guide as seen, so the welcome screen's next start can be followed straight
        // into MainActivity.
        SpUtil.putBoolean("guide_show", false);
        launch(WelcomeActivity.class);
        // Two seconds of looper time let the welcome screen ask for the activity it starts next.
        idleFor(2000);
        MainActivity main = follow(nextStarted(), MainActivity.class);
        int[] recommended = {R.id.home_item_recom_iv1, R.id.home_item_recom_iv2, R.id.home_item_recom_iv3, R.id.home_item_recom_iv4};
        waitUntil("the home modules and their pictures", () -> {
            for (int id : recommended) {
                // A view whose image has not loaded yet gives a null pixel, so the wait goes on
                // until every picture arrives.
                if (main.findViewById(id) == null || StartFeaturesTest.loadedPixel(main.findViewById(id)) == null) {
                    return false;
                }
            }
            return true;
        });

        // Shop 1001's first page (3 a page): the ad banner, the icons, the recommendations, in the server's order.
        RecyclerView.Adapter<?> modules = ((RecyclerView) main.findViewById(R.id.fragment_home_recyclerView)).getAdapter();
        assertEquals(3, modules.getItemCount());
        for (int i = 0; i < 3; i++) {
            // The three modules come back in the server's order, with view types 1, 2 and 3.
            assertEquals(i + 1, modules.getItemViewType(i));
        }
        // The indicator holds one dot per ad, so four children mean four ads.
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.fragment_main_gallery_ovalLayout)).getChildCount()); // 4 ads
        ViewPager iconPages = main.findViewById(R.id.home_layout_icon_viewpager);
        assertEquals(1, iconPages.getAdapter().getCount());
        RecyclerView icons = (RecyclerView) ((ViewGroup) iconPages.getChildAt(0)).getChildAt(0);
        // All ten icons fit on a single page of the pager.
        assertEquals(10, icons.getAdapter().getItemCount());
        // The recommended goods show the server's pictures of goods 30003, 30001, 30007 and 30014.
        String[] goods = {"30003", "30001", "30007", "30014"};
        for (int i = 0; i < goods.length; i++) {
            byte[] picture = StartFeaturesTest.fetch(StubServer.baseUrl() + "img/goods_" + goods[i] + ".png");
            assertEquals("goods " + goods[i], Integer.valueOf(BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(1, 1)),
                    StartFeaturesTest.loadedPixel(main.findViewById(recommended[i])));
        }
    }
}
