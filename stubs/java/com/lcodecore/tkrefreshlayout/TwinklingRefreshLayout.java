// Stand-in for com.lcodecore.tkrefreshlayout's TwinklingRefreshLayout (TwinklingRefreshLayout library), not served
// by any registry. A FrameLayout around one content view: pulled down while the content is at its top it shows the
// header and, let go far enough, refreshes (RefreshListenerAdapter.onRefresh until finishRefreshing); pulled up
// while the content is at its end it shows the bottom view and loads more (onLoadMore until finishLoadmore).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final FrameLayout headerHolder;
    private final FrameLayout bottomHolder;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private float headHeight;
    private float maxHeadHeight;
    private float bottomHeight;
    private float maxBottomHeight;

    private boolean refreshing;
    private boolean loadingMore;
    private float offset;
    private float downY;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = dp(80);
        maxHeadHeight = dp(120);
        bottomHeight = dp(60);
        maxBottomHeight = dp(120);
        headerHolder = new FrameLayout(context);
        bottomHolder = new FrameLayout(context);
        addView(headerHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) maxHeadHeight, Gravity.TOP));
        addView(bottomHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) maxBottomHeight, Gravity.BOTTOM));
        setHeaderView(new ProgressLayout(context));
        setBottomView(new BottomProgressView(context));
        moveTo(0);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Fling over-scroll bounces are not part of this stand-in; the setting is accepted and has no effect. */
    public void setEnableOverScroll(boolean enable) {
    }

    /** Fling over-scroll bounces are not part of this stand-in; the setting is accepted and has no effect. */
    public void setOverScrollRefreshShow(boolean show) {
    }

    /** The pull (in dp) past which a let-go refreshes; the header rests at this height while refreshing. */
    public void setHeaderHeight(float heightDp) {
        headHeight = dp(heightDp);
        setHeaderView(headerView);
    }

    /** The farthest (in dp) that the content can be pulled down. */
    public void setMaxHeadHeight(float heightDp) {
        maxHeadHeight = dp(heightDp);
        headerHolder.getLayoutParams().height = (int) maxHeadHeight;
        headerHolder.requestLayout();
        moveTo(offset);
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        headerHolder.removeAllViews();
        detach(header.getView());
        headerHolder.addView(header.getView(),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.BOTTOM));
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = bottom;
        bottomHolder.removeAllViews();
        detach(bottom.getView());
        bottomHolder.addView(bottom.getView(),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.TOP));
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Ends a refresh: the header finishes, then the content goes back up. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                refreshing = false;
                moveTo(0);
                headerView.reset();
                if (listener != null) {
                    listener.onFinishRefresh();
                }
            }
        });
    }

    /** Ends a load-more: the bottom view finishes and the content goes back down. */
    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        bottomView.onFinish();
        moveTo(0);
        bottomView.reset();
        if (listener != null) {
            listener.onFinishLoadMore();
        }
    }

    /** The content view: the child that is not the header or the bottom holder. */
    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerHolder && child != bottomHolder) {
                return child;
            }
        }
        return null;
    }

    // True when the view, or a shown view inside it, can still scroll that way (-1 up, 1 down). A list or scroll
    // view answers for its whole content: what lies inside its rows does not scroll the page.
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof ScrollingView) && !(view instanceof AbsListView)
                && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPullDown() {
        return enableRefresh && !refreshing && !loadingMore && content() != null && !canScroll(content(), -1);
    }

    private boolean canPullUp() {
        return enableLoadmore && !refreshing && !loadingMore && content() != null && !canScroll(content(), 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                pull((ev.getY() - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return false;
    }

    // Follows the finger: a positive distance pulls the header down, a negative one the bottom view up.
    private void pull(float distance) {
        if (distance > 0 && canPullDown()) {
            moveTo(Math.min(distance, maxHeadHeight));
            float fraction = offset / headHeight;
            headerView.onPullingDown(fraction, maxHeadHeight, headHeight);
            if (listener != null) {
                listener.onPullingDown(this, fraction);
            }
        } else if (distance < 0 && canPullUp()) {
            moveTo(Math.max(distance, -maxBottomHeight));
            float fraction = offset / bottomHeight;
            bottomView.onPullingUp(fraction, maxBottomHeight, bottomHeight);
            if (listener != null) {
                listener.onPullingUp(this, fraction);
            }
        } else if (!refreshing && !loadingMore) {
            moveTo(0);
        }
    }

    private void release() {
        if (offset > 0 && !refreshing) {
            float fraction = offset / headHeight;
            headerView.onPullReleasing(fraction, maxHeadHeight, headHeight);
            if (fraction >= 1) {
                refreshing = true;
                moveTo(headHeight);
                headerView.startAnim(maxHeadHeight, headHeight);
                if (listener != null) {
                    listener.onRefresh(this);
                }
            } else {
                moveTo(0);
                headerView.reset();
            }
        } else if (offset < 0 && !loadingMore) {
            float fraction = offset / bottomHeight;
            bottomView.onPullReleasing(fraction, maxBottomHeight, bottomHeight);
            if (fraction <= -1) {
                loadingMore = true;
                moveTo(-bottomHeight);
                bottomView.startAnim(maxBottomHeight, bottomHeight);
                if (listener != null) {
                    listener.onLoadMore(this);
                }
            } else {
                moveTo(0);
                bottomView.reset();
            }
        }
    }

    // Moves the content by this offset and brings the header (offset > 0) or the bottom view (< 0) into the gap.
    private void moveTo(float newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        headerHolder.setTranslationY(Math.max(offset, 0) - maxHeadHeight);
        headerHolder.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        bottomHolder.setTranslationY(maxBottomHeight + Math.min(offset, 0));
        bottomHolder.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    // The bottom view used until setBottomView gives another: a spinner.
    private static class BottomProgressView extends FrameLayout implements IBottomView {

        BottomProgressView(Context context) {
            super(context);
            addView(new ProgressBar(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
            setAlpha(Math.min(1f, -fraction));
        }

        @Override
        public void startAnim(float maxBottomHeight, float bottomHeight) {
            setAlpha(1f);
        }

        @Override
        public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
            setAlpha(Math.min(1f, -fraction));
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void reset() {
            setAlpha(0f);
        }
    }
}
