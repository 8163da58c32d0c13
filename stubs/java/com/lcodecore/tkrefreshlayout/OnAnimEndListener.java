// Stand-in for com.lcodecore.tkrefreshlayout's OnAnimEndListener (TwinklingRefreshLayout library), not served by any registry.
// Handed to IHeaderView.onFinish; the header calls it when its finishing animation is over.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
