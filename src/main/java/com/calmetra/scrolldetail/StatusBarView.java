/*
 * A plain View with no added behavior, providing the constructors used by code and by XML
 * inflation.
 */
package com.calmetra.scrolldetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
