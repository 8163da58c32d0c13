/*
 * A JazzyListView with the same swipe-refresh gating and bottom-of-list load-more trigger as
 * AnimGridView. On API 18 and above it also shows a "loading" footer TextView. The footer is added
 * at construction and removed by onScroll once every item, footer included, fits on screen.
 * onScrollStateChanged adds it back when a load-more request is sent. footerShown tracks whether
 * the footer is attached, so the same view is never added twice. Below API 18 no footer is built
 * and only the listener is called.
 */
package com.calmetra.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calmetra.listener.OnLoadMoreListener;
import com.twotoasters.jazzylistview.JazzyListView;
import com.twotoasters.jazzylistview.effects.SlideInEffect;
import com.twotoasters.jazzylistview.effects.StandardEffect;

/**
 * 只有滑动到最底端才会触发onLoadMore()
 */
public class AnimListView extends JazzyListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener loadMoreListener;
    /** 是否允许加载更多*/
    private boolean loadMoreEnabled = true;
    /** 上下文 */
    private Context context;

    /**是否显示footer的标志*/
    private boolean footerShown = false;
    /**加载列表底部的textview*/
    private TextView footerView;

    /**
     * This is optional. When it is set, onScroll enables it only while the list is at its top
     * edge.
     */
    private SwipeRefreshLayout swipeView;

    public AnimListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AnimListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        //设置滚动监听事件
        this.setOnScrollListener(this);
        this.setTransitionEffect(new SlideInEffect());
        this.setShouldOnlyAnimateNewItems(false);
        this.setShouldOnlyAnimateFling(false);
        this.setMaxAnimationVelocity(0);
        // The footer is created only on SDK 18+, so footerView stays null below that. Every later
        // use of the footer sits behind the same version check.
        if (Build.VERSION.SDK_INT >= 18) {
            footerView = new TextView(context);
            // The footer height of 100 is in pixels, not dp.
            AbsListView.LayoutParams pms = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 100);
            footerView.setLayoutParams(pms);
            footerView.setText("正在加载中...");
            footerView.setGravity(Gravity.CENTER);
            footerView.setVisibility(View.VISIBLE);
            this.addFooterView(footerView);
            footerShown = true;
        }
    }

    /**
     * 处理刷新完毕的事件
     */
    public void completeRefreshView() {
        // After this call, each stop at the bottom still calls the listener but then hides the
        // footer. Nothing in this class sets the flag back to true.
        loadMoreEnabled = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (swipeView != null) {
            // 检查第一个孩子是否有0边缘
            View firstChild = view.getChildAt(firstVisibleItem);
            // This is the same top-edge test as AnimGridView.onScroll: refresh is enabled only at
            // position 0 with a zero top.
            boolean enable = firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0);
            swipeView.setEnabled(enable);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            // totalItemCount includes the footer. When every item fits in view, scrolling cannot
            // load anything, so the footer is dropped. The check runs on each scroll callback
            // while the condition holds.
            if (totalItemCount == visibleItemCount) {
                footerView.setVisibility(View.GONE);
                this.removeFooterView(footerView);
                footerShown = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (Build.VERSION.SDK_INT >= 18) {
                    if (loadMoreListener != null) {
                        // The footer is added back only if onScroll or the no-listener branch
                        // below removed it. footerShown prevents a second addFooterView call for
                        // the same view.
                        if (!footerShown) {
                            footerView.setVisibility(View.VISIBLE);
                            this.addFooterView(footerView);
                            footerShown = true;
                        }
                        loadMoreListener.onLoadMore();
                    } else {
                        // With no listener set, a "loading" footer would never be followed by
                        // data, so it is removed.
                        footerView.setVisibility(View.GONE);
                        this.removeFooterView(footerView);
                        footerShown = false;
                    }

                    // The footer is hidden after the listener call, but it stays attached, so
                    // footerShown remains true.
                    if (!loadMoreEnabled) {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    // Below API 18 there is no footer; the listener is called directly.
                    if (loadMoreListener != null ) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    /**
     * 控制是否启用动画
     */
    public void setAnimEnable(boolean animEnable) {
        // Passing true restores the same SlideInEffect that initView sets. Passing false swaps in
        // StandardEffect.
        if (animEnable) {
            this.setTransitionEffect(new SlideInEffect());
        } else {
            this.setTransitionEffect(new StandardEffect());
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
