/*
 * Refresh layout whose every constructor replaces the default header with a ProgressLayout once
 * the base constructor has run. The header gets a height and maximum height of 100 and cycles
 * through four color resources. It is also not shown during overscroll refresh.
 */
package com.calmetra.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calmetra.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TwinkleRefreshLayout extends TwinklingRefreshLayout {
    /**
     * Hot-patch hook: when PatchProxy reports a patch, setupHeader runs it instead of its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TwinkleRefreshLayout(Context context) {
        super(context);

        // Runs after super so that the base layout exists before its header is replaced; all three
        // constructors do the same.
        setupHeader( context );
    }

    public TwinkleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupHeader( context );
    }

    public TwinkleRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupHeader( context );
    }

    private void setupHeader(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1451, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1451, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ProgressLayout progressView = new ProgressLayout(context);
        setHeaderView(progressView);
        setOverScrollRefreshShow(false);
        setHeaderHeight(100);
        setMaxHeadHeight(100);
        progressView.setColorSchemeResources(
                R.color.activity_main_color,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);
    }
}
