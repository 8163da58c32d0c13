/*
 * Opens a web page from the home tab's last icon and checks CommonWebViewActivity's URL extra, its
 * title and the aid and shopId cookies set for that URL. It then calls the view's WebViewClient
 * directly. An ordinary link loads in the same view, while an lftapp goods link starts
 * GoodsDetailActivity instead.
 */
package com.calmetra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsDetailActivity;

import org.junit.Test;

/** Web pages (CommonWebViewActivity, ProgressWebView). */
public class WebPageTest extends ShoppingTestBase {

    @Test
    public void opensTheGivenPageWithTheUserAndShopCookiesAndItsTitle() {
        logIn();
        MainActivity main = home();
        // the home tab's last icon: 会员中心
        views(main.getWindow().getDecorView(), R.id.home_item_icon_iv).get(9).performClick();
        CommonWebViewActivity web = openNext(CommonWebViewActivity.class);
        // The page URL is the server's base URL plus page/level, passed in the webview_url extra.
        String url = StubServer.baseUrl() + "page/level";
        assertEquals(url, web.getIntent().getStringExtra("webview_url"));
        assertEquals("会员中心", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());

        WebView view = web.findViewById(R.id.common_view_layout_webview);
        // Robolectric's WebView records the last URL asked to load rather than rendering it, so
        // the wait checks that URL.
        waitUntil("page loaded", () -> url.equals(shadowOf(view).getLastLoadedUrl()));
        String cookies = CookieManager.getInstance().getCookie(url);
        // The cookie string is the failure message, so a missing aid or shopId shows what was
        // actually set.
        assertTrue(cookies, cookies.contains("aid=" + AID));
        assertTrue(cookies, cookies.contains("shopId=" + SHOP));

        // a link of the page opens in the same view; the app's goods link opens the goods
        String other = StubServer.baseUrl() + "page/activity_fruit";
        // Calling shouldOverrideUrlLoading directly stands for the user following a link; an
        // ordinary page is loaded into the same view.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other);
        assertEquals(other, shadowOf(view).getLastLoadedUrl());
        // The lftapp link carries the goods id after the &, here 30003, which reaches
        // GoodsDetailActivity as good_detail_id.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "lftapp://goodDetail&30003");
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("30003", goods.getStringExtra("good_detail_id"));
    }
}
