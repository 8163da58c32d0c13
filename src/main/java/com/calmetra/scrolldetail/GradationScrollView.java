/*
 * A ScrollView that reports each scroll position change to one optional listener and takes over a
 * touch stream once the finger moves vertically beyond the system touch slop. Each constructor
 * reads the scaled touch slop from ViewConfiguration; onInterceptTouchEvent stores the raw down
 * position and measures later move events against it, so a DOWN has to arrive before the MOVEs for
 * the distance to mean anything. Both overrides first ask PatchProxy whether a patch is installed
 * in changeQuickRedirect and run it instead when one is.
 */
package com.calmetra.scrolldetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GradationScrollView extends ScrollView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called with the new and previous scroll offsets, after the ScrollView has handled the change
     * itself.
     */
    public interface ScrollViewListener {
        void onScrollChanged(GradationScrollView scrollView, int x, int y,
                              int oldx, int oldy);
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns the callbacks off.
     */
    private ScrollViewListener scrollViewListener = null;
    private int downX;
    /**
     * Raw screen coordinates, so the distance measured later does not shift when this view's
     * content scrolls.
     */
    private int downY;
    private int touchSlop;

    public GradationScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GradationScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 405, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 405, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The super call runs first, so the view's own scroll handling is finished when the
        // listener sees x and y.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 406, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 406, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录手指按下的位置
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                //如果y轴移动的距离超出了可识别的位移距离判定为拖动 拦截该事件
                int y = (int) ev.getRawY();
                // Example: with touchSlop 16 and a down at y 500, a move to 517 gives 17 > 16 and
                // the gesture is intercepted, while 516 is not. Horizontal movement is ignored;
                // downX is stored but not compared.
                if (Math.abs(y - downY) > touchSlop) {
                    return true;
                }
                break;
        }

        // DOWN, moves within the slop and all other actions still go through ScrollView's own
        // interception logic.
        return super.onInterceptTouchEvent(ev);
    }


}
