/*
 * Shows one news article with its title, source and date. onCreate reads the article ID, its title
 * and the parent section name from the intent, then initViews sets up a JavaScript-enabled WebView
 * and requests the content. A successful reply fills source and date and loads the HTML into the
 * WebView. Once the page finishes, a style rule capping image width is appended to the document.
 */
package com.calmetra.ui.mainchildview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.model.NewsContentInfo;
import com.calmetra.toolbar.ToolBarActivity;

//资讯数据详情
public class NewsContentActivity extends ToolBarActivity {

    private TextView resourceView;
    private TextView dateView;
    private WebView webView;

    private String contentId;
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.news_content_view_title);//标题
        webView = (WebView) findViewById(R.id.news_content_view_webview);//显示资讯内容
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        webView.setClickable(false);
        webView.setWebViewClient(new WebViewClient() {
            // Runs after each load; the style is added by JavaScript into the html element, so it
            // applies to the content already loaded.
            @Override
            public void onPageFinished(WebView webView, String s) {
                // 限制图片最大宽度为屏幕宽度减10
                String style = "<style>img{max-width:"
                        + (AppUtils.px2dp(AppUtils.getScreenWidth()) - 10.0F)
                        + ";width:auto;height:auto;}</style>";
                webView.loadUrl("javascript:void(document.getElementsByTagName('html')[0].innerHTML+='" + style + "');");
                super.onPageFinished(webView, s);
            }
        });
        titleView.setText(title);
        resourceView = (TextView) findViewById(R.id.news_content_view_resource);//资源
        dateView = (TextView) findViewById(R.id.news_content_view_date);
        loadContent();
    }

    //加载资讯内容
    private void loadContent() {
        ApiClient.getNewsContent(this, contentId, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                NewsContentInfo newsContentInfo = (NewsContentInfo) data;
                if (newsContentInfo.getCode() == 1) {
                    // The source is padded with two spaces on each side.
                    resourceView.setText("  " + newsContentInfo.getResource() + "  ");
                   dateView.setText(newsContentInfo.getDate());
                    // Content is loaded as HTML text with a base URL, so relative paths inside it
                    // resolve against the address returned by ApiClient.resolve; nothing changes
                    // unless the reply code is 1.
                    webView.loadDataWithBaseURL(ApiClient.resolve("http://api.citynews.example/v2/v6/")
                            , newsContentInfo.getContent(), "text/html", "UTF-8", null);
                }
                return null;
            }
        }, NewsContentInfo.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_content_view);
        contentId = getIntent().getStringExtra("news_content_id");//资讯内容ID
        // Must be read before initViews, which puts it in the title view.
        title = getIntent().getStringExtra("news_content_titel");
        String parentTitle = getIntent().getStringExtra("news_title");//资讯名称
        setTitleText(parentTitle);
        initViews();
    }
}
