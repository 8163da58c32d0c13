package com.calmetra.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.net.ResultCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.prefs.UserSession;
import com.calmetra.widget.ProgressWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import zuo.biao.library.util.Log;

public class CommonWebViewActivity extends ToolBarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    /**
     * Page URL from the intent. It is also the URL the cookies are set for, and it is read when
     * CookieLoaderTask finishes, so it must be set before that task starts.
     */
    private String url = "";
    private ProgressWebView webView;

    /**
     * Reacts only when the data extra is "login". ErrorDialogActivity sends "logout" on the same
     * action, and that broadcast is ignored here.
     */
    private class LoginCompleteReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LoginCompleteReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 783, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 783, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent.getStringExtra("data").equals("login")) {
                // A new task instance is needed for each run, because an AsyncTask can execute
                // only once.
                new CookieLoaderTask().execute();
            }
        }
    }

    /**
     * Runs in three stages: wipe cookies on the main thread, pause in the background, then set the
     * cookies, install the link handler and load the page on the main thread.
     */
    private class CookieLoaderTask extends AsyncTask<Void, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        CookieManager cookieManager;

        private CookieLoaderTask() {
        }

        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Void.TYPE);
                return;
            }
            // createInstance must run before CookieSyncManager.getInstance in onPostExecute, which
            // otherwise has no instance to return.
            CookieSyncManager.createInstance(CommonWebViewActivity.this);
            this.cookieManager = CookieManager.getInstance();
            // Both session and persistent cookies are removed, so values from an earlier session
            // do not sit beside the new ones.
            this.cookieManager.removeSessionCookie();
            this.cookieManager.removeAllCookie();
            super.onPreExecute();
        }

        public Boolean doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 789, new Class[]{Void[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 789, new Class[]{Void[].class}, Boolean.class);
            }
            // The result is always false and onPostExecute ignores it. The pause only delays
            // cookie setup and the page load by about one second.
            SystemClock.sleep(1000);
            return false;
        }

        public void onPostExecute(Boolean result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 790, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 790, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            this.cookieManager.setCookie(CommonWebViewActivity.this.url, String.format("shopId=%s", UserSession.getShopId()));
            // aid is empty unless the is_already_logined flag is set, so a logged-out user gets an
            // empty aid value.
            this.cookieManager.setCookie(CommonWebViewActivity.this.url, String.format("aid=%s", SpUtil.getBoolean("is_already_logined", false) ? UserSession.getAid() : ""));
            // Pushes the cookies just set before the page load below.
            CookieSyncManager.getInstance().sync();
            // The client is replaced on every run, so a rerun after login installs a fresh one
            // before reloading.
            CommonWebViewActivity.this.webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Always returns true, so the WebView never follows a link on its own. Plain links
                // are loaded explicitly in the last branch.
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 787, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 787, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                    }
                    if (url.startsWith("lftapp://tel")) {
                        final String phone = url.split("&")[1];
                        DialogHelper.showMessageDialog(CommonWebViewActivity.this, "", phone, "", "", true, true, new ResultCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onResult(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 786, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 786, new Class[]{Object.class}, Void.TYPE);
                                } else if (((Integer) result).intValue() == 1) {
                                    PermissionUtil.requestPermission(CommonWebViewActivity.this, "android.permission.CALL_PHONE", new ResultCallback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void onResult(Object result) {
                                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 785, new Class[]{Object.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 785, new Class[]{Object.class}, Void.TYPE);
                                            } else if (((Integer) result).intValue() == 1) {
                                                // Checked again before starting ACTION_CALL, because
                                                // that action throws a SecurityException without the
                                                // granted permission.
                                                if (ActivityCompat.checkSelfPermission(CommonWebViewActivity.this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                                                    CommonWebViewActivity.this.startActivity(new Intent("android.intent.action.CALL", Uri.parse(phone)));
                                                }
                                            } else {
                                                // Any permission result other than 1 shows a hint
                                                // asking the user to enable the phone permission.
                                                DialogHelper.showMessageDialog(CommonWebViewActivity.this, "", "请在权限管理中打开电话权限", "", "", true, true, new ResultCallback() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    public void onResult(Object result) {
                                                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 784, new Class[]{Object.class}, Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 784, new Class[]{Object.class}, Void.TYPE);
                                                        } else {
                                                            // Opens the app settings whatever value the hint
                                                            // dialog returns.
                                                            AppUtils.openAppSettings((Context) CommonWebViewActivity.this, "com.calmetra");
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else if (url.startsWith("lftapp://login")) {
                        // An already logged-in user gets no login screen, but the link is still
                        // consumed.
                        if (!SpUtil.getBoolean("is_already_logined", false)) {
                            CommonWebViewActivity.this.startActivity(new Intent(CommonWebViewActivity.this, LoginActivity.class));
                        }
                    } else if (url.startsWith("lftapp://shopCart")) {
                        // MainActivity.getInstance must be non-null here. Tab 2 is selected before
                        // finishAllActivities runs.
                        MainActivity.getInstance().selectTab(2);
                        CommonWebViewActivity.this.finishAllActivities();
                    } else if (url.startsWith("lftapp://goodDetail")) {
                        Intent goodDetailsIntent = new Intent(CommonWebViewActivity.this, GoodsDetailActivity.class);
                        // The goods id is the text after the first "&", passed under the
                        // good_detail_id extra.
                        goodDetailsIntent.putExtra("good_detail_id", url.split("&")[1]);
                        CommonWebViewActivity.this.startActivity(goodDetailsIntent);
                    } else if (url.startsWith("lftapp://signIn")) {
                        // The target URL is the text after the first "^". An empty one opens
                        // nothing, otherwise a new instance of this activity opens with an empty
                        // title.
                        if (!(url.split("\\^")[1] == null || url.split("\\^")[1].equals(""))) {
                            Log.i("", "");
                            CommonWebViewActivity.this.startActivity(new Intent(CommonWebViewActivity.this, CommonWebViewActivity.class).putExtra("webview_url", url.split("\\^")[1]).putExtra("webview_title", ""));
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            // Loads only after the cookies are set, so the first request already carries them.
            CommonWebViewActivity.this.webView.loadUrl(CommonWebViewActivity.this.url);
        }
    }

    private LoginCompleteReceiver loginReceiver;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 791, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 791, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_view_layout);
        Intent intent = getIntent();
        this.title = intent.getStringExtra("webview_title");
        this.url = intent.getStringExtra("webview_url");
        setTitleText(this.title);
        initWebView();
        // Registered after initWebView, so the first cookie task has already started when login
        // broadcasts can arrive.
        registerLoginReceiver();
    }

    private void registerLoginReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], Void.TYPE);
            return;
        }
        this.loginReceiver = new LoginCompleteReceiver();
        IntentFilter loginFilter = new IntentFilter();
        // The same action string ErrorDialogActivity broadcasts on logout.
        loginFilter.addAction("com.calmetra.action.LoginComplete");
        registerReceiver(this.loginReceiver, loginFilter);
    }

    private void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE);
            return;
        }
        this.webView = (ProgressWebView) findViewById(R.id.common_view_layout_webview);
        // JavaScript is enabled before any load, since the page is first loaded from the cookie
        // task.
        this.webView.getSettings().setJavaScriptEnabled(true);
        new CookieLoaderTask().execute();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 794, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The receiver exists only once registerLoginReceiver has run, so unregistering is skipped
        // otherwise.
        if (this.loginReceiver != null) {
            unregisterReceiver(this.loginReceiver);
        }
    }
}
