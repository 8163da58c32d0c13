/*
 * Extends WebView with a 3-pixel horizontal progress bar, added as a child and kept at the scroll
 * offset so it stays at the top of the visible area. The constructor turns on JavaScript, DOM
 * storage, databases and an app cache in a webcache folder under the app's files directory, then
 * installs ProgressChromeClient. That client drives the bar from load progress and shows
 * JavaScript alerts in the app's own dialog. It also hands file-chooser requests to the current
 * BaseActivity.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.calmetra.tools.DialogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带进度条的WebView
 */
public class ProgressWebView extends WebView{
    /**
     * Hot-patch hook: when PatchProxy reports a patch, each guarded method here and in the chrome
     * client runs it instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Latest file-chooser callback from the page; it is also handed to
     * BaseActivity.currentInstance.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public ProgressWebView(Context context, AttributeSet attrs){

        super(context, attrs);
        this.context = context;

        progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params: full width, 3 pixels tall, at (0, 0); onScrollChanged relies on
        // this type when it casts them back.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(layoutParams);

        Drawable drawable = context.getResources().getDrawable(R.drawable.progressbar_color);
        progressBar.setProgressDrawable(drawable);//设置进度条的形式
        addView(progressBar);//往webview添加progress

        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 使用默认缓存模式
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置适应HTML的布局(HTML5)
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // 设置数据库保存路径
        String cacheDir = context.getFilesDir().getAbsolutePath() + "/webcache";
        getSettings().setDatabasePath(cacheDir);
        // 设置缓存路径
        getSettings().setAppCachePath(cacheDir);// 设置缓存路径
        getSettings().setAppCacheEnabled(true);

        // 让webview支持js
        getSettings().setJavaScriptEnabled(true);

        // The chrome client reads progressBar, so it is installed only after the bar exists.
        setWebChromeClient(new ProgressChromeClient());

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 1432, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 1432, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 定义在Webview滚动条变化时回调的方法，在该方法中重新设置进度条的布局参数
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        // Moving the bar to the current scroll offset keeps it at the top of the visible area:
        // scrolled down 500 pixels, it sits at y = 500.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 1426, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 1426, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // At 100 the bar hides; any lower value shows it again, so each new load brings it
            // back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            if (PatchProxy.isSupport(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 1427, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 1427, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)).booleanValue();
            }
            // context is cast to Activity here, so the view has to be created with an Activity
            // context.
            DialogHelper.showMessageDialog((Activity) context,"系统提示", message,
                    "确定", "", true, true, null);
            // The result is confirmed as soon as the dialog is shown, not when it is dismissed, so
            // page script resumes at once. Returning true keeps WebView from showing its own
            // alert.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (PatchProxy.isSupport(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 1431, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 1431, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE)).booleanValue();
            }
            Log.e("onShowFileChooser", "5.0");
            ProgressWebView.this.filePathCallback=filePathCallback;
            Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
            chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
            chooserIntent.setType("*/*");
            // The activity receives the callback and gets the chosen result under request code
            // 4000; this client never invokes the callback itself.
            BaseActivity.currentInstance.setUriArrayCallback(ProgressWebView.this.filePathCallback);
            BaseActivity.currentInstance.startActivityForResult(Intent.createChooser(chooserIntent, "File Browser"), 4000);
            // Returning true tells WebView that the chooser is being handled and that the callback
            // will be answered later.
            return true;
        }
    }
}
