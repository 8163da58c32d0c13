/*
 * Builds a full-size FrameLayout that stacks a caller's layout under a toolbar. The constructor
 * must run its steps in this order. First the container is created. Then the content is inflated
 * and added with a fixed top margin. Finally the toolbar layout is inflated into the same
 * container, so it is drawn on top of the content. The activity reads the container and the
 * toolbar through the two getters.
 */
package com.calmetra.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * toolbar布局管理器
 */

public class ToolBarLayout {
    //hotfixRedirected
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root view handed to the activity; it holds the content as its first child and the toolbar
     * after it.
     */
    private FrameLayout contentContainer;
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private Toolbar toolbar;
    // Window bar的属性
    private static int[] themeAttrs = {
            R.attr.windowActionBarOverlay, R.attr.actionBarSize};

    public ToolBarLayout(Context context, int contentId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Order matters: the toolbar inflated afterwards lands above the content, because
        // FrameLayout draws children in the order they were added.
        createContainer();
        inflateContent(contentId);
        inflateToolbar();
    }

    private void createContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], Void.TYPE);
            return;
        }
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void inflateToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 471, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with a root attaches the toolbar layout to contentContainer and returns that
        // container, so findViewById then locates the Toolbar inside it.
        toolbar = (Toolbar) inflater
                .inflate(R.layout.toolbar, contentContainer).findViewById(
                        R.id.id_tool_bar);
    }

    private void inflateContent(int contentId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(contentId)}, this, changeQuickRedirect, false, 472, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(contentId)}, this, changeQuickRedirect, false, 472, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null root means the layout's own root layout params are dropped, and the FrameLayout
        // params built below are used instead.
        contentView = inflater.inflate(contentId, null);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(themeAttrs);
        typedArray.getBoolean(0, false);
        int actionBarSize = (int) typedArray.getDimension(1, (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        // Recycling returns the TypedArray to the system pool, so it must not be read after this
        // line.
        typedArray.recycle();

        // 内容区域顶部固定留出44dp给toolbar
        int margin = AppUtils.dpToPx(44f);

        // New params start with topMargin 0, so this assigns the margin that pushes the content
        // down below the toolbar.
        if (((FrameLayout.LayoutParams) params).topMargin != margin)
            ((FrameLayout.LayoutParams) params).topMargin = margin;

        // The params fill the container in both directions and carry the top margin.
        contentContainer.addView(contentView, params);
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * Set only once inflateToolbar has run inside the constructor.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

}
