/*
 * LinearLayout whose onInterceptTouchEvent always returns true, so every touch goes to its own
 * onTouchEvent and none reaches its children.
 */
package com.calmetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinerLayout extends LinearLayout {

    public MyLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
