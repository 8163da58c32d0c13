/*
 * A SwipeRefreshLayout with a fixed four-colour progress scheme. It declines to intercept touch
 * moves that are mostly horizontal, leaving them to its children, while vertical drags still reach
 * the refresh handling.
 */
package com.calmetra.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calmetra.R;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private float downX;
    private float downY;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
        initColors();
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        setColorSchemeResources(R.color.activity_main_color, android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // The press point is stored so each move can be measured from it.
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE :
                float disX = event.getX() - downX;
                float disY = event.getY() - downY;
                // atan(dy/dx) lies between -90° and 90°. For example, dx 30 and dy 10 give about
                // 18°, which counts as horizontal. With dx 0 the ratio is ±infinity and the angle
                // is ±90°, which is vertical. If both are 0 the result is NaN, both comparisons
                // fail, and the event goes to super.
                double radianValue =  Math.atan(disY/disX);
                //判断滑动方向是否为水平方向
                double angle = radianValue/Math.PI*180;
                boolean isLevel = false;
                if (angle < 45 && angle > -45) {
                    isLevel = true;
                }
                if (isLevel) {
                    // Returning false leaves this horizontal move with the child view.
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
