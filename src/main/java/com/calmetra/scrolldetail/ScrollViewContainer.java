/*
 * Stacks two ScrollView children and lets a drag that goes past the bottom of the top one, or
 * above the top of the bottom one, slide both children together by offsetY, then snaps to a whole
 * page after release. Touch listeners on the children record whether each is at its scroll edge.
 * dispatchTouchEvent combines those flags with position to change offsetY, and onLayout places
 * both children shifted by it. On ACTION_UP, phase picks a snap direction and ScrollTimer posts a
 * message every 2 ms to the handler, which steps offsetY by 8.5 px and relays layout. onMeasure
 * must run before onLayout because it captures the children and sizes.
 */
package com.calmetra.scrolldetail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewContainer extends RelativeLayout {

    /**
     * Timer ticks arrive on the Timer thread, and this handler moves the work onto the thread that
     * created the container. With containerHeight 1000, offsetY -300 and phase 0, it takes 83
     * ticks to clamp at -1000.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (offsetY != 0) {
                /*
                 * 根据当前阶段判断应该向上滚动还是向下滚动
				 */
                if (phase == 0) {
                    // 注:可以自己改变减小的数值大小
                    offsetY -= 8.5f;
                    // 不能让其超出上限
                    if (offsetY <= -containerHeight) {
                        // Clamping ends the snap: phase 2 sends the next tick to the stop branch,
                        // and position 1 marks the bottom page as active.
                        offsetY = -containerHeight;
                        phase = 2;
                        position = 1;
                        if(firstScroll){
                            firstScroll = false;
                        }
                    }
                    // Called on every tick of a downward snap, not only on arrival.
                    pageListener.onScrollToBottom();
                } else if (phase == 1) {
                    offsetY += 8.5f;
                    if (offsetY >= 0) {
                        offsetY = 0;
                        phase = 2;
                        position = 0;
                    }
                    pageListener.onScrollToTop();
                } else {
                    // Reached on the tick after a snap has set phase to 2 while offsetY is still
                    // nonzero.
                    scrollTimer.stop();
                }
            }
            // onLayout reads offsetY, so this is what moves the children on screen.
            requestLayout();
        }
    };
    private boolean initialized = false;
    private float lastY;
    private View topView;
    private View bottomView;
    /**
     * Shift applied to both children, from 0 (top page shown) to -containerHeight (bottom page
     * shown).
     */
    private float offsetY;
    /**
     * Captured once in onMeasure; it is the full distance between the two page positions.
     */
    private int containerHeight;
    private int containerWidth;
    private ScrollTimer scrollTimer;
    private int topViewHeight;
    private int bottomViewHeight;
    private int moveCount;// 移动计数
    /**
     * Set by topTouchListener when the top ScrollView is at its bottom while position is 0.
     */
    private boolean topAtEnd;
    /**
     * Set by bottomTouchListener when the bottom ScrollView is at its top while position is 1.
     */
    private boolean bottomAtStart;
    private int position = 0;// 位置 0滚动上半部分 1滚动下半部分
    private int phase = 2;// 阶段 0开始处于上半部分滚动临界点尝试滚动到下半部分 1开始处于下半部分滚动临界点尝试滚动到上半部分 2不处于临界点

    private ScrollPageListener pageListener;

    private VelocityTracker velocityTracker;//滑动速度

    /**
     * Package-visible; cleared the first time offsetY reaches -containerHeight, whether by drag or
     * by snap.
     */
    boolean firstScroll = true;

    /**
     * Wraps a java.util.Timer that sends an empty message to the handler at a fixed period.
     */
    class ScrollTimer {
        private Handler handler;
        private Timer timer;
        private TickTask task;

        public ScrollTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        /**
         * Cancels any earlier task so repeated starts don't stack ticks, and rebuilds the Timer
         * because stop cancels it, and a cancelled Timer can't schedule again.
         */
        public void start(long timeMillis) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new TickTask(handler);
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(task, 0, timeMillis);
        }

        public void stop() {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        class TickTask extends TimerTask {
            private Handler handler;

            public TickTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // obtainMessage binds the message to this handler, so sendToTarget queues it for
                // handleMessage.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    public interface ScrollPageListener {
        void onScrollToTop();

        void onScrollToBottom();
    }

    public void setOnScrollPageListener(ScrollPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public ScrollViewContainer(Context context) {
        super(context);
        init();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scrollTimer = new ScrollTimer(handler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Masking drops the pointer index, so the second-finger cases below match any pointer.
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                lastY = e.getY();
                System.out.println("---ACTION_DOWN-mLastY------" + e.getY());
                velocityTracker.addMovement(e);
                moveCount = 0;
                break;
            // 触碰或抬起第二个手指时重置移动计数
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Using -1 instead of 0 means eight more MOVE events, not seven, must pass before
                // a page drag can start.
                moveCount = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(e);
                // The drag moves the pages only after seven plain moves have been counted. Until
                // then the ScrollView scrolls on its own. For example, lastY 500 and y 480 add -20
                // to offsetY.
                if (topAtEnd && position == 0 && moveCount >= 7) {
                    offsetY += e.getY() - lastY;
                    if (offsetY > 0) {
                        offsetY = 0;
                        position = 0;
                    } else if (offsetY < -containerHeight) {
                        offsetY = -containerHeight;
                        position = 1;
                        if(firstScroll){
                            firstScroll = false;
                        }
                    }
                    // Past 8 px the event becomes CANCEL before it reaches super, so the child
                    // ScrollView stops its own scrolling while the container drags.
                    if(offsetY < -8){
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else if (bottomAtStart && position == 1 && moveCount >= 7) {
                    offsetY += e.getY() - lastY;
                    if (offsetY < -containerHeight) {
                        offsetY = -containerHeight;
                        position = 1;
                    } else if (offsetY > 0) {
                        offsetY = 0;
                        position = 0;
                    }
                    // This is more than 8 px away from the bottom-page rest position. For example,
                    // containerHeight 1000 gives a threshold of -992.
                    if(offsetY > 8-containerHeight){
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else {
                    moveCount++;
                }
                // Updated on every move so each delta is measured from the previous event.
                lastY = e.getY();
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                lastY = e.getY();
                velocityTracker.addMovement(e);
                // The velocity is measured in pixels per 700 ms, which is the unit the 500
                // threshold below uses.
                velocityTracker.computeCurrentVelocity(700);
                float yVelocity = velocityTracker.getYVelocity();
                // Only a partial slide needs a snap. At exactly 0 or -containerHeight nothing
                // animates, and the tracker is kept for the next ACTION_DOWN to clear.
                if (offsetY != 0 && offsetY != -containerHeight) {
                    // A slow release snaps to the nearer page. For example, containerHeight 1000
                    // and offsetY -600 gives -600 <= -500, so phase 0 slides to the bottom. A fast
                    // fling follows its direction instead, and negative (upward) velocity also
                    // means phase 0.
                    if (Math.abs(yVelocity) < 500) {
                        // 如果移动的距离超过容器高度的一半
                        if (offsetY <= -containerHeight / 2) {
                            phase = 0;
                        } else if (offsetY > -containerHeight / 2) {
                            phase = 1;
                        }
                    } else {
                        if (yVelocity < 0) {
                            phase = 0;
                        } else {
                            phase = 1;
                        }
                    }
                    // 每2毫秒取一次获得一个移动的近似动画的效果--------手抬起来的时候产生动画效果。
                    scrollTimer.start(2);

                    try {
                        // Recycled here, so the next ACTION_DOWN obtains a new tracker.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // Children always receive the event, possibly rewritten to CANCEL, and returning true
        // keeps the rest of the gesture coming to this container.
        super.dispatchTouchEvent(e);
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bottom view sits directly under the top view. When topViewHeight equals
        // containerHeight, offsetY -containerHeight moves the bottom view to y 0.
        topView.layout(0, (int) offsetY, containerWidth, topView.getMeasuredHeight() + (int) offsetY);
        bottomView.layout(0, topViewHeight + (int) offsetY, containerWidth, topViewHeight + (int) offsetY + bottomViewHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes and children are read on the first measure only, and later measures keep them.
        // There must be two children, both ScrollViews, because the listeners cast them.
        if (!initialized) {
            initialized = true;
            containerHeight = getMeasuredHeight();
            containerWidth = getMeasuredWidth();
            topView = getChildAt(0);
            bottomView = getChildAt(1);
            topViewHeight = topView.getMeasuredHeight();
            bottomViewHeight = bottomView.getMeasuredHeight();
            bottomView.setOnTouchListener(bottomTouchListener);
            topView.setOnTouchListener(topTouchListener);
        }
    }

    private OnTouchListener topTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false at the end, so the ScrollView still handles the touch and this
            // listener only observes it.
            ScrollView sv = (ScrollView) v;
            int scrollY = sv.getScrollY();
            // scrollY等于子视图高度减去ScrollView高度表示控件已经划到底部
            if (scrollY == (sv.getChildAt(0).getMeasuredHeight() - sv
                    .getMeasuredHeight()) && position == 0) {
                // For example, a child 2400 tall in a 1000-tall ScrollView reaches its bottom at
                // scrollY 1400.
                topAtEnd = true;
            } else {
                topAtEnd = false;
            }
            return false;
        }
    };

    private OnTouchListener bottomTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ScrollView wv = (ScrollView) v;
            int scrollY = wv.getScrollY();
            // scrollY 0 means the bottom ScrollView shows its top edge.
            if (scrollY == 0 && position == 1) {
                bottomAtStart = true;
            } else {
                bottomAtStart = false;
            }
            return false;
        }
    };

    /*
     * 停止滚动计时任务并释放引用
     */
    public void release(){
        if(scrollTimer != null){
            scrollTimer.stop();
            scrollTimer = null;
        }
        if(handler != null){
            handler = null;
        }
    }
}
