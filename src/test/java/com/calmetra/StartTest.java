/*
 * Tests of the launch from WelcomeActivity. On a fresh install it leads to GuidePageActivity,
 * whose button on the last page opens MainActivity and finishes the guide. With guide_show false
 * it goes straight to MainActivity. The second test also waits for the home tab's modules from the
 * stub server and prints the texts on screen. It then selects each tab index and checks which
 * fragment is visible in the content container.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.fragment.BaseFragment;
import com.calmetra.fragment.HomeFragment;
import com.calmetra.fragment.PersonFragment;
import com.calmetra.fragment.ShopCartFragment;
import com.calmetra.tools.SpUtil;

import org.junit.Test;

/** The start from the launcher: welcome, guide on a fresh install, main screen with its four tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void freshInstallShowsGuideThenMain() {
        launch(WelcomeActivity.class);
        // WelcomeActivity waits before it starts the next screen; 2000 ms of idle time covers that
        // wait.
        idleFor(2000);
        Intent guide = nextStarted();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        GuidePageActivity guidePage = follow(guide, GuidePageActivity.class);
        ViewPager pager = guidePage.findViewById(R.id.guide_page_layout_viewpager);
        // Pages are zero-based, so count minus one is the last page, where the button is clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(guidePage, R.id.guide_page_layout_btn);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guidePage.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToMainAndEachTabShowsItsFragment() {
        SpUtil.putBoolean("guide_show", false);
        launch(WelcomeActivity.class);
        idleFor(2000);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = follow(main, MainActivity.class);
        RecyclerView modules = activity.findViewById(R.id.fragment_home_recyclerView);
        // Polls until the adapter is set and holds at least three modules.
        waitUntil("the home tab's modules", () -> modules.getAdapter() != null && modules.getAdapter().getItemCount() >= 3);
        // The output is for reading only, and no assertion depends on it.
        System.out.println("Screen reached from the launcher: " + activity.getClass().getName() + ", home tab with "
                + modules.getAdapter().getItemCount() + " modules from the stub server; texts on screen: "
                + shownTexts(activity.getWindow().getDecorView()));
        // Tab index i must show tabs[i]; the second tab's fragment class is BaseFragment itself.
        Class<?>[] tabs = {HomeFragment.class, BaseFragment.class, ShopCartFragment.class, PersonFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.selectTab(i);
            idleFor(100);
            Fragment shown = null;
            // The other tabs' fragments stay in the manager but hidden, so the only one kept is
            // the visible fragment in R.id.content.
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (f.getId() == R.id.content && !f.isHidden()) {
                    shown = f;
                }
            }
            assertEquals(tabs[i], shown.getClass());
        }
    }

    /** The texts on screen, in layout order, to show what the start reached. */
    private static String shownTexts(View view) {
        // Walks the views depth-first in child order, adding only shown, non-empty TextViews, each
        // followed by " | ".
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
