/*
 * Base screen that makes the status bar transparent with dark icons, reports resume and pause to
 * MobclickAgent, and records each created instance on a static stack shared by all subclasses so
 * that finishAllActivities can close them. Instances push themselves in onCreate and are removed
 * in onDestroy, so a subclass must call through to these super methods to keep the stack in step.
 * Results for request code 4000 are routed to a webkit ValueCallback registered through
 * setUriArrayCallback. Each callback is delivered once and then cleared. Each method first asks
 * PatchProxy whether a replacement is registered and, if so, dispatches to it and skips its own
 * body.
 */
package com.calmetra;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.ValueCallback;

import com.calmetra.tools.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public class BaseActivity extends AppCompatActivity {
    /**
     * Passed to every PatchProxy check in this class, together with the calling method's own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so one stack is shared by all subclasses and instances. pushActivity creates it
     * lazily, and removeActivity and finishAllActivities assume it already exists.
     */
    private static Stack<Activity> activityStack;

    /**
     * Set to the most recently created instance in onCreate; nothing here resets it when that
     * activity is destroyed.
     */
    public static BaseActivity currentInstance;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the replacement runs instead and
        // all of the setup below, including stack registration, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBarTransparent(this);
        StatusBarUtils.setStatusBarDarkIcons(this);
        // Paired with removeActivity in onDestroy, so each creation adds exactly one entry that
        // destruction takes away.
        pushActivity(this);
        currentInstance = this;
    }

    @Override
    protected void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        removeActivity(this);
    }

    /**
     * Stores the callback that dispatchUriResult fills on the next result for request code 4000.
     * Setting a new one before then replaces the old one without calling it.
     */
    public void setUriArrayCallback(ValueCallback<Uri[]> uriArrayCallback) {
        this.uriArrayCallback = uriArrayCallback;
    }

    private ValueCallback<Uri[]> uriArrayCallback;
    /**
     * Used only when uriArrayCallback is null; it receives one Uri or null and is then cleared.
     */
    private ValueCallback<Uri> filePathCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 30, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 30, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only request code 4000 is handled here and any other code goes straight to super. If no
        // callback is waiting, the method returns early and super.onActivityResult is not called
        // for this code.
        if (requestCode == 4000) {
            if (filePathCallback == null && uriArrayCallback == null) return;
            // A cancelled result or a missing intent yields null, which the callback still
            // receives so it is not left waiting.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The array callback takes priority; when both callbacks are set, filePathCallback is
            // left untouched.
            if (uriArrayCallback != null) {
                dispatchUriResult(requestCode, resultCode, data);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void dispatchUriResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 31, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 31, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }

        // Re-checks the code and the callback, so a call with another code or with no waiting
        // callback does nothing.
        if (requestCode == 4000 && uriArrayCallback != null) {
            Uri[] results = null;
            // results stays null on cancel or on a missing intent, and that null is what the
            // callback receives.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // For a multi-select, each ClipData item becomes one array entry in the same
                // order; for example, three picked items give an array of length 3.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                // This is assigned after the ClipData branch, so when the intent carries both, the
                // single Uri parsed from the data string is what gets delivered.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uriArrayCallback.onReceiveValue(results);
            // Cleared after delivery so a later result cannot call the same callback a second
            // time.
            uriArrayCallback = null;
        }
    }

    public void pushActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 32, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 32, new Class[]{Activity.class}, Void.TYPE);
            return;
        }

        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Appends on top; pushing the same activity twice stores it twice.
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 35, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 35, new Class[]{Activity.class}, Void.TYPE);
            return;
        }

        // A null activity is ignored. Otherwise the stack must already exist, which holds once any
        // instance has run onCreate; only the first matching entry is removed.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37, new Class[0], Void.TYPE);
            return;
        }
        // The size is read once. finish does not run onDestroy during this loop, so no entries are
        // removed and the indexes stay valid. Activities are finished oldest first and stay in the
        // stack until their own onDestroy removes them.
        int numOfActivities = activityStack.size();
        for (int i = 0; i < numOfActivities; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
    }

}
