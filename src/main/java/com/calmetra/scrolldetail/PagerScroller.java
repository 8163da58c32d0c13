/*
 * A Scroller that ignores any duration callers pass and always animates over its own fixed
 * duration, and that can be swapped into a VerticalViewPager by reflection so the pager's page
 * changes use that timing.
 */
package com.calmetra.scrolldetail;

import android.content.Context;
import android.widget.Scroller;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;

public class PagerScroller extends Scroller {
    /**
     * Milliseconds, the unit Scroller uses; both startScroll overloads pass this value.
     */
    private int duration = 1000; //滑动时长

    public PagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded here, so every scroll lasts this.duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Replaces the pager's private field named mScroller with this scroller through reflection. Any
     * exception is only printed.
     */
    public void attachToPager(VerticalViewPager pager) {
        try {
            Field flScroller = VerticalViewPager.class.getDeclaredField("mScroller");
            flScroller.setAccessible(true);
            flScroller.set(pager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
