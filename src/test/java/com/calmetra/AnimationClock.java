package com.calmetra;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's clock stands still while the main looper runs, so a scroller that re-posts itself until its
 * animation time is up (a Gallery's fling) would never end. Each read of the animation clock lets 16 ms pass.
 */
@Implements(AnimationUtils.class)
public class AnimationClock {
    private static long passed;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        passed += 16;
        return SystemClock.uptimeMillis() + passed;
    }
}
