// Stand-in for com.twotoasters.jazzylistview (JazzyListView library), not served by any registry.
// An effect that animates a list item as it scrolls into view: initView puts the item where the animation starts,
// setupAnimation sets the animator that brings it to rest.
package com.twotoasters.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface JazzyEffect {
    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
