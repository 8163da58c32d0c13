/*
 * A ScrollView that reports each scroll offset change to an optional ScrollViewListener. It can
 * also gate a SwipeRefreshLayout so that pull-to-refresh is enabled only while the view is
 * scrolled to the very top.
 */
package com.calmetra.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

    private ScrollViewListener scrollListener = null;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    /**
     * Each call adds another ViewTreeObserver listener, and earlier ones stay registered. The
     * callback has no arguments, so it reads this view's own getScrollY(): at 0 refresh is on, and
     * at 1 or more it is off.
     */
    public void setSwipeView(final SwipeRefreshLayout swipeView) {
        //为Scroll添加滑动监听
        this.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                if (swipeView != null) {
                    swipeView.setEnabled(getScrollY() == 0? true : false);
                }

            }
        });
    }

    public interface ScrollViewListener {

        void onScrolled(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
