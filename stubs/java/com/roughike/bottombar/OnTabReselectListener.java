// Stand-in for com.roughike.bottombar's OnTabReselectListener (BottomBar library), not served by any registry.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    /** The tab that is already selected was selected again. */
    void onTabReSelected(int tabId);
}
