/*
 * A ListView with a TextView header used as pull-to-refresh and a TextView footer used as
 * load-more. onTouchEvent grows the header by half of each downward move while the list is at its
 * top; the header's height decides the refresh on release. The footer starts a load on a tap, or
 * when scrolling stops with the footer being the last visible position. The refreshing and
 * loadingMore flags block repeat requests until the caller calls stopRefresh or stopLoadMore.
 */
package com.calmetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;

/**
 * A ListView with a pull-to-refresh header (always row 0, so the list's own rows start at position 1) and a
 * load-more footer. Pulling the header down past its threshold and letting go refreshes; tapping the footer, or
 * scrolling the last row into view, loads more while loading more is enabled. The listener is told once per
 * gesture; stopRefresh and stopLoadMore end the request it started.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新与加载更多的回调
     */
    public interface OnRefreshLoadListener {
        /**
         * Called on release once the header is pulled far enough. The header stays open until
         * stopRefresh.
         */
        void onRefresh();

        /**
         * Called from a footer tap or a scroll that stops at the footer. The footer reads as
         * loading until stopLoadMore.
         */
        void onLoadMore();
    }

    /** How far (px) the header must be pulled before a release refreshes. */
    private static final int REFRESH_DISTANCE = 120;

    private OnRefreshLoadListener listener;
    private TextView headerView;
    private TextView footerView;
    /**
     * When false, startLoadMore does nothing, although the footer stays in place.
     */
    private boolean pullLoadEnable = true;
    /**
     * True from a refresh until stopRefresh. It blocks further pulls and any load-more.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Raw Y of the last touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.shopping_refresh_pull);
        // Starts at height 0, so the header takes no space until it is pulled.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added with isSelectable false, so it takes no clicks; it still counts in the positions
        // of the list's rows.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // 44 dp tall at least, so the footer can be tapped even before any text is measured.
        footerView.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
        footerView.setText(R.string.shopping_load_more);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Not selectable as a list item, so taps reach only its own OnClickListener.
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(OnRefreshLoadListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The text is reset either way; the flag itself only takes effect in startLoadMore.
        footerView.setText(R.string.shopping_load_more);
    }

    public void setFooterVisible() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void setFooterInvisible() {
        footerView.setVisibility(View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        // Collapses a header that was left open at its pulled height when the refresh began.
        setHeaderHeight(0);
        headerView.setText(R.string.shopping_refresh_pull);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText(R.string.shopping_load_more);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Clamped so that dragging back up past the top leaves the header at 0 rather than
        // negative.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void startLoadMore() {
        // Every condition must allow it: for example, a tap during a refresh, a second tap while
        // loading, or a hidden footer does nothing.
        if (!pullLoadEnable || loadingMore || refreshing || footerView.getVisibility() != View.VISIBLE) {
            return;
        }
        loadingMore = true;
        footerView.setText(R.string.shopping_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point for the first move's delta.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a move whose down event never reached this method.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                // Updated every move, so deltaY is the step since the previous event, not since
                // the down.
                lastY = ev.getRawY();
                int headerHeight = headerView.getLayoutParams().height;
                // Only a pull at the top of the list (or one already showing the header) moves the header.
                if (!refreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || headerHeight > 0)) {
                    // A cancel is sent to ListView so it drops its own scroll and press tracking
                    // while the header takes the gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Half of the finger's travel: a 100 px drag grows the header by 50 px, so
                    // reaching 120 px takes about 240 px of drag.
                    setHeaderHeight(headerHeight + (int) (deltaY / 2));
                    headerView.setText(headerView.getLayoutParams().height >= REFRESH_DISTANCE
                            ? R.string.shopping_refresh_release : R.string.shopping_refresh_pull);
                    // Consumed here, so the list does not scroll during this move.
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                lastY = -1;
                // Released past the threshold: the header is kept open while the listener
                // refreshes.
                if (!refreshing && headerView.getLayoutParams().height >= REFRESH_DISTANCE) {
                    refreshing = true;
                    headerView.setText(R.string.shopping_refreshing);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    // A short pull springs back to hidden.
                    setHeaderHeight(0);
                }
                break;
        }
        // Down, up and non-pull moves still reach ListView for normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so the last position is the footer itself.
        // It must be on screen when scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    /**
     * Scroll progress is not used; only the idle state in onScrollStateChanged matters.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
