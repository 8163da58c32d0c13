// Stand-in for com.lcodecore.tkrefreshlayout's IBottomView (TwinklingRefreshLayout library), not served by any registry.
// The view that TwinklingRefreshLayout shows below its content while it is pulled up and while it loads more.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** The content is pulled up; fraction is the pull as a share of bottomHeight, negative upward (-1 = far enough to load). */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more has started. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** The pull was let go at this fraction. */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more has finished. */
    void onFinish();

    /** Back to the state before any pull. */
    void reset();
}
