// Stand-in for com.roughike.bottombar's OnTabSelectListener (BottomBar library), not served by any registry.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    /** A tab became the selected one (also called for the first tab when the listener is set). */
    void onTabSelected(int tabId);
}
