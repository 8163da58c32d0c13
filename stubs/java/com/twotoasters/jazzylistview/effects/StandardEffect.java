// Stand-in for com.twotoasters.jazzylistview (JazzyListView library), not served by any registry.
// No transition: items show as a plain list shows them.
package com.twotoasters.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

public class StandardEffect implements JazzyEffect {
    @Override
    public void initView(View item, int position, int scrollDirection) {
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
    }
}
