/*
 * Shows a fast-delivery product page in a WebView above a bottom cart bar. On creation it reads
 * the product id and page URL from the intent, wires the bar, and fetches the cart summary. It
 * then clears WebView cookies, waits off the main thread, sets an aid cookie for the page URL and
 * loads the page. Page JavaScript can switch the product id through the "apputil" bridge, which
 * posts a cart refresh to the main thread. Adding to the cart updates the bar, notifies other
 * screens by broadcast and calls back into the page.
 */
package com.calmetra.ui.fastdeliveryview;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.FastDeliveryShopingCart;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;

public class FastDeliveryGoodDetailActivity extends ToolBarActivity implements View.OnClickListener {

    private WebView webView;
    private TextView addCartButton, countView, freightView, totalPriceView, freeExpressView;
    private RelativeLayout bottomCartLayout;
    private String goodId, goodUrl;
    private ImageView levelImage;
    /**
     * Bridge methods run on a WebView background thread, so refreshRunnable is posted through this
     * main-thread handler before any view is touched.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastdeliver_detail_view_layout);

        setTitleText("产品详情");

        // goodId is sent with every cart request and can later be replaced by the page through
        // FruitIdBridge.
        goodId = getIntent().getStringExtra("fd_goodid");
        goodUrl = getIntent().getStringExtra("fd_goodurl");
        initViews();
        handler = new Handler();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.fastdeliver_detail_view_layout_webview);
        addCartButton = (TextView) findViewById(R.id.fastdelivery_detail_view_bottom_addcar);
        countView = (TextView) findViewById(R.id.fastdelivery_detail_view_bottom_count);
        freightView = (TextView) findViewById(R.id.fastdelivery_detail_view_bottom_freight);
        totalPriceView = (TextView) findViewById(R.id.fastdelivery_detail_view_bottom_totalprice);
        freeExpressView = (TextView) findViewById(R.id.fastdelivery_detail_view_bottom_freeexpress);
        bottomCartLayout = (RelativeLayout) findViewById(R.id.fastdelivery_detail_iv_bottom_car);
        levelImage = (ImageView) findViewById(R.id.fastdelivery_detail_view_bottom_level);

        addCartButton.setOnClickListener(this);
        bottomCartLayout.setOnClickListener(this);
        // On first launch the cart summary is requested twice, here and again from onResume.
        loadCartInfo();
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);

        // Page scripts reach FruitIdBridge as window.apputil. It is registered before
        // CookieSetupTask loads the page, so the object exists when the page runs. The handler is
        // assigned in onCreate before onPostExecute can load the page, so it is set before a
        // bridge call can arrive.
        webView.addJavascriptInterface(new FruitIdBridge(), "apputil");
        new CookieSetupTask().execute();
    }

    /**
     * 加载购物车信息
     */
    private void loadCartInfo() {
        // Count and level stay hidden unless a response with code 1 arrives. On any other code the
        // price texts keep their previous values.
        countView.setVisibility(View.GONE);
        levelImage.setVisibility(View.GONE);
        // A logged-out user still gets a summary request, sent with an empty user id.
        String userId = SpUtil.getBoolean("is_already_logined", false) ? UserSession.getAid() : "";
        // The add-to-cart request in onClick differs from this one only in passing "1" instead of
        // "2" as the fifth argument.
        ApiClient.shopCartRequest(this, userId, goodId, "0", "2", true, new ResponseCallback() {
            @Override
            public <T> T onResponse(T t) {
                FastDeliveryShopingCart response = (FastDeliveryShopingCart) t;
                if (response.getCode() == 1) {
                    levelImage.setVisibility(View.VISIBLE);
                    // Only levels 1 to 5 have a badge. For example, level 0 or 6 reaches default
                    // and hides the image that was just shown.
                    switch (response.getLevel()) {
                        case 1:
                            levelImage.setImageResource(R.drawable.person_iv_lv1);
                            break;
                        case 2:
                            levelImage.setImageResource(R.drawable.person_iv_lv2);
                            break;
                        case 3:
                            levelImage.setImageResource(R.drawable.person_iv_lv3);
                            break;
                        case 4:
                            levelImage.setImageResource(R.drawable.person_iv_lv4);
                            break;
                        case 5:
                            levelImage.setImageResource(R.drawable.person_iv_lv5);
                            break;
                        default:
                            levelImage.setVisibility(View.GONE);
                            break;
                    }
                    freeExpressView.setText(response.getFreeExpress());
                    totalPriceView.setText("¥" + response.getTotalPrice());
                    freightView.setText("¥" + response.getExpressPrice());
                    // A count of 0 hides the badge, but its text is still set to "0".
                    if (response.getCount() == 0) {
                        countView.setVisibility(View.GONE);
                    } else {
                        countView.setVisibility(View.VISIBLE);
                    }
                    countView.setText("" + response.getCount());
                }
                return null;
            }
        }, FastDeliveryShopingCart.class);

    }

