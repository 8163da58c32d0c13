/*
 * Vertical pager whose onInterceptTouchEvent always returns false, so it never takes a gesture
 * away from the child view that receives it.
 */
package com.calmetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomVerticalViewPager extends VerticalViewPager {

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomVerticalViewPager(Context context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return false;
    }
}
