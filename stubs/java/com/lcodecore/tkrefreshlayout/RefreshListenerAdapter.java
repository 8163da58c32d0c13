// Stand-in for com.lcodecore.tkrefreshlayout's RefreshListenerAdapter (TwinklingRefreshLayout library), not served by
// any registry. What a TwinklingRefreshLayout reports; each method does nothing unless overridden.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** The content is pulled down (fraction as in IHeaderView.onPullingDown). */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** The content is pulled up (fraction as in IBottomView.onPullingUp). */
    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** A pull down went far enough: reload, then call refreshLayout.finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull up at the end went far enough: load more, then call refreshLayout.finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