    /**
     * This is kept as a field so the bridge posts the same instance on every id change.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadCartInfo();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fastdelivery_detail_view_bottom_addcar:
                // Being logged in is judged by the stored flag. Without it, the login screen opens
                // and no request is sent.
                String userId = SpUtil.getBoolean("is_already_logined", false) ? UserSession.getAid() : "";
                // 判断用户是否已登录
                if (userId.equals("")) {
                    startActivity(new Intent(FastDeliveryGoodDetailActivity.this, LoginActivity.class));
                } else {
                    ApiClient.shopCartRequest(this, UserSession.getAid(), goodId, "0", "1", true, new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T t) {
                            FastDeliveryShopingCart response = (FastDeliveryShopingCart) t;
                            if (response.getCode() == 1) {
                                countView.setVisibility(View.VISIBLE);
                                countView.setText("" + response.getCount());
                                totalPriceView.setText("¥" + response.getTotalPrice());
                                freightView.setText("¥" + response.getExpressPrice());
                                // This marks the shop cart tab in the main screen and sends the
                                // "shop_cart_refresh" broadcast for any registered receivers.
                                MainActivity.getInstance().setShopCartBadge(true);
                                sendBroadcast(new Intent().setAction("shop_cart_refresh"));
                                // This runs the page's own addShopCartForJs function so the web
                                // content can react to the add.
                                webView.loadUrl("javascript:addShopCartForJs()");
                            } else {
                                ToastUtils.show(response.getMsg());
                            }
                            return null;
                        }
                    }, FastDeliveryShopingCart.class);
                }
                break;

            case R.id.fastdelivery_detail_iv_bottom_car: {
                // This branch treats an empty aid as logged out and does not check the stored
                // flag. When logged in, it closes this screen and switches the main screen to tab
                // index 2.
                if (UserSession.getAid().equals("")) {
                    startActivity(new Intent(FastDeliveryGoodDetailActivity.this, LoginActivity.class));
                } else {
                    finish();
                    MainActivity.getInstance().selectTab(2);

                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        // This refreshes on every return to the screen, for example after coming back from
        // LoginActivity, so the bar reflects the current user.
        loadCartInfo();
        super.onResume();
    }

    public class FruitIdBridge {
        @JavascriptInterface
        public void setFruitIdMethod(String message) {
            // This is written on the bridge thread and read on the main thread when the posted
            // loadCartInfo runs.
            goodId = message;
            handler.post(refreshRunnable);
        }

    }

    private class CookieSetupTask extends AsyncTask<Void, Void, Boolean> {
        CookieManager cookieManager;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so existing cookies are cleared before the
            // background wait starts.
            CookieSyncManager.createInstance(FastDeliveryGoodDetailActivity.this);
            cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            // This blocks only the worker thread for one second. The returned value is ignored by
            // onPostExecute.
            SystemClock.sleep(1000L);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            String value = "";
            // The cookie is built as "aid=" followed by the current session aid.
            String aidCookie = String.format("aid=%s", UserSession.getAid());
            value += aidCookie;
            // The cookie is scoped to goodUrl and synced to storage before the page request is
            // made, so the first load carries it.
            cookieManager.setCookie(goodUrl, value);
            CookieSyncManager.getInstance().sync();

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(goodUrl);
        }
    }
}
