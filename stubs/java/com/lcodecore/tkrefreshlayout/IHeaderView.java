// Stand-in for com.lcodecore.tkrefreshlayout's IHeaderView (TwinklingRefreshLayout library), not served by any registry.
// The view that TwinklingRefreshLayout shows above its content while it is pulled down and while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** The content is pulled down; fraction is the pull as a share of headHeight (1 = far enough to refresh). */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** The pull was let go at this fraction. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh has finished: the header calls animEndListener once it is done, and is then put away. */
    void onFinish(OnAnimEndListener animEndListener);

    /** Back to the state before any pull. */
    void reset();
}
