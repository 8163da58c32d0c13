package com.calmetra.ui.mainchildview;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calmetra.R;
import com.calmetra.app.MyApplication;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.HttpClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.net.ResultCallback;
import com.calmetra.util.CacheUtil;
import com.calmetra.e.ContactUtil;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.MilkManagerListItemInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.ui.shopcartview.ConfirmOrderZActivity;
import com.calmetra.widget.BirthdayPickerDialog;
import com.calmetra.widget.LoadingDialog;
import com.calmetra.widget.ProgressWebView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * webUrl, webData and milkInfo are filled once in onCreate, and the WebViewClient callbacks and
 * bridge methods read them later.
 */
public class CommonWebViewActivity extends ToolBarActivity  {

    /**
     * Assigned in initWebView; the cookie task, the URL router and the birthday callback all use
     * this same instance.
     */
    private ProgressWebView webView;
    /**
     * The "" initial value does not survive onCreate, which replaces it with the intent extra;
     * that extra can be null when the caller did not set it.
     */
    private String webUrl = "";
    /**
     * Inline HTML. When it is non-empty, initWebView loads it directly and skips the cookie task
     * and webUrl.
     */
    private String webData ="";
    private String webviewTitle;
    private MilkManagerListItemInfo milkInfo;
    /**
     * Replaced on every showShareDialog call, so the click listeners always dismiss the most
     * recently shown dialog.
     */
    private Dialog shareDialog;
    /**
     * Builds a WXMediaMessage from the four @-separated parts of title and sends it on the given
     * scene. The flag values 0 and 1 match the session and timeline scenes of SendMessageToWX.Req.
     */
    private void shareWebPage(String title, int flag) {
        Log.e("flag==", flag + "");
        final int scene = flag;
        // title 格式: 标题@描述@图片地址@详情地址
        // The limit -1 keeps trailing empty parts, so an empty picture or detail address is still there.
        String webpageUrl = title.split("@", -1)[3];
        // Parts are taken by position, so a share string with fewer than four parts fails at index
        // 3 before any message is built.
        String webTitle = title.split("@", -1)[0];
        final String webImgUrl = title.split("@", -1)[2];
        String descript = title.split("@", -1)[1];
        // Replaces every % that is not followed by two hex digits with %25, so URLDecoder does not
        // reject a stray percent sign. For example, "50%off" becomes "50%25off" and decodes back
        // to "50%off", while "%E5%88" is left alone and decoded.
        String url = webTitle.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        Log.e("title", webTitle);
        String titl = "";
        // If decoding throws, titl stays "" and the fixed fallback title is used below.
        try {
            titl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        WXWebpageObject webpages = new WXWebpageObject();
        // Empty parts fall back to fixed defaults: a download URL here, a title and a description
        // below.
        if (webpageUrl != null && !webpageUrl.equals("")) {
            webpages.webpageUrl = webpageUrl;
        } else {
            webpages.webpageUrl = "http://www.shop.example/down";
        }
        final WXMediaMessage webpage = new WXMediaMessage(webpages);
        if (titl.equals("")) {
            webpage.title = "分享";
        } else {
            webpage.title = titl;
        }
        if (descript != null && !descript.equals("")) {
            webpage.description = descript;
        } else {
            webpage.description = "示例软件工作室";
        }
        if (webImgUrl != null && !webImgUrl.equals("")) {
            // The millisecond suffix gives each download its own file name under the image
            // directory.
            final String filePath = FileUtil.getImagePath() + System.currentTimeMillis();
            // The loading dialog covers the download and is dismissed in the callback whatever the
            // result is.
            final LoadingDialog loadingDialog = new LoadingDialog(this,"加载中",false,true);
            loadingDialog.show();
            HttpClient.getInstance().download(webImgUrl, filePath, new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    // The download callback reports an Integer status. Only 1 leads to a share;
                    // any other value just closes the dialog and sends nothing.
                    Integer integer = (Integer)o;
                    Log.e("integer===",integer+"");
                    loadingDialog.dismiss();
                    if(integer==1){
                        Bitmap bmp = BitmapFactory.decodeFile(filePath);
                        // The decoded picture is scaled to a 120x120 thumbnail. The full-size
                        // bitmap is recycled at once and only the compressed thumbnail bytes go
                        // into the message.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                        bmp.recycle();
                        webpage.thumbData = CacheUtil.compressBitmap(thumbBmp,32.0F);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Each request gets its own transaction id built from "webpage" and the
                        // current time.
                        req.transaction = buildTransactionId("webpage");
                        req.message = webpage;
                        req.scene = scene;
                        MyApplication.getInstance().wxApi.sendReq(req);
                    }
                }
            });

        } else {
            // With no picture URL, the launcher icon becomes the thumbnail and the request is sent
            // at once, without a download.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            webpage.thumbData = CacheUtil.bitmapToByteArray(bmp,true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");
            req.message = webpage;
            req.scene = scene;
            MyApplication.getInstance().wxApi.sendReq(req);
        }
    }

    /**
     * Returns the type followed by System.currentTimeMillis(), or the bare millisecond value when
     * type is null. Two calls in the same millisecond give the same id.
     */
    private String buildTransactionId(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Shows a bottom sheet as wide as the screen with two buttons. Both pass the same share string
     * to shareWebPage, with scene 0 or 1, and then dismiss the sheet.
     */
    private void showShareDialog(final String url) {
        shareDialog = new Dialog(CommonWebViewActivity.this, R.style.person_photo_dialog);
        View inflate = View.inflate(CommonWebViewActivity.this, R.layout.wx_share_dialog_layout, null);
        shareDialog.setContentView(inflate);

        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width has to be written into the window attributes after setContentView, or the
        // dialog keeps the width of its style.
        lp.width = AppUtils.getScreenWidth();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.PopuAnimationDown);
        window.setAttributes(lp);

        shareDialog.show();
        inflate.findViewById(R.id.wx_share_dia_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebPage(url, 0);
                shareDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.wx_share_dia_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebPage(url, 1);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private  LoginCompleteReceiver loginReceiver;
    private  void registerLoginReceiver(){
        loginReceiver = new LoginCompleteReceiver();
       IntentFilter filter = new IntentFilter();
        filter.addAction("com.calmetra.action.LoginComplete");
        registerReceiver(loginReceiver,filter);
    }
    private class LoginCompleteReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
          // Only the extra value "login" triggers a reload. Any other value is ignored.
          String data = intent.getStringExtra("data");
            if(data.equals("login")){
                // Running a new task resets the cookies, so the aid cookie now carries the
                // logged-in user's id, and then loads webUrl again.
                new CookieLoadTask().execute();
            }

        }
    }
    /**
     * Sets up the WebView and loads the first content. The URL-routing client is installed only in
     * applyCookiesAndLoad, so it is present only once CookieLoadTask has run.
     */
    private void initWebView(){
        webView = (ProgressWebView)findViewById(R.id.common_view_layout_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//webview设置屏幕自适配
        webSettings.setLoadWithOverviewMode(true);
        // This replaces the whole user-agent string, not just a suffix, so the page sees only this
        // fixed value.
        webSettings.setUserAgentString("LFTDetail");
        // 添加js  接口
        webView.addJavascriptInterface(new JavaScriptObject(), "apputil");
        if (webData != null && !webData.equals("")) {
            // The base URL lets relative links and resources in the inline HTML resolve against
            // the API host.
            webView.loadDataWithBaseURL("http://api.shop.example/v2/v6/", webData, "text/html", "UTF-8", null);

        } else {
            new CookieLoadTask().execute();
        }
    }
    /**
     * Runs in three steps. onPreExecute clears cookies on the main thread, doInBackground waits
     * one second on a worker thread, and onPostExecute sets the new cookies and loads the page
     * back on the main thread.
     */
    private   class CookieLoadTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set in onPreExecute and read in applyCookiesAndLoad, which both run on the main thread.
         */
        CookieManager cookieManager ;

        @Override
        protected Boolean doInBackground(Void[] objects) {
            // The Boolean result is passed through to applyCookiesAndLoad, but that method never
            // reads it.
            return   CookieLoadTask.this.waitForCookies(objects);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            CookieLoadTask.this.applyCookiesAndLoad(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            CookieSyncManager.createInstance(CommonWebViewActivity.this);
            cookieManager = CookieManager.getInstance();
            // Both session and persistent cookies are removed first, so aid values left from an
            // earlier user or visit do not persist.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            super.onPreExecute();
        }

        protected Boolean waitForCookies(Void... params) {
            // Holds the worker thread for one second, so setting the new cookies happens at least
            // that long after the clearing step.
            SystemClock.sleep(1000);
            return false;
        }

        /**
         * Sets two cookies scoped to webUrl. share=true is always set. aid holds
         * UserSession.getAid() when the saved login flag is true and is empty otherwise. The
         * cookies are synced before the page is loaded.
         */
        protected void applyCookiesAndLoad(Boolean b) {
            String cookie = "";
            cookie += String.format("share=%s", "true");
            cookieManager.setCookie(webUrl, cookie);

            cookie = String.format("aid=%s", SpUtil.getBoolean("is_already_logined", false)? UserSession.getAid() : "");
            cookieManager.setCookie(webUrl, cookie);
            CookieSyncManager.getInstance().sync();

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links are handed to the system in an ACTION_VIEW intent and are not
                    // loaded in the page.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("lftapp://share")) {

                    } else if (url.startsWith("lftapp://login")) {  //跳转到登录界面

                        // When already logged in, a login link does nothing.
                        if(!SpUtil.getBoolean("is_already_logined", false)){
                            startActivity(new Intent(CommonWebViewActivity.this,LoginActivity.class));
                        }


                    } else if (url.startsWith("lftapp://fruits")) { //跳转到水果商品
                        String[] split = url.split("@");
                        String type = split[1];
                        String detailUrl = split[2];
                        Intent intent = new Intent(CommonWebViewActivity.this, CommonWebViewActivity.class);
                        intent.putExtra("webview_title", "产品详情");
                        intent.putExtra("webview_url", detailUrl);
                        startActivity(intent);
                    } else if (url.startsWith("lftapp://shopcart")) {   //跳转到购物车
                        // Switches the main screen to tab index 2 and closes this page so that tab
                        // is shown.
                        MainActivity.getInstance().selectTab(2);
                        finish();
                    } else if (url.startsWith("lftapp://addshopcart")) { //添加到购物车

                        // This branch makes no network call. When logged in it only marks the cart
                        // badge, broadcasts shop_cart_refresh for listeners and shows a toast.
                        if (!SpUtil.getBoolean("is_already_logined", false)) {
                            startActivity(new Intent(CommonWebViewActivity.this, LoginActivity.class));
                        } else {
                            MainActivity.getInstance().setShopCartBadge(true);
                            sendBroadcast(new Intent().setAction("shop_cart_refresh"));
                            ToastUtils.show("添加购物车成功");
                        }


                    } else if (url.startsWith("lftapp://birthday")) {

                        if (!SpUtil.getBoolean("is_already_logined", false)) {
                            startActivity(new Intent(CommonWebViewActivity.this, LoginActivity.class));
                        }else {
                            showBirthdayPicker();
                        }

                    } else if(url.equals("lftapp://showContacts")) {

                        // 跳至联系人列表页面
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        // Request code 115 is the one onActivityResult checks for the picked
                        // contact.
                        startActivityForResult(intent, 115);

                    } else if (url.startsWith("lftapp://directbuy")) {

                        if (!SpUtil.getBoolean("is_already_logined", false)) {
                            startActivity(new Intent(CommonWebViewActivity.this, LoginActivity.class));
                        } else {

                            String shopTypeInfo = url.split("\\?")[1];
                            String orderListInfo = url.split("\\?")[2];
                            startActivity(new Intent(CommonWebViewActivity.this, ConfirmOrderZActivity.class)
                                    .putExtra("confirm_shop_type_info", shopTypeInfo)
                                    .putExtra("confirm_order_list_info", orderListInfo)
                                    .putExtra("confirm_is_direct_buy", true));
                        }

                    } else if (url.startsWith("lftapp://milk")) { //跳转到牛奶商品

                        if (!SpUtil.getBoolean("is_already_logined", false)) {
                            startActivity(new Intent(CommonWebViewActivity.this, LoginActivity.class));
                        } else {
                            String milkId = url.substring(url.lastIndexOf("/") + 1, url.length());
                            if (milkId == null || milkId.equals("")) {
                                ToastUtils.show("请选择商品");
                            } else {
                                // When the caller supplied milkInfo, the id and that info go to
                                // MilkChangeDetailActivity; otherwise only the id goes to
                                // MilkDetailActivity.
                                if (milkInfo != null) {
                                    Intent intent = new Intent(CommonWebViewActivity.this, MilkChangeDetailActivity.class);
                                    intent.putExtra("milk_change_id", milkId);
                                    intent.putExtra("milk_change_info", milkInfo);
                                    startActivity(intent);
                                } else {
                                    startActivity(new Intent(CommonWebViewActivity.this, MilkDetailActivity.class)
                                            .putExtra("milk_detail_id", milkId));
                                }
                            }
                        }
                    } else if (url.startsWith("lftapp://")) {

                        String path = url.substring("lftapp://".length(), url.lastIndexOf("/"));
                        String type = "";
                        String flashOpen = "";
                        if (path.contains("?")) {
                            type = path.split("\\?")[0];
                            flashOpen = path.split("\\?")[1];
                        }
                        String id = url.substring(url.lastIndexOf("/") + 1, url.length());
                        if (type.equals("goods")) {
                            Intent intent = new Intent(CommonWebViewActivity.this, GoodDetailActivity.class);
                            intent.putExtra("good_detail_id", id);
                            intent.putExtra("good_detail_flash_open", flashOpen);
                            startActivity(intent);
                        } else if (type.equals("tuan")) {

                        } else if (type.equals("tuanshop")) {

                        } else if (type.equals("goodsshop")) {

                        }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            // The load comes after the client is set, so the first page and later links all pass
            // through the router.
            webView.loadUrl(webUrl);
        }

    }
    /**
     * Each method is exposed to page JavaScript through the apputil name registered in
     * initWebView.
     */
    public class JavaScriptObject {

        /**
         * 跳转到水果商品详情页面
         * @param title 标题
         * @param url 详情地址
         */
        @JavascriptInterface
        public void fruitGoodDetailMethod(String title, String url) {
            // The new screen always gets the fixed product-detail title; only url is put into the
            // intent.
            Intent intent = new Intent(CommonWebViewActivity.this, CommonWebViewActivity.class);
            intent.putExtra("webview_title", "产品详情");
            intent.putExtra("webview_url", url);
            startActivity(intent);
        }

        /**
         * 跳转到商品立即购买页面
         * @param shopTypeInfo 商品开通信息
         * @param orderListInfo 商品信息
         */
        @JavascriptInterface
        public void fruitDirectBuyMethod(String shopTypeInfo,String orderListInfo) {
            if (!SpUtil.getBoolean("is_already_logined", false)) {
                startActivity(new Intent(CommonWebViewActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(CommonWebViewActivity.this,ConfirmOrderZActivity.class)
                        .putExtra("confirm_shop_type_info",shopTypeInfo)
                        .putExtra("confirm_order_list_info",orderListInfo)
                        .putExtra("confirm_is_direct_buy",true));
            }
        }

        /**
         * 跳转到商品详情页面
         * @param flashOpen 限时购标记
         * @param goodId 商品id
         */
        @JavascriptInterface
        public void goodBuyMethod(String flashOpen,String goodId) {
            // Opens the detail screen with no login check, unlike the buy and share methods.
            Intent intent = new Intent(CommonWebViewActivity.this, GoodDetailActivity.class);
            intent.putExtra("good_detail_id", goodId);
            intent.putExtra("good_detail_flash_open", flashOpen);
            startActivity(intent);
        }

        /**
         * 微信分享
         * @param url shareTitle@detail@pictureUrl@xiangqingUrl
         */
        @JavascriptInterface
        public void getWXShareMethod(final String url) {
            Log.e("url====", url);

            // Users who are not logged in are sent to the login screen, and no share sheet is
            // shown.
            if (SpUtil.getBoolean("is_already_logined", false)) {
                // Bridge calls come on the WebView's own thread; the dialog is built on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog(url);
                    }
                });
            } else {
                Intent intent = new Intent(CommonWebViewActivity.this, LoginActivity.class);
                startActivity(intent);
            }

        }


        /**
         * 获取用户aid
         * @return aid
         */
        @JavascriptInterface
        public String getAidMethod() {
            // Returns the stored aid whatever the login flag says.
            return UserSession.getAid();
        }
    }
    /**
     * Shows a month and day picker that starts at January 1 and posts the chosen date to
     * ApiClient.setBirthday.
     */
    private void showBirthdayPicker(){
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(CommonWebViewActivity.this);
        dialog.setDate("01月", "01日");
        dialog.show();
        dialog.setOnDateSelectListener(new BirthdayPickerDialog.OnDateSelectListener() {
            @Override
            public void onClick(String month, String day) {
                // Keeps only the first two characters of each label, so "03月" and "15日" become the
                // request value "03-15".
                String m = month.substring(0, 2);
                String d = day.substring(0, 2);
                ApiClient.setBirthday(CommonWebViewActivity.this, m + "-" + d, new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T response) {
                        Response res = (Response) response;
                        // Only a response code of 1 shows the server message and reloads the page
                        // so it shows the saved birthday.
                        if (res.getCode() == 1) {
                            ToastUtils.show(res.getMsg());
                            webView.reload();
                        }
                        return null;
                    }
                }, Response.class);
            }
        });
    }

    /**
     * Takes only the first contact name in the map. With several numbers it shows a list to pick
     * from, with one number it goes straight to DialogHelper.showPhoneDialog, and with an empty
     * list nothing happens.
     */
    public void showPhoneChooser(Map<String, List<String>> contacts) {
        if (contacts != null && contacts.size() > 0) {
            final String name = new ArrayList<String>(contacts.keySet()).get(0);
            final List<String> phones = contacts.get(name);

            if (phones.size() > 1) {
                final Dialog dialog = new Dialog(this);
                ListView lv = new ListView(this);
                lv.setBackgroundColor(getResources().getColor(android.R.color.white));
                // Each number is shown in its own row, using the row layout and text view ids
                // given here.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ttzd_select_phone_layout, R.id.ttzd_select_phone_textview, phones);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        System.out.println(",name=" + name);
                        // Numbers are normalised before use by removing spaces and hyphens and
                        // then a leading +86. For example, "+86 10-1234" becomes "101234".
                        String phone = phones.get(position).replace(" ", "").replace("-", "");
                        if (phone.startsWith("+86")) {
                            phone = phone.substring(3, phone.length());
                        }

                        System.out.println("phone====" + phone + ",name=" + name);

                        DialogHelper.showPhoneDialog(CommonWebViewActivity.this, phone, name);

                        dialog.dismiss();
                    }
                });
                // The list dialog is fixed at 256dp wide and sized to its content in height.
                dialog.setContentView(lv, new LinearLayout.LayoutParams(AppUtils.dpToPx(256.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
                dialog.show();

            } else if (phones.size() == 1) {
                String phone = phones.get(0).replace(" ", "").replace("-", "");
                if (phone.startsWith("+86")) {
                    phone = phone.substring(3, phone.length());
                }

                DialogHelper.showPhoneDialog(this, phone, name);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);  //选择联系人
        // Handles only the contact pick started by the showContacts link. Canceled picks and other
        // request codes are ignored.
        if (requestCode == 115 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri contactData = data.getData();
                if (contactData != null) {
                    // managedQuery ties the cursor's lifecycle to this activity, so the cursor is
                    // not closed here.
                    Cursor cursor = this.managedQuery(contactData, null, null, null, null);

                    // A null cursor and an empty cursor both lead to the same dialog asking the
                    // user to grant the contacts permission.
                    if (cursor == null) {

                        DialogHelper.showDialog(this, "取消", "请开启联系人权限，否则联系人功能不能使用", "取消", "进入设置", false, new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object o) {
                                Integer integer = (Integer) o;
                                // When the dialog callback reports 0, the system settings screen
                                // opens.
                                if (integer == 0) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }
                            }
                        });

                    } else {

                        // moveToFirst places the cursor on the first row before
                        // ContactUtil.getContactPhones reads from it.
                        if (cursor.moveToFirst()) {
                            Map<String, List<String>> contacts = ContactUtil.getContactPhones(cursor);
                            showPhoneChooser(contacts);
                        } else {
                            DialogHelper.showDialog(this, "取消", "请开启联系人权限，否则联系人功能不能使用", "取消", "进入设置", false, new ConfirmCallback() {
                                @Override
                                public void onConfirm(Object o) {
                                    Integer integer = (Integer) o;
                                    if (integer == 0) {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_view_layout);
        // The title, URL, inline data and milk info all come from the intent extras set by the
        // caller or by the routing branches above.
        webviewTitle = getIntent().getStringExtra("webview_title");
        webUrl = getIntent().getStringExtra("webview_url");
        webData = getIntent().getStringExtra("webview_data");
        milkInfo = getIntent().getParcelableExtra("milk_info");
        setTitleText(webviewTitle);
        // initWebView runs before the receiver is registered, so the first load does not depend on
        // the login broadcast.
        initWebView();
        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check means the receiver is unregistered only if registerLoginReceiver actually
        // created it.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }
}
