/*
 * Gives subclasses a screen whose content sits under a toolbar. setContentView(int) hands the
 * layout id to ToolBarLayout, installs the returned container as the real content view, and
 * registers its Toolbar as the support action bar. setTitleText writes into a title TextView found
 * by id, and getRightTextView exposes a right-hand text view. Both depend on setContentView(int)
 * having run first. Pressing the home (up) button closes the activity.
 */
package com.calmetra.toolbar;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * toolbar活动基类
 */
public abstract class ToolBarActivity extends BaseActivity {
    /*hotfixRedirected*/
    public static ChangeQuickRedirect changeQuickRedirect;

    // 布局管理器
    private ToolBarLayout toolBarLayout;

    /**
     * toolbar控件
     */
    public Toolbar toolbar;

    /**
     * 标题显示控件
     */
    private TextView titleView;

    /**
     * 右边文字
     */
    private TextView rightTextView;

    /**
     * Only delegates to the base class; the toolbar is built later, when a subclass calls
     * setContentView(int).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When changeQuickRedirect holds a patch for this method, accessDispatch runs it and the body
        // below is skipped. Every method in these files follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 465, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 465, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 466, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 466, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Builds a container that already holds both the inflated layout and the toolbar; nothing
        // is attached to the window until the next call.
        toolBarLayout = new ToolBarLayout(this, layoutResID);
        toolbar = toolBarLayout.getToolbar();
        // This calls the View overload of setContentView, not this int overload, so it does not
        // recurse; the container becomes the window content.
        setContentView(toolBarLayout.getContentContainer());
        // Clears the toolbar's built-in title text; the visible title is set through titleView
        // instead.
        toolbar.setTitle("");
        // Both lookups run after the container is installed, because findViewById searches the
        // window content; each returns null if the toolbar layout lacks that id.
        titleView = (TextView) findViewById(R.id.toolbar_title);
        rightTextView = (TextView) findViewById(R.id.toolbar_right_tv);
        // Registering the toolbar as the support action bar is what routes its navigation button
        // clicks to onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
    }

    /**
     * Subclasses may override this to style the toolbar; the default removes the start and end
     * content insets so custom views reach the edges.
     */
    public void setupToolbar(Toolbar toolbar) {
        if (PatchProxy.isSupport(new Object[]{toolbar}, this, changeQuickRedirect, false, 467, new Class[]{Toolbar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toolbar}, this, changeQuickRedirect, false, 467, new Class[]{Toolbar.class}, Void.TYPE);
        } else {
            toolbar.setContentInsetsRelative(0, 0);
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 468, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 468, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Throws NullPointerException if called before setContentView(int), because titleView is
        // still null then.
        titleView.setText(title);
    }

    /**
     * 获取右边文字
     */
    public TextView getRightTextView() {
        // Null until setContentView(int) has run.
        return rightTextView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 469, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 469, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // Home is the navigation button; it finishes this activity rather than navigating to a
        // parent, and returns true to mark the event handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // All other items go to the base class.
        return super.onOptionsItemSelected(item);
    }

}
