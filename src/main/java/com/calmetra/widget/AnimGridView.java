/*
 * A JazzyGridView that slides its items in and listens to its own scrolling. The scroll callbacks
 * do two jobs: they enable an attached SwipeRefreshLayout only while the grid sits at the very
 * top, and they call the load-more listener when scrolling stops with the last item visible. Both
 * collaborators are optional and are set after construction; with neither set, the callbacks do
 * nothing.
 */
package com.calmetra.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.calmetra.listener.OnLoadMoreListener;
import com.twotoasters.jazzylistview.JazzyGridView;
import com.twotoasters.jazzylistview.effects.SlideInEffect;

public class AnimGridView extends JazzyGridView implements AbsListView.OnScrollListener{

    private SwipeRefreshLayout swipeView;
    private OnLoadMoreListener loadMoreListener;

    public AnimGridView(Context context) {
        super(context);
        initView();
    }

    public AnimGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnimGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this. The grid registers itself as its own scroll listener, so a
     * later setOnScrollListener call from outside would replace it and end both the refresh gating
     * and the load-more trigger.
     */
    private void initView() {
        //设置滚动监听事件
        this.setOnScrollListener(this);
        this.setTransitionEffect(new SlideInEffect());
        this.setShouldOnlyAnimateNewItems(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (swipeView != null) {
            // 检查第一个孩子是否有0边缘
            View firstChild = view.getChildAt(firstVisibleItem);
            // Refresh stays allowed only while item 0 is first and its top edge is at 0, or no
            // child is found. After scrolling 10 px into the first row, getTop() is -10, so
            // pull-to-refresh turns off and the drag scrolls the grid instead.
            boolean enable = firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0);
            swipeView.setEnabled(enable);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The check runs on every stop at the bottom, so the listener can be called again for
            // the same page if the grid is nudged while already at the end.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * 设置加载事件监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 配合下拉刷新的控件，当ListView下拉滚动的时候就不能刷新了
     */
    public void setSwipeView(SwipeRefreshLayout swipeView) {
        this.swipeView = swipeView;
    }
}
