// Stand-in for com.twotoasters.jazzylistview (JazzyListView library), not served by any registry.
// The scroll listener of a jazzy list or grid: it runs the transition effect on each item that comes into view
// (only on items never shown before when asked, only while flinging when asked, not above the maximum velocity
// in items per second when one is set) and hands every scroll event on to the listener the list's owner set.
package com.twotoasters.jazzylistview;

import android.view.View;
import android.widget.AbsListView;

public class JazzyHelper implements AbsListView.OnScrollListener {
    static final int DURATION = 600;

    private JazzyEffect effect;
    private AbsListView.OnScrollListener additional;
    private boolean onlyNewItems;
    private boolean onlyFling;
    private int maxVelocity;
    private boolean flinging;
    private int first = -1;
    private int last = -1;
    private int maxShown = -1;
    private int previousFirst;
    private long previousTime;

    void setTransitionEffect(JazzyEffect effect) {
        this.effect = effect;
    }

    void setOnScrollListener(AbsListView.OnScrollListener listener) {
        additional = listener;
    }

    void setShouldOnlyAnimateNewItems(boolean onlyNew) {
        onlyNewItems = onlyNew;
    }

    void setShouldOnlyAnimateFling(boolean onlyFling) {
        this.onlyFling = onlyFling;
    }

    void setMaxAnimationVelocity(int itemsPerSecond) {
        maxVelocity = itemsPerSecond;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        int lastVisible = firstVisible + visibleCount - 1;
        boolean animate = first != -1 && effect != null && (!onlyFling || flinging) && !tooFast(firstVisible);
        if (animate) {
            for (int position = firstVisible; position < first; position++) {
                animate(view, position, -1);
            }
            for (int position = last + 1; position <= lastVisible; position++) {
                animate(view, position, 1);
            }
        }
        first = firstVisible;
        last = lastVisible;
        maxShown = Math.max(maxShown, lastVisible);
        if (additional != null) {
            additional.onScroll(view, firstVisible, visibleCount, totalCount);
        }
    }

    private boolean tooFast(int firstVisible) {
        long now = System.currentTimeMillis();
        boolean fast = false;
        if (maxVelocity > 0 && now > previousTime) {
            fast = Math.abs(firstVisible - previousFirst) * 1000L / (now - previousTime) > maxVelocity;
        }
        previousFirst = firstVisible;
        previousTime = now;
        return fast;
    }

    private void animate(AbsListView view, int position, int direction) {
        if (onlyNewItems && position <= maxShown) {
            return;
        }
        View item = view.getChildAt(position - view.getFirstVisiblePosition());
        if (item == null) {
            return;
        }
        item.animate().cancel();
        effect.initView(item, position, direction);
        android.view.ViewPropertyAnimator animator = item.animate().setDuration(DURATION);
        effect.setupAnimation(item, position, direction, animator);
        animator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        flinging = scrollState == SCROLL_STATE_FLING;
        if (additional != null) {
            additional.onScrollStateChanged(view, scrollState);
        }
    }
}
