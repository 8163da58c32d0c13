// Stand-in for com.twotoasters.jazzylistview (JazzyListView library), not served by any registry.
// A GridView whose items come into view with a transition effect (see JazzyHelper); the scroll listener set on it
// still gets every scroll event.
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class JazzyGridView extends GridView {
    private final JazzyHelper helper = new JazzyHelper();

    public JazzyGridView(Context context) {
        super(context);
        super.setOnScrollListener(helper);
    }

    public JazzyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(helper);
    }

    public JazzyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(helper);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        helper.setOnScrollListener(listener);
    }

    public void setTransitionEffect(JazzyEffect effect) {
        helper.setTransitionEffect(effect);
    }

    public void setShouldOnlyAnimateNewItems(boolean onlyNew) {
        helper.setShouldOnlyAnimateNewItems(onlyNew);
    }

    public void setShouldOnlyAnimateFling(boolean onlyFling) {
        helper.setShouldOnlyAnimateFling(onlyFling);
    }

    public void setMaxAnimationVelocity(int itemsPerSecond) {
        helper.setMaxAnimationVelocity(itemsPerSecond);
    }
}
