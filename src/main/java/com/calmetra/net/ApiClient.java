/*
 * Sends form-encoded requests to the mall backend and hands each parsed JSON reply back on the
 * main thread. requestJson resolves the URL, may show a progress dialog, then runs encode, open
 * and parse on a shared cached thread pool and posts the outcome to deliver, which closes the
 * dialog and either toasts a failure or calls the converter. The static wrappers each fix one
 * backend method name, HTTP verb and field set built by form, and adapt the screen's
 * ResponseCallback through reply; some forward to MallApi or upload files through HttpClient
 * instead. The instance methods near the end fix the reply class themselves, so their callers pass
 * only arguments and a callback.
 */
package com.calmetra.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calmetra.app.AppConfig;
import com.calmetra.app.MyApplication;
import com.calmetra.model.CartListInfo;
import com.calmetra.model.LoginInfo;
import com.calmetra.model.NearbyListInfo;
import com.calmetra.model.NearbyShopListInfo;
import com.calmetra.model.Response;
import com.calmetra.model.TakeoutShopInfo;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Transport of the mall backend: one form request per method name on a base URL, the JSON reply parsed
 * into the class the caller names and handed to its converter on the main thread. On a failed request or
 * an unreadable reply the converter is not called; a toast says so.
 */
public class ApiClient {
    /** System property that points the code's backend URL at another server (the stub server of stubs/). */
    public static final String BASE_URL_PROPERTY = "calmetra.api.base";
    /**
     * Root that the wrappers which build their own requests join their method names onto, and the
     * prefix resolve looks for when the override property is set.
     */
    public static final String DEFAULT_BASE_URL = "https://api.shop.example/";
    /** Base URL of the news pages (NewsContentActivity); the setting points it at the same server as the backend. */
    public static final String NEWS_BASE_URL = "http://api.citynews.example/";

    /**
     * A cached pool starts a thread whenever none is idle, so concurrent requests run side by side
     * instead of queueing behind a slow one.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper so that deliver, called from a worker thread, can touch dialogs,
     * toasts and screens.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One Gson instance is shared by every worker thread; Gson is thread-safe for fromJson, so no
     * locking is needed.
     */
    private static final Gson GSON = new Gson();
    private static final String TAG = "ApiClient";

    /** The URL that the code names, or the same path on the server that the setting names. */
    public static String resolve(String url) {
        // The property is read on each call, so changing it at run time affects every later
        // request.
        String base = System.getProperty(BASE_URL_PROPERTY);
        // Chooses the root the URL is measured against: the news root if it starts with it,
        // otherwise the default root.
        String named = url.startsWith(NEWS_BASE_URL) ? NEWS_BASE_URL : DEFAULT_BASE_URL;
        // With no override, or with a URL that does not start with the chosen root, the URL is
        // returned as given.
        if (TextUtils.isEmpty(base) || !url.startsWith(named)) {
            return url;
        }
        return (base.endsWith("/") ? base : base + "/") + url.substring(named.length());
    }

    /**
     * @param method      0 = GET (parameters in the query), 1 = POST (form fields)
     * @param showError   toast when the request fails
     * @param showLoading show a loading dialog with loadingText while the request runs
     */
    public static <T> void requestJson(final Context context, final int method, String baseUrl, String methodName,
                                       String loadingText, final Map<String, String> params, final boolean showError,
                                       boolean showLoading, final Class<T> clz, final Converter converter) {
        // Resolved once on the calling thread; the worker and the failure log both use this final
        // string.
        final String url = resolve(baseUrl + methodName);
        // The dialog is built on the calling thread before the worker starts; it is null when
        // loading is not wanted or showLoading declines to show one.
        final ProgressDialog dialog = showLoading ? showLoading(context, loadingText) : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null if anything below throws, and deliver reads null as failure.
                T result = null;
                try {
                    // The same encoded text serves both verbs: it becomes the query string for GET
                    // and the body for POST.
                    String query = encode(params);
                    HttpURLConnection conn;
                    // Only method 0 is treated as GET; any other value takes the POST branch.
                    if (method == 0) {
                        // An empty form leaves the URL bare; otherwise the query follows a
                        // question mark, or an ampersand if the URL already has a query. E.g. a
                        // getGoodsLogo URL with goodsId 7 becomes getGoodsLogo?goodsId=7.
                        conn = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
                    } else {
                        conn = open(url);
                        // Verb, output flag and header must all be set before getOutputStream,
                        // which connects; setting them afterwards throws.
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        // Declares the body as UTF-8 form data, matching how encode
                        // percent-encodes it.
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        // Closing the stream finishes the body, so the full request is sent before
                        // parse asks for the response code.
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(query.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // A body that is not JSON for clz throws here and lands in the catch; an empty
                    // body makes Gson return null, which is also a failure.
                    result = parse(conn, clz);
                } catch (Exception e) {
                    // Network and parse failures alike are only logged; the caller sees them only
                    // as a null result.
                    Log.w(TAG, "request " + url + " failed", e);
                }
                // Reached on success and failure alike, so a shown dialog is always dismissed.
                deliver(context, dialog, result, showError, converter);
            }
        });
    }

    /**
     * Returns the shown dialog, or null when the context cannot host one; the request goes ahead
     * either way.
     */
    static ProgressDialog showLoading(Context context, String text) {
        // A dialog needs an Activity window; an application context or a finishing Activity gets
        // no dialog instead of a window error.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        // Back can dismiss the dialog, but the request keeps running and a successful result is
        // still delivered.
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Runs after every request made by requestJson; the result is null exactly when the request or
     * parse failed.
     */
    static <T> void deliver(final Context context, final ProgressDialog dialog, final T result, final boolean showError,
                            final Converter converter) {
        // Posted to the main thread, so dialog, toast and converter never run on the worker.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check skips a dialog the user already cancelled.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On failure the converter is skipped entirely, so the screen's callback gets no
                // call; only the optional toast tells the user.
                if (result == null) {
                    if (showError) {
                        ToastUtils.showShortToast("网络连接失败，请稍后再试");
                    }
                    return;
                }
                // A successful reply for a destroyed Activity is dropped silently; because this
                // check comes after the failure branch, failure toasts still show for such
                // screens.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                // Whatever transform returns is ignored here.
                converter.transform(result);
            }
        });
    }

    /**
     * Opens but does not connect; callers set verb and headers before the first read or write.
     */
    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s for each read; a timeout throws an IOException that requestJson
        // catches.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    /**
     * Reads the whole body and parses it into clz; the connection is released in every case.
     */
    static <T> T parse(HttpURLConnection conn, Class<T> clz) throws IOException {
        // getResponseCode sends the request if needed. Codes from 400 up read the error stream, so
        // a JSON error body still parses into clz; getErrorStream can be null, which the loop
        // guards against.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is gathered in full in 8 KB chunks before parsing starts.
            byte[] buf = new byte[8192];
            // Stops at end of stream, when read gives -1. A null stream skips the loop, leaving an
            // empty body that Gson turns into null, and so a failure.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever charset the reply declares.
            return GSON.fromJson(body.toString("UTF-8"), clz);
        } finally {
            // Runs even when parsing throws, so no connection is left open.
            conn.disconnect();
        }
    }

    /**
     * Builds form text in the map's iteration order, e.g. aid 12 and keyword "a b" give
     * aid=12&keyword=a+b; a null or empty map gives an empty string.
     */
    static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The separator goes only between pairs, never before the first.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty field rather than left out; keys are encoded as
                // given.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    // ---- Wrappers of the ui screens: one per call form, each a form request like MallApi's ----

    /** 登录: phone number and password (the stored MD5 or the one just registered). */
    public static <T> void login(Context context, String phone, String password, boolean showLoading, ResponseCallback callback, Class<T> clz) {
        // The only static wrapper besides the cart and shop-info ones that takes showLoading from
        // its caller; failures always toast.
        requestJson(context, 1, DEFAULT_BASE_URL, "login", "处理中", form("aphone", phone, "pwd", password), true, showLoading, clz, reply(callback));
    }

    /** 注册: phone number and the chosen password. */
    public static <T> void register(Context context, String phone, String password, ResponseCallback callback, Class<T> clz) {
        // Same fields and keys as login, POSTed to register, always with the dialog.
        requestJson(context, 1, DEFAULT_BASE_URL, "register", "处理中", form("aphone", phone, "pwd", password), true, true, clz, reply(callback));
    }

    /** 注册验证码: sends an SMS code of the type ("reg") to the phone. */
    public static <T> void sendAuthCode(Context context, String phone, String type, ResponseCallback callback, Class<T> clz) {
        // Forwards to MallApi.sendCode with the type unchanged, so this and sendSmsCode send the
        // same request.
        MallApi.sendCode(context, phone, type, reply(callback), clz);
    }

    /** 短信验证码: sends an SMS code of the type ("forget", "resetLogin", "resetPay") to the phone. */
    public static <T> void sendSmsCode(Context context, String phone, String type, ResponseCallback callback, Class<T> clz) {
        // Identical to sendAuthCode; only the types its callers pass differ.
        MallApi.sendCode(context, phone, type, reply(callback), clz);
    }

    /** 校验注册验证码. */
    public static <T> void verifyAuthCode(Context context, String phone, String type, String code, ResponseCallback callback, Class<T> clz) {
        // Forwards to MallApi.checkCode; verifySmsCode and checkSmsCode make this same call.
        MallApi.checkCode(context, phone, type, code, reply(callback), clz);
    }

    /** 校验短信验证码 of the type. */
    public static <T> void verifySmsCode(Context context, String phone, String type, String code, ResponseCallback callback, Class<T> clz) {
        // Same MallApi.checkCode call as verifyAuthCode.
        MallApi.checkCode(context, phone, type, code, reply(callback), clz);
    }

    /** 校验短信验证码 of the type ("resetPay"). */
    public static <T> void checkSmsCode(Context context, String phone, String type, String code, ResponseCallback callback, Class<T> clz) {
        // Same MallApi.checkCode call as verifyAuthCode.
        MallApi.checkCode(context, phone, type, code, reply(callback), clz);
    }

    /** 重置密码: type "0" the login password, "1" the pay password; an empty phone means the logged-in user. */
    public static <T> void resetPassword(Context context, String phone, String type, String password, ResponseCallback callback, Class<T> clz) {
        // Sends the session's aid and the given phone together, so whichever one names the user,
        // the other may arrive empty.
        requestJson(context, 1, DEFAULT_BASE_URL, "resetPassword", "处理中", form("aid", UserSession.getAid(), "aphone", phone, "type", type, "pwd", password), true, true, clz, reply(callback));
    }

    /** 设置交易密码. */
    public static <T> void setPayPassword(Context context, String password, ResponseCallback callback, Class<T> clz) {
        // Uses the session's aid at call time, so it must run after login has stored one;
        // setTradePassword makes the same call.
        MallApi.setTradePwd(context, UserSession.getAid(), password, reply(callback), clz);
    }

    /** 设置交易密码. */
    public static <T> void setTradePassword(Context context, String password, ResponseCallback callback, Class<T> clz) {
        // Same MallApi.setTradePwd call as setPayPassword.
        MallApi.setTradePwd(context, UserSession.getAid(), password, reply(callback), clz);
    }

    /** 验证交易密码. */
    public static <T> void verifyTradePassword(Context context, String password, ResponseCallback callback, Class<T> clz) {
        // Only the password is passed on; MallApi.againTradePwd gets no aid from here.
        MallApi.againTradePwd(context, password, reply(callback), clz);
    }

    /** 上传设备信息 with the push registration id; the session's aid names the user. */
    public static <T> void uploadDeviceInfo(Context context, String account, String model, String systemName, String systemVersion, String product, String registrationId, ResponseCallback callback, Class<T> clz) {
        // Forwards the device fields to MallApi.addEquipmentInfo together with
        // AppUtils.getVersionName(context).
        MallApi.addEquipmentInfo(context, AppUtils.getVersionName(context), systemName, systemVersion, model, product, registrationId, reply(callback), Response.class);
    }

    /** 协议、关于我们、商户合作 page addresses. */
    public static <T> void getH5Info(Context context, ResponseCallback callback, Class<T> clz) {
        // GET with an empty form, so the URL goes out with no query string.
        requestJson(context, 0, DEFAULT_BASE_URL, "getH5Info", "加载中", form(), true, true, clz, reply(callback));
    }

    /** 检查更新 for the installed version name. */
    public static <T> void checkUpdate(Context context, String versionName, ResponseCallback callback, Class<T> clz) {
        // Brand, model and system version are read through AppUtils, not taken from the caller.
        MallApi.checkVersion(context, versionName, AppUtils.getBrand(), AppUtils.getModel(), AppUtils.getSystemVersion(), reply(callback), clz);
    }

    /** 首页轮播广告. */
    public static <T> void getAdList(Context context, ResponseCallback callback, Class<T> clz) {
        // GET; aid and shopId are read from the session on each call and sent in the query.
        requestJson(context, 0, DEFAULT_BASE_URL, "getAdList", "加载中", form("aid", UserSession.getAid(), "shopId", UserSession.getShopId()), true, true, clz, reply(callback));
    }

    /** 首页图标与活动、特价、果蔬、热门、通用模块. */
    public static <T> void getMainIcons(Context context, ResponseCallback callback, Class<T> clz) {
        // Same query fields as getAdList, read from the session when called.
        requestJson(context, 0, DEFAULT_BASE_URL, "getMainIcons", "加载中", form("aid", UserSession.getAid(), "shopId", UserSession.getShopId()), true, true, clz, reply(callback));
    }

    /** 商品相册: the goods' pictures. */
    public static <T> void getGoodsLogos(Context context, String goodsId, ResponseCallback callback, Class<T> clz) {
        // The backend method is named getGoodsLogo, singular, unlike this wrapper.
        requestJson(context, 0, DEFAULT_BASE_URL, "getGoodsLogo", "加载中", form("goodsId", goodsId), true, true, clz, reply(callback));
    }

    /** 商品详情. */
    public static <T> void getGoodsDetail(Context context, String goodsId, ResponseCallback callback, Class<T> clz) {
        MallApi.getGoodsDetail(context, goodsId, reply(callback), clz);
    }

    /** 加入购物车 with a count and the chosen attributes. */
    public static <T> void addShopCart(Context context, String goodsId, String aid, String count, String attrs, ResponseCallback callback, Class<T> clz) {
        // aid comes from the caller but shopId from the session; attrs goes as one string field.
        requestJson(context, 1, DEFAULT_BASE_URL, "addShoppingCar", "处理中", form("aid", aid, "shopId", UserSession.getShopId(), "goodsId", goodsId, "count", count, "attrs", attrs), true, true, clz, reply(callback));
    }

    /** 快送是否可用 where the user is. */
    public static <T> void getFastDeliveryCanUse(Context context, ResponseCallback callback, Class<T> clz) {
        // GET carrying only the session's aid.
        requestJson(context, 0, DEFAULT_BASE_URL, "getFastDeliveryCanUse", "加载中", form("aid", UserSession.getAid()), true, true, clz, reply(callback));
    }

    /** 快送分类与排序方式. */
    public static <T> void getFastDeliveryCategory(Context context, ResponseCallback callback, Class<T> clz) {
        // GET carrying only the session's aid, like getFastDeliveryCanUse.
        requestJson(context, 0, DEFAULT_BASE_URL, "getFastDeliveryCategory", "加载中", form("aid", UserSession.getAid()), true, true, clz, reply(callback));
    }

    /** 快送商品 of a category, paged. */
    public static <T> void getFastDeliveryGoods(Context context, String aid, String categoryId, String sortId, String paging, String listType, ResponseCallback callback, Class<T> clz) {
        // POST although it only reads; paging and listType go as strings. requestFastDeliveryGoods
        // sends the same request.
        requestJson(context, 1, DEFAULT_BASE_URL, "getFastDeliveryGoods", "处理中", form("aid", aid, "categoryId", categoryId, "sortId", sortId, "paging", paging, "listType", listType), true, true, clz, reply(callback));
    }

    /** 快送商品 of a category, paged. */
    public static <T> void requestFastDeliveryGoods(Context context, String aid, String categoryId, String sortId, String paging, String listType, ResponseCallback callback, Class<T> clz) {
        // Same request as getFastDeliveryGoods.
        requestJson(context, 1, DEFAULT_BASE_URL, "getFastDeliveryGoods", "处理中", form("aid", aid, "categoryId", categoryId, "sortId", sortId, "paging", paging, "listType", listType), true, true, clz, reply(callback));
    }

    /** 快送搜索关键词. */
    public static <T> void getSearchKeywords(Context context, ResponseCallback callback, Class<T> clz) {
        // GET with no fields at all.
        requestJson(context, 0, DEFAULT_BASE_URL, "getSearchKeywords", "加载中", form(), true, true, clz, reply(callback));
    }

    /** 快送商品搜索, paged. */
    public static <T> void searchGoods(Context context, String paging, String keyword, ResponseCallback callback, Class<T> clz) {
        // The keyword is percent-encoded as UTF-8 by encode, so spaces and non-ASCII text arrive
        // intact.
        requestJson(context, 1, DEFAULT_BASE_URL, "searchFastDeliveryGoods", "处理中", form("aid", UserSession.getAid(), "paging", paging, "keyword", keyword), true, true, clz, reply(callback));
    }

    /** 快送购物车: count "1" with type "1" adds the goods, type "2" reads the cart totals. */
    public static <T> void addToCart(Context context, String aid, String goodsId, String count, String type, boolean showLoading, ResponseCallback callback, Class<T> clz) {
        // showLoading is passed through so a totals read can run without a dialog; request and
        // shopCartRequest send the same request.
        requestJson(context, 1, DEFAULT_BASE_URL, "fastDeliveryCart", "处理中", form("aid", aid, "goodsId", goodsId, "count", count, "type", type), true, showLoading, clz, reply(callback));
    }

    /** 快送购物车: count "1" with type "1" adds the goods, type "2" reads the cart totals. */
    public static <T> void request(Context context, String aid, String goodsId, String count, String type, boolean showLoading, ResponseCallback callback, Class<T> clz) {
        // Same request as addToCart.
        requestJson(context, 1, DEFAULT_BASE_URL, "fastDeliveryCart", "处理中", form("aid", aid, "goodsId", goodsId, "count", count, "type", type), true, showLoading, clz, reply(callback));
    }

    /** 快送购物车: count "1" with type "1" adds the goods, type "2" reads the cart totals. */
    public static <T> void shopCartRequest(Context context, String aid, String goodsId, String count, String type, boolean showLoading, ResponseCallback callback, Class<T> clz) {
        // Same request as addToCart.
        requestJson(context, 1, DEFAULT_BASE_URL, "fastDeliveryCart", "处理中", form("aid", aid, "goodsId", goodsId, "count", count, "type", type), true, showLoading, clz, reply(callback));
    }

    /** 选中或取消购物车商品. */
    public static <T> void changeCartSelected(Context context, String ids, String isSelected, ResponseCallback callback, Class<T> clz) {
        // Forwards ids and flag to MallApi.selectGoods in the same order.
        MallApi.selectGoods(context, ids, isSelected, reply(callback), clz);
    }

    /** 取消订单. */
    public static <T> void cancelOrder(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // Forwards to MallApi.cancelOrder; the aid, if any, is added there.
        MallApi.cancelOrder(context, orderId, reply(callback), clz);
    }

    /** 确认收货. */
    public static <T> void confirmReceipt(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // Forwards to MallApi.confirmOrder.
        MallApi.confirmOrder(context, orderId, reply(callback), clz);
    }

    /** 确认取消订单. */
    public static <T> void confirmCancelOrder(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // The order actions that follow share this form: session aid plus orderId, POSTed with the
        // dialog shown.
        requestJson(context, 1, DEFAULT_BASE_URL, "confirmCancelOrder", "处理中", form("aid", UserSession.getAid(), "orderId", orderId), true, true, clz, reply(callback));
    }

    /** 确认配送. */
    public static <T> void confirmDelivery(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // Same form as confirmCancelOrder, sent to confirmDelivery.
        requestJson(context, 1, DEFAULT_BASE_URL, "confirmDelivery", "处理中", form("aid", UserSession.getAid(), "orderId", orderId), true, true, clz, reply(callback));
    }

    /** 签收订单. */
    public static <T> void signFor(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // Same form as confirmCancelOrder, sent to signFor.
        requestJson(context, 1, DEFAULT_BASE_URL, "signFor", "处理中", form("aid", UserSession.getAid(), "orderId", orderId), true, true, clz, reply(callback));
    }

    /** 催单. */
    public static <T> void urgeOrder(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // Same form as confirmCancelOrder, sent to urgeOrder.
        requestJson(context, 1, DEFAULT_BASE_URL, "urgeOrder", "处理中", form("aid", UserSession.getAid(), "orderId", orderId), true, true, clz, reply(callback));
    }

    /** 订单详情. */
    public static <T> void getOrderDetail(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // Forwards to MallApi.getOrderDetail.
        MallApi.getOrderDetail(context, orderId, reply(callback), clz);
    }

    /** 退款金额说明 for the amount asked back. */
    public static <T> void getReturnMoneyInfo(Context context, String orderId, String total, ResponseCallback callback, Class<T> clz) {
        // total is passed through as given; this code neither parses nor checks it.
        requestJson(context, 1, DEFAULT_BASE_URL, "getReturnMoneyInfo", "处理中", form("aid", UserSession.getAid(), "orderId", orderId, "total", total), true, true, clz, reply(callback));
    }

    /** 单品价格 for "goodsId,count,deliveryType". */
    public static <T> void getGoodsTotalPrice(Context context, String goodsInfo, ResponseCallback callback, Class<T> clz) {
        // goodsInfo goes as one field; this code neither splits nor checks it.
        requestJson(context, 1, DEFAULT_BASE_URL, "getGoodsTotalPrice", "处理中", form("aid", UserSession.getAid(), "goodsInfo", goodsInfo), true, true, clz, reply(callback));
    }

    /** 下单商品 grouped by shop type. */
    public static <T> void getGoods(Context context, String aid, String shopType, String goodsInfo, String invoiceFlag, ResponseCallback callback, Class<T> clz) {
        // getGoodsList sends this same request under another name.
        requestJson(context, 1, DEFAULT_BASE_URL, "getOrderGoods", "处理中", form("aid", aid, "shopType", shopType, "goodsInfo", goodsInfo, "invoiceFlag", invoiceFlag), true, true, clz, reply(callback));
    }

    /** 下单商品 grouped by shop type. */
    public static <T> void getGoodsList(Context context, String aid, String shopType, String goodsInfo, String invoiceFlag, ResponseCallback callback, Class<T> clz) {
        // Same request as getGoods.
        requestJson(context, 1, DEFAULT_BASE_URL, "getOrderGoods", "处理中", form("aid", aid, "shopType", shopType, "goodsInfo", goodsInfo, "invoiceFlag", invoiceFlag), true, true, clz, reply(callback));
    }

    /** 下单预览: address, coupons and delivery fee of the goods. */
    public static <T> void getPlaceOrderInfo(Context context, String aid, String shopType, String goodsInfo, String addMoneyFlag, String selfTakeFlag, ResponseCallback callback, Class<T> clz) {
        // getPlaceOrderInfo, loadPlaceOrderInfo and this placeOrder overload send the same
        // placeOrderInfo request.
        requestJson(context, 1, DEFAULT_BASE_URL, "placeOrderInfo", "加载中", form("aid", aid, "shopType", shopType, "goodsInfo", goodsInfo, "addMoneyFlag", addMoneyFlag, "selfTakeFlag", selfTakeFlag), true, true, clz, reply(callback));
    }

    /** 下单预览: address, coupons and delivery fee of the goods. */
    public static <T> void loadPlaceOrderInfo(Context context, String aid, String shopType, String goodsInfo, String addMoneyFlag, String selfTakeFlag, ResponseCallback callback, Class<T> clz) {
        // Same request as getPlaceOrderInfo.
        requestJson(context, 1, DEFAULT_BASE_URL, "placeOrderInfo", "加载中", form("aid", aid, "shopType", shopType, "goodsInfo", goodsInfo, "addMoneyFlag", addMoneyFlag, "selfTakeFlag", selfTakeFlag), true, true, clz, reply(callback));
    }

    /** 下单预览: address, coupons and delivery fee of the goods. */
    public static <T> void placeOrder(Context context, String aid, String shopType, String goodsInfo, String addMoneyFlag, String selfTakeFlag, ResponseCallback callback, Class<T> clz) {
        // This placeOrder is only a preview; the overload with voice and payment fields further
        // down submits through makeOrder, and the two are told apart by their parameters.
        requestJson(context, 1, DEFAULT_BASE_URL, "placeOrderInfo", "加载中", form("aid", aid, "shopType", shopType, "goodsInfo", goodsInfo, "addMoneyFlag", addMoneyFlag, "selfTakeFlag", selfTakeFlag), true, true, clz, reply(callback));
    }

    /** 单品下单. */
    public static <T> void submitSingleOrder(Context context, String goodsId, String aid, String goodsCount, String deliveryType, String goodsAttr, String addressId, String comment, boolean useGoldBean, boolean useBalance, String payPassword, String couponIds, ResponseCallback callback, Class<T> clz) {
        // The two booleans become "1" or "0", e.g. useGoldBean true and useBalance false send
        // useGoldBean=1 and useBalance=0.
        requestJson(context, 1, DEFAULT_BASE_URL, "submitSingleOrder", "处理中", form("aid", aid, "goodsId", goodsId, "goodsCount", goodsCount, "deliveryType", deliveryType, "goodsAttr", goodsAttr, "addressId", addressId, "comment", comment, "useGoldBean", useGoldBean ? "1" : "0", "useBalance", useBalance ? "1" : "0", "payPassword", payPassword, "couponIds", couponIds), true, true, clz, reply(callback));
    }

    /** 支付宝支付参数 of a 充值或转账; type "0" is a charge. */
    public static <T> void getAlipayInfo(Context context, String orderIds, String type, ResponseCallback callback, Class<T> clz) {
        // getJointAlipayInfo sends this same getAlipayOrder request; orderIds and type pass
        // through unchanged.
        requestJson(context, 1, DEFAULT_BASE_URL, "getAlipayOrder", "处理中", form("aid", UserSession.getAid(), "orderIds", orderIds, "type", type), true, true, clz, reply(callback));
    }

    /** 支付宝支付参数 of a 联合支付订单; type "0" is a charge. */
    public static <T> void getJointAlipayInfo(Context context, String orderIds, String type, ResponseCallback callback, Class<T> clz) {
        // Same request as getAlipayInfo.
        requestJson(context, 1, DEFAULT_BASE_URL, "getAlipayOrder", "处理中", form("aid", UserSession.getAid(), "orderIds", orderIds, "type", type), true, true, clz, reply(callback));
    }

    /** 微信支付参数 of a 充值; type "0" is a charge. */
    public static <T> void getWeiXinPayInfo(Context context, String orderIds, String type, ResponseCallback callback, Class<T> clz) {
        // getWeixinInfo and getJointWeiXinInfo send this same getWechatOrder request.
        requestJson(context, 1, DEFAULT_BASE_URL, "getWechatOrder", "处理中", form("aid", UserSession.getAid(), "orderIds", orderIds, "type", type), true, true, clz, reply(callback));
    }

    /** 微信支付参数 of a 转账; type "0" is a charge. */
    public static <T> void getWeixinInfo(Context context, String orderIds, String type, ResponseCallback callback, Class<T> clz) {
        // Same request as getWeiXinPayInfo.
        requestJson(context, 1, DEFAULT_BASE_URL, "getWechatOrder", "处理中", form("aid", UserSession.getAid(), "orderIds", orderIds, "type", type), true, true, clz, reply(callback));
    }

    /** 微信支付参数 of a 联合支付订单; type "0" is a charge. */
    public static <T> void getJointWeiXinInfo(Context context, String orderIds, String type, ResponseCallback callback, Class<T> clz) {
        // Same request as getWeiXinPayInfo.
        requestJson(context, 1, DEFAULT_BASE_URL, "getWechatOrder", "处理中", form("aid", UserSession.getAid(), "orderIds", orderIds, "type", type), true, true, clz, reply(callback));
    }

    /** 联合支付: the part beans and balance pay and the part left to pay. */
    public static <T> void getJointPayInfo(Context context, String joinOrderId, String orderType, ResponseCallback callback, Class<T> clz) {
        // The joint order id is sent under joinOrderId together with its orderType.
        requestJson(context, 1, DEFAULT_BASE_URL, "getJointPayInfo", "处理中", form("aid", UserSession.getAid(), "joinOrderId", joinOrderId, "orderType", orderType), true, true, clz, reply(callback));
    }

    /** 联合支付订单 paid wholly with beans and balance. */
    public static <T> void payJointByDeduction(Context context, String joinOrderId, String aid, ResponseCallback callback, Class<T> clz) {
        // Unlike most wrappers here, aid comes from the caller rather than the session.
        requestJson(context, 1, DEFAULT_BASE_URL, "payJointByDeduction", "处理中", form("aid", aid, "joinOrderId", joinOrderId), true, true, clz, reply(callback));
    }

    /** 牛奶联合支付订单 paid wholly with beans and balance. */
    public static <T> void payJointMilkByDeduction(Context context, String joinOrderId, String aid, ResponseCallback callback, Class<T> clz) {
        // Same form as payJointByDeduction, sent to payJointMilkByDeduction.
        requestJson(context, 1, DEFAULT_BASE_URL, "payJointMilkByDeduction", "处理中", form("aid", aid, "joinOrderId", joinOrderId), true, true, clz, reply(callback));
    }

    /** 支付宝转账未完成: reports the charge. */
    public static <T> void postAlipayTransfer(Context context, String chargeId, ResponseCallback callback, Class<T> clz) {
        // The charge id and the session's aid are the only fields.
        requestJson(context, 1, DEFAULT_BASE_URL, "postAlipayTransfer", "处理中", form("aid", UserSession.getAid(), "chargeId", chargeId), true, true, clz, reply(callback));
    }

    /** 充值状态 after a payment. */
    public static <T> void queryChargeStatus(Context context, String chargeId, ResponseCallback callback, Class<T> clz) {
        // Same fields as postAlipayTransfer, sent to queryChargeStatus.
        requestJson(context, 1, DEFAULT_BASE_URL, "queryChargeStatus", "处理中", form("aid", UserSession.getAid(), "chargeId", chargeId), true, true, clz, reply(callback));
    }

    /** 设为默认地址. */
    public static <T> void setDefaultAddress(Context context, String addressId, ResponseCallback callback, Class<T> clz) {
        // The address id is sent under the key id.
        requestJson(context, 1, DEFAULT_BASE_URL, "setDefaultAddress", "处理中", form("aid", UserSession.getAid(), "id", addressId), true, true, clz, reply(callback));
    }

    /** 删除地址. */
    public static <T> void deleteAddress(Context context, String addressId, ResponseCallback callback, Class<T> clz) {
        // Passes the literal 1 as MallApi.delAddress's second argument, ahead of the address id.
        MallApi.delAddress(context, 1, addressId, reply(callback), clz);
    }

    /** 收货地址列表 of the user. */
    public static <T> void getAddressList(Context context, String aid, ResponseCallback callback, Class<T> clz) {
        MallApi.getAddress(context, reply(callback), clz);
    }

    /** 配送门店与配送范围. */
    public static <T> void getShopInfo(Context context, boolean showLoading, ResponseCallback callback, Class<T> clz) {
        // showLoading is passed through; failures still toast.
        requestJson(context, 1, DEFAULT_BASE_URL, "getShopInfo", "加载中", form("aid", UserSession.getAid()), true, showLoading, clz, reply(callback));
    }

    /** 配送门店 of shop type 5. */
    public static <T> void getZShopInfo(Context context, boolean showLoading, ResponseCallback callback, Class<T> clz) {
        // getDeliveryShopInfo sends this same getZShopInfo request.
        requestJson(context, 1, DEFAULT_BASE_URL, "getZShopInfo", "加载中", form("aid", UserSession.getAid()), true, showLoading, clz, reply(callback));
    }

    /** 配送门店 of shop type 5. */
    public static <T> void getDeliveryShopInfo(Context context, boolean showLoading, ResponseCallback callback, Class<T> clz) {
        // Same request as getZShopInfo.
        requestJson(context, 1, DEFAULT_BASE_URL, "getZShopInfo", "加载中", form("aid", UserSession.getAid()), true, showLoading, clz, reply(callback));
    }

    /** 优惠券 of a status, paged. */
    public static <T> void getCouponList(Context context, String status, String paging, ResponseCallback callback, Class<T> clz) {
        // The order flips: MallApi.getCouponList takes paging before status, while this wrapper
        // takes status first.
        MallApi.getCouponList(context, paging, status, reply(callback), clz);
    }

    /** 个人资料. */
    public static <T> void getPersonInfo(Context context, ResponseCallback callback, Class<T> clz) {
        // POST carrying only the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getPersonInfo", "处理中", form("aid", UserSession.getAid()), true, true, clz, reply(callback));
    }

    /** 设置生日 "MM-dd". */
    public static <T> void setBirthday(Context context, String birthday, ResponseCallback callback, Class<T> clz) {
        // The birthday goes through updateUserInfo as field type "2".
        MallApi.updateUserInfo(context, "2", birthday, reply(callback), clz);
    }

    /** 修改一项个人资料. */
    public static <T> void updatePersonInfo(Context context, String type, String value, ResponseCallback callback, Class<T> clz) {
        // type picks which field changes and value is its new content; both pass through
        // unchanged.
        MallApi.updateUserInfo(context, type, value, reply(callback), clz);
    }

    /** 余额、金豆与等级 as the ui version asks them: code 210 means no trade password is set (MallApi's balance says 1). */
    public static <T> void getBalance(Context context, String aid, ResponseCallback callback, Class<T> clz) {
        // getBalanceInfo and requestBalance send this same request; aid comes from the caller.
        requestJson(context, 1, DEFAULT_BASE_URL, "getBalance", "处理中", form("aid", aid), true, true, clz, reply(callback));
    }

    /** 余额、金豆与等级 as the ui version asks them: code 210 means no trade password is set (MallApi's balance says 1). */
    public static <T> void getBalanceInfo(Context context, String aid, ResponseCallback callback, Class<T> clz) {
        // Same request as getBalance.
        requestJson(context, 1, DEFAULT_BASE_URL, "getBalance", "处理中", form("aid", aid), true, true, clz, reply(callback));
    }

    /** 余额、金豆与等级 as the ui version asks them: code 210 means no trade password is set (MallApi's balance says 1). */
    public static <T> void requestBalance(Context context, String aid, ResponseCallback callback, Class<T> clz) {
        // Same request as getBalance.
        requestJson(context, 1, DEFAULT_BASE_URL, "getBalance", "处理中", form("aid", aid), true, true, clz, reply(callback));
    }

    /** 银行卡号 to bank name. */
    public static <T> void getBankName(Context context, String cardNumber, ResponseCallback callback, Class<T> clz) {
        // The card number goes as typed; this code does not check it.
        requestJson(context, 1, DEFAULT_BASE_URL, "getBankName", "处理中", form("aid", UserSession.getAid(), "cardNumber", cardNumber), true, true, clz, reply(callback));
    }

    /** 添加提现账号. */
    public static <T> void addCashAccount(Context context, String type, String name, String cardNumber, String cardName, ResponseCallback callback, Class<T> clz) {
        // type, name, card number and card name pass through unchanged with the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "addCashAccount", "处理中", form("aid", UserSession.getAid(), "type", type, "name", name, "cardNumber", cardNumber, "cardName", cardName), true, true, clz, reply(callback));
    }

    /** 删除提现账号. */
    public static <T> void deleteCashCard(Context context, String cardId, ResponseCallback callback, Class<T> clz) {
        // The session's aid plus the card id.
        requestJson(context, 1, DEFAULT_BASE_URL, "deleteCashCard", "处理中", form("aid", UserSession.getAid(), "cardId", cardId), true, true, clz, reply(callback));
    }

    /** 提现账号列表. */
    public static <T> void getCashList(Context context, ResponseCallback callback, Class<T> clz) {
        // POST carrying only the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getCashList", "处理中", form("aid", UserSession.getAid()), true, true, clz, reply(callback));
    }

    /** 提现手续费 for the amount ("0" asks the rate only). */
    public static <T> void getCashExtra(Context context, String money, ResponseCallback callback, Class<T> clz) {
        // money is sent as a string, so the caller decides its format.
        requestJson(context, 1, DEFAULT_BASE_URL, "getCashExtra", "处理中", form("aid", UserSession.getAid(), "money", money), true, true, clz, reply(callback));
    }

    /** 申请提现. */
    public static <T> void applyCash(Context context, String money, String name, String type, String cardNumber, String payPassword, String bankName, ResponseCallback callback, Class<T> clz) {
        // Every field passes through as given; bankName is sent last.
        requestJson(context, 1, DEFAULT_BASE_URL, "applyCash", "处理中", form("aid", UserSession.getAid(), "money", money, "name", name, "type", type, "cardNumber", cardNumber, "payPassword", payPassword, "bankName", bankName), true, true, clz, reply(callback));
    }

    /** 金豆明细, paged. */
    public static <T> void getGoldBeanList(Context context, String paging, ResponseCallback callback, Class<T> clz) {
        // paging goes as a string alongside the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getGoldBeanList", "处理中", form("aid", UserSession.getAid(), "paging", paging), true, true, clz, reply(callback));
    }

    /** 支付中心 records of a type, paged. */
    public static <T> void getChargeList(Context context, String type, String paging, ResponseCallback callback, Class<T> clz) {
        // type and paging go as strings alongside the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getChargeList", "处理中", form("aid", UserSession.getAid(), "type", type, "paging", paging), true, true, clz, reply(callback));
    }

    /** 删除支付记录. */
    public static <T> void deleteChargeMsg(Context context, String id, ResponseCallback callback, Class<T> clz) {
        // The record id is sent under the key id.
        requestJson(context, 1, DEFAULT_BASE_URL, "deleteChargeMsg", "处理中", form("aid", UserSession.getAid(), "id", id), true, true, clz, reply(callback));
    }

    /** 客服中心 phone and mail. */
    public static <T> void fetchCustomerInfo(Context context, ResponseCallback callback, Class<T> clz) {
        // Forwards to MallApi.getServicePhone.
        MallApi.getServicePhone(context, reply(callback), clz);
    }

    /** 聊天联系人. */
    public static <T> void getContactList(Context context, ResponseCallback callback, Class<T> clz) {
        // POST carrying only the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getContactList", "处理中", form("aid", UserSession.getAid()), true, true, clz, reply(callback));
    }

    /** 删除聊天联系人. */
    public static <T> void deleteContact(Context context, String contactAid, ResponseCallback callback, Class<T> clz) {
        // The contact to remove is named by contactAid.
        requestJson(context, 1, DEFAULT_BASE_URL, "deleteContact", "处理中", form("aid", UserSession.getAid(), "contactAid", contactAid), true, true, clz, reply(callback));
    }

    /** 添加好友 by aid or phone number. */
    public static <T> void addFriend(Context context, String aid, String friend, ResponseCallback callback, Class<T> clz) {
        // friend holds either an aid or a phone number; this code does not tell which.
        requestJson(context, 1, DEFAULT_BASE_URL, "addFriend", "处理中", form("aid", aid, "friend", friend), true, true, clz, reply(callback));
    }

    /** 删除好友. */
    public static <T> void deleteFriend(Context context, String aid, String friendAid, ResponseCallback callback, Class<T> clz) {
        // Both ids come from the caller, not the session.
        requestJson(context, 1, DEFAULT_BASE_URL, "deleteFriend", "处理中", form("aid", aid, "friendAid", friendAid), true, true, clz, reply(callback));
    }

    /** 好友或用户详情. */
    public static <T> void getFriendDetail(Context context, String aid, String friendAid, ResponseCallback callback, Class<T> clz) {
        // getSaomaFriendInfo sends this same getFriendDetail request.
        requestJson(context, 1, DEFAULT_BASE_URL, "getFriendDetail", "处理中", form("aid", aid, "friendAid", friendAid), true, true, clz, reply(callback));
    }

    /** 好友或用户详情. */
    public static <T> void getSaomaFriendInfo(Context context, String aid, String friendAid, ResponseCallback callback, Class<T> clz) {
        // Same request as getFriendDetail.
        requestJson(context, 1, DEFAULT_BASE_URL, "getFriendDetail", "处理中", form("aid", aid, "friendAid", friendAid), true, true, clz, reply(callback));
    }

    /** 好友列表. */
    public static <T> void getFriendList(Context context, String aid, ResponseCallback callback, Class<T> clz) {
        // aid comes from the caller.
        requestJson(context, 1, DEFAULT_BASE_URL, "getFriendList", "处理中", form("aid", aid), true, true, clz, reply(callback));
    }

    /** 好友申请列表. */
    public static <T> void getAddMeList(Context context, ResponseCallback callback, Class<T> clz) {
        // POST carrying only the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getAddMeList", "处理中", form("aid", UserSession.getAid()), true, true, clz, reply(callback));
    }

    /** 好友申请: result "1" accepts, "-1" refuses. */
    public static <T> void handleAddRequest(Context context, String result, String friendAid, String id, String mid, ResponseCallback callback, Class<T> clz) {
        // result, friendAid, id and mid pass through unchanged with the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "handleAddRequest", "处理中", form("aid", UserSession.getAid(), "result", result, "friendAid", friendAid, "id", id, "mid", mid), true, true, clz, reply(callback));
    }

    /** 扫码: the user whose QR text was read. */
    public static <T> void getScanFriendInfo(Context context, String code, ResponseCallback callback, Class<T> clz) {
        // The scanned text is sent under the key code, unparsed.
        requestJson(context, 1, DEFAULT_BASE_URL, "getScanFriendInfo", "处理中", form("aid", UserSession.getAid(), "code", code), true, true, clz, reply(callback));
    }

    /** 按手机号查找用户. */
    public static <T> void searchByPhone(Context context, String phone, ResponseCallback callback, Class<T> clz) {
        // The phone number is sent under the key aphone, as in login.
        requestJson(context, 1, DEFAULT_BASE_URL, "searchByPhone", "处理中", form("aid", UserSession.getAid(), "aphone", phone), true, true, clz, reply(callback));
    }

    /** 牛奶订单, paged. */
    public static <T> void getMilkOrders(Context context, String paging, ResponseCallback callback, Class<T> clz) {
        // paging goes as a string alongside the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getMilkOrders", "处理中", form("aid", UserSession.getAid(), "paging", paging), true, true, clz, reply(callback));
    }

    /** 牛奶订单详情. */
    public static <T> void getMilkManagerDetail(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // The session's aid plus the order id.
        requestJson(context, 1, DEFAULT_BASE_URL, "getMilkManagerDetail", "处理中", form("aid", UserSession.getAid(), "orderId", orderId), true, true, clz, reply(callback));
    }

    /** 删除牛奶订单. */
    public static <T> void deleteMilkOrder(Context context, String orderId, ResponseCallback callback, Class<T> clz) {
        // The session's aid plus the order id.
        requestJson(context, 1, DEFAULT_BASE_URL, "deleteMilkOrder", "处理中", form("aid", UserSession.getAid(), "orderId", orderId), true, true, clz, reply(callback));
    }

    /** 牛奶订单可延期日期: type "1" the stop dates, "2" the end dates after the stop date. */
    public static <T> void getMilkDelayTimes(Context context, String orderId, String date, String type, ResponseCallback callback, Class<T> clz) {
        // The backend method is requestMilkTimeList, shared with the next wrapper, and the dialog
        // reads 加载中.
        requestJson(context, 1, DEFAULT_BASE_URL, "requestMilkTimeList", "加载中", form("aid", UserSession.getAid(), "orderId", orderId, "date", date, "type", type), true, true, clz, reply(callback));
    }

    /** 牛奶订单可延期日期: type "1" the stop dates, "2" the end dates after the stop date. */
    public static <T> void requestMilkTimeList(Context context, String orderId, String date, String type, ResponseCallback callback, Class<T> clz) {
        // Same request as getMilkDelayTimes.
        requestJson(context, 1, DEFAULT_BASE_URL, "requestMilkTimeList", "加载中", form("aid", UserSession.getAid(), "orderId", orderId, "date", date, "type", type), true, true, clz, reply(callback));
    }

    /** 牛奶延期配送 between two dates. */
    public static <T> void submitMilkDelay(Context context, String orderId, String stopDate, String endDate, ResponseCallback callback, Class<T> clz) {
        // Both dates pass through as given; this code does not compare them.
        requestJson(context, 1, DEFAULT_BASE_URL, "submitMilkDelay", "处理中", form("aid", UserSession.getAid(), "orderId", orderId, "stopDate", stopDate, "endDate", endDate), true, true, clz, reply(callback));
    }

    /** 牛奶商品 of a product. */
    public static <T> void getMilkOrderGoods(Context context, String id, ResponseCallback callback, Class<T> clz) {
        // requestGoodsList sends this same getMilkOrderGoods request.
        requestJson(context, 1, DEFAULT_BASE_URL, "getMilkOrderGoods", "加载中", form("aid", UserSession.getAid(), "id", id), true, true, clz, reply(callback));
    }

    /** 牛奶商品 of a product. */
    public static <T> void requestGoodsList(Context context, String id, ResponseCallback callback, Class<T> clz) {
        // Same request as getMilkOrderGoods.
        requestJson(context, 1, DEFAULT_BASE_URL, "getMilkOrderGoods", "加载中", form("aid", UserSession.getAid(), "id", id), true, true, clz, reply(callback));
    }

    /** 牛奶订购可选日期: type "1" the start dates, "2" the end dates after the date. */
    public static <T> void getMilkTime(Context context, String date, String type, ResponseCallback callback, Class<T> clz) {
        // date and type pass through unchanged with the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "getMilkTime", "加载中", form("aid", UserSession.getAid(), "date", date, "type", type), true, true, clz, reply(callback));
    }

    /** 牛奶换品差价. */
    public static <T> void requestOrderInfo(Context context, String goodsIds, String orderId, ResponseCallback callback, Class<T> clz) {
        // goodsIds go as one string field together with the order id.
        requestJson(context, 1, DEFAULT_BASE_URL, "requestOrderInfo", "处理中", form("aid", UserSession.getAid(), "goodsIds", goodsIds, "orderId", orderId), true, true, clz, reply(callback));
    }

    /** 牛奶换品. */
    public static <T> void submitMilkChange(Context context, String goodsIds, String orderId, String beanFlag, String balanceFlag, String payPassword, ResponseCallback callback, Class<T> clz) {
        // beanFlag and balanceFlag go as strings, unlike submitSingleOrder, which turns booleans
        // into them itself.
        requestJson(context, 1, DEFAULT_BASE_URL, "submitMilkChange", "处理中", form("aid", UserSession.getAid(), "goodsIds", goodsIds, "orderId", orderId, "beanFlag", beanFlag, "balanceFlag", balanceFlag, "payPassword", payPassword), true, true, clz, reply(callback));
    }

    /** 牛奶订购. */
    public static <T> void submitMilkOrder(Context context, String aid, String addressId, String getname, String getphone, String address, String fullName, String goodsIds, String beginDate, String endDate, String beanFlag, String balanceFlag, String payPassword, ResponseCallback callback, Class<T> clz) {
        // The full name is sent under full_name, the only snake_case key in this class; aid comes
        // from the caller.
        requestJson(context, 1, DEFAULT_BASE_URL, "submitMilkOrder", "处理中", form("aid", aid, "addressId", addressId, "getname", getname, "getphone", getphone, "address", address, "full_name", fullName, "goodsIds", goodsIds, "beginDate", beginDate, "endDate", endDate, "beanFlag", beanFlag, "balanceFlag", balanceFlag, "payPassword", payPassword), true, true, clz, reply(callback));
    }

    /** 手机号归属地与运营商. */
    public static <T> void getPhoneInfo(Context context, String phone, ResponseCallback callback, Class<T> clz) {
        // The phone is sent under aphone, as in login.
        requestJson(context, 1, DEFAULT_BASE_URL, "getPhoneInfo", "加载中", form("aid", UserSession.getAid(), "aphone", phone), true, true, clz, reply(callback));
    }

    /** 话费面值 of the card type. */
    public static <T> void getPhoneChargeList(Context context, String cardId, ResponseCallback callback, Class<T> clz) {
        // The card type is sent under cardId.
        requestJson(context, 1, DEFAULT_BASE_URL, "getPhoneChargeList", "加载中", form("aid", UserSession.getAid(), "cardId", cardId), true, true, clz, reply(callback));
    }

    /** 话费充值下单. */
    public static <T> void submitPhoneCharge(Context context, String aid, String phone, String priceId, String cardFlag, String couponFlag, String payPassword, ResponseCallback callback, Class<T> clz) {
        // aid comes from the caller and the phone goes under aphone.
        requestJson(context, 1, DEFAULT_BASE_URL, "submitPhoneCharge", "处理中", form("aid", aid, "aphone", phone, "priceId", priceId, "cardFlag", cardFlag, "couponFlag", couponFlag, "payPassword", payPassword), true, true, clz, reply(callback));
    }

    /** 当面付 to the shop. */
    public static <T> void submitFacePayOrder(Context context, String shopId, String price, String beanFlag, String balanceFlag, String payPassword, ResponseCallback callback, Class<T> clz) {
        // The shop id is sent under the key sid.
        requestJson(context, 1, DEFAULT_BASE_URL, "submitFacePayOrder", "处理中", form("aid", UserSession.getAid(), "sid", shopId, "price", price, "beanFlag", beanFlag, "balanceFlag", balanceFlag, "payPassword", payPassword), true, true, clz, reply(callback));
    }

    /** 扫码消费 an order with the shop's code. */
    public static <T> void useOrder(Context context, String orderId, String shopCode, ResponseCallback callback, Class<T> clz) {
        // The shop's code goes under shopCode next to the order id.
        requestJson(context, 1, DEFAULT_BASE_URL, "useOrder", "处理中", form("aid", UserSession.getAid(), "orderId", orderId, "shopCode", shopCode), true, true, clz, reply(callback));
    }

    /** 证件办理详情. */
    public static <T> void getCertificateDetail(Context context, String id, ResponseCallback callback, Class<T> clz) {
        // GET; id is the only field.
        requestJson(context, 0, DEFAULT_BASE_URL, "getCertificateDetail", "加载中", form("id", id), true, true, clz, reply(callback));
    }

    /** 证件办理, paged, by keyword. */
    public static <T> void getCertificateList(Context context, String paging, String keyword, ResponseCallback callback, Class<T> clz) {
        // GET; paging and keyword go in the query, encoded by encode.
        requestJson(context, 0, DEFAULT_BASE_URL, "getCertificateList", "加载中", form("paging", paging, "keyword", keyword), true, true, clz, reply(callback));
    }

    /** 资讯内容. */
    public static <T> void getNewsContent(Context context, String id, ResponseCallback callback, Class<T> clz) {
        // GET on the default root; the news root constant is not used here.
        requestJson(context, 0, DEFAULT_BASE_URL, "getNewsContent", "加载中", form("id", id), true, true, clz, reply(callback));
    }

    /** 资讯列表, paged. */
    public static <T> void getNewsList(Context context, String paging, ResponseCallback callback, Class<T> clz) {
        // GET with paging only.
        requestJson(context, 0, DEFAULT_BASE_URL, "getNewsList", "加载中", form("paging", paging), true, true, clz, reply(callback));
    }

    /** 本地服务分类. */
    public static <T> void getServiceCategoryList(Context context, ResponseCallback callback, Class<T> clz) {
        // GET with an empty form.
        requestJson(context, 0, DEFAULT_BASE_URL, "getServiceCategoryList", "加载中", form(), true, true, clz, reply(callback));
    }

    /** 本地服务内容. */
    public static <T> void getServiceContent(Context context, String id, ResponseCallback callback, Class<T> clz) {
        // GET; id is the only field.
        requestJson(context, 0, DEFAULT_BASE_URL, "getServiceContent", "加载中", form("id", id), true, true, clz, reply(callback));
    }

    /** 本地服务 of a category, paged. */
    public static <T> void getServiceList(Context context, String categoryId, String paging, ResponseCallback callback, Class<T> clz) {
        // GET with categoryId and paging.
        requestJson(context, 0, DEFAULT_BASE_URL, "getServiceList", "加载中", form("categoryId", categoryId, "paging", paging), true, true, clz, reply(callback));
    }

    /** 违章查询 cities. */
    public static <T> void getWeizhangAddress(Context context, ResponseCallback callback, Class<T> clz) {
        // GET with an empty form.
        requestJson(context, 0, DEFAULT_BASE_URL, "getWeizhangAddress", "加载中", form(), true, true, clz, reply(callback));
    }

    /** 违章查询. */
    public static <T> void queryWeizhang(Context context, String carNo, String classNo, String engineNo, String cityId, ResponseCallback callback, Class<T> clz) {
        // Unlike the lookups above it, this is a POST and carries the session's aid.
        requestJson(context, 1, DEFAULT_BASE_URL, "queryWeizhang", "加载中", form("aid", UserSession.getAid(), "carNo", carNo, "classNo", classNo, "engineNo", engineNo, "cityId", cityId), true, true, clz, reply(callback));
    }

    /**
     * 提交订单: the goods (cart ids or "storeId@shopType@goodsInfo"), the delivery shop, the order's flags and the pay
     * password; a recorded voice message goes along as the file part File1.
     */
    public static <T> void makeOrder(Context context, String goodsInfo, String deliveryShopId, String aid, String orderType,
                                     String isDelivery, String invoiceFlag, String addressId, String beanPayFlag,
                                     String balancePayFlag, String payPassword, String addMoneyFlag, String payableTotal,
                                     String isAgainSubmit, String voicePath, String voiceSeconds, ResponseCallback callback,
                                     Class<T> clz) {
        // voiceSeconds is in the form even when there is no recording.
        Map<String, String> params = form("aid", aid, "goodsInfo", goodsInfo, "deliveryShopId", deliveryShopId,
                "orderType", orderType, "isDelivery", isDelivery, "invoiceFlag", invoiceFlag, "addressId", addressId,
                "beanPayFlag", beanPayFlag, "balancePayFlag", balancePayFlag, "payPassword", payPassword,
                "addMoneyFlag", addMoneyFlag, "payableTotal", payableTotal, "isAgainSubmit", isAgainSubmit,
                "voiceSeconds", voiceSeconds);
        // With no voice path the order goes as a plain POST form; a recording switches to
        // HttpClient's upload with the same fields.
        if (TextUtils.isEmpty(voicePath)) {
            requestJson(context, 1, DEFAULT_BASE_URL, "makeOrder", "处理中", params, true, true, clz, reply(callback));
        } else {
            // File parts are written as name@path, here File1@ and then the recording's path.
            HttpClient.getInstance().upload(context, DEFAULT_BASE_URL + "makeOrder", params, "makeOrder",
                    Collections.singletonList("File1@" + voicePath), clz, reply(callback));
        }
    }

    /** 直接购买下单: the same request as makeOrder. */
    public static <T> void placeDirectOrder(Context context, String goodsInfo, String deliveryShopId, String aid, String orderType,
                                            String isDelivery, String invoiceFlag, String addressId, String beanPayFlag,
                                            String balancePayFlag, String payPassword, String addMoneyFlag, String payableTotal,
                                            String isAgainSubmit, String voicePath, String voiceSeconds,
                                            ResponseCallback callback, Class<T> clz) {
        // Passes every argument through to makeOrder in the same order.
        makeOrder(context, goodsInfo, deliveryShopId, aid, orderType, isDelivery, invoiceFlag, addressId, beanPayFlag,
                balancePayFlag, payPassword, addMoneyFlag, payableTotal, isAgainSubmit, voicePath, voiceSeconds, callback, clz);
    }

    /** 下单: the same request as makeOrder. */
    public static <T> void placeOrder(Context context, String goodsInfo, String deliveryShopId, String aid, String orderType,
                                      String isDelivery, String invoiceFlag, String addressId, String beanPayFlag,
                                      String balancePayFlag, String payPassword, String addMoneyFlag, String payableTotal,
                                      String isAgainSubmit, String voicePath, String voiceSeconds,
                                      ResponseCallback callback, Class<T> clz) {
        // Passes every argument through to makeOrder in the same order.
        makeOrder(context, goodsInfo, deliveryShopId, aid, orderType, isDelivery, invoiceFlag, addressId, beanPayFlag,
                balancePayFlag, payPassword, addMoneyFlag, payableTotal, isAgainSubmit, voicePath, voiceSeconds, callback, clz);
    }

    /** 申请退货: amount, reason, comment and up to three photos (file parts File1..File3). */
    public static <T> void applyReturnOrder(Context context, String orderId, String type, String goodsIds, String total,
                                            String reason, String comment, String photo1, String photo2, String photo3,
                                            String shopId, ResponseCallback callback, Class<T> clz) {
        // The shop id is sent under sid, and the session's aid is used rather than a passed one.
        Map<String, String> params = form("aid", UserSession.getAid(), "orderId", orderId, "type", type,
                "goodsIds", goodsIds, "total", total, "reason", reason, "comment", comment, "sid", shopId);
        // All three parts are always listed, so a null photo path yields a spec like File2@null;
        // HttpClient decides what to do with it.
        HttpClient.getInstance().upload(context, DEFAULT_BASE_URL + "applyReturnOrder", params, "applyReturnOrder",
                Arrays.asList("File1@" + photo1, "File2@" + photo2, "File3@" + photo3), clz, reply(callback));
    }

    /** 充值: the amount, paid by payType "0" Alipay or "2" WeChat. */
    public static <T> void createCharge(Context context, String aid, String money, String payType, String remark,
                                        ResponseCallback callback, Class<T> clz) {
        // The two createCharge overloads are told apart by their parameter count: four strings
        // here for a charge, five below for a transfer.
        requestJson(context, 1, DEFAULT_BASE_URL, "createCharge", "处理中",
                form("aid", aid, "money", money, "payType", payType, "remark", remark), true, true, clz, reply(callback));
    }

    /** 转账 to another user, paid by payType "0" Alipay, "1" balance (with the pay password) or "2" WeChat. */
    public static <T> void createCharge(Context context, String aid, String targetAid, String payPassword, String payType,
                                        String money, ResponseCallback callback, Class<T> clz) {
        // The transfer overload adds targetAid and payPassword, and drops remark.
        requestJson(context, 1, DEFAULT_BASE_URL, "createCharge", "处理中", form("aid", aid, "targetAid", targetAid,
                "payPassword", payPassword, "payType", payType, "money", money), true, true, clz, reply(callback));
    }

    /**
     * 保存地址. Adding passes the user's aid first and the consignee in the first name slot; editing passes the
     * address id first and the consignee in the second.
     */
    public static <T> void saveAddress(Context context, String id, String latitude, String longitude, String fullName,
                                       String sex, String address, String newName, String editedName, String phone,
                                       ResponseCallback callback, Class<T> clz) {
        // A non-empty newName picks add and an empty or null one picks edit. On add, id goes first
        // to addAddress; on edit, the session's aid goes first and id second.
        if (!TextUtils.isEmpty(newName)) {
            MallApi.addAddress(context, id, newName, phone, longitude, latitude, sex, fullName, address, reply(callback), clz);
        } else {
            MallApi.editAddress(context, UserSession.getAid(), id, editedName, phone, longitude, latitude, sex, fullName,
                    address, reply(callback), clz);
        }
    }

    /** Hands a wrapper's parsed reply to its callback. */
    private static Converter reply(final ResponseCallback callback) {
        // Adapts a ResponseCallback to the Converter that deliver calls.
        return new Converter() {
            @Override
            public <T> T transform(T t) {
                // Runs on the main thread, only for a non-null result that was not dropped for a
                // destroyed Activity.
                callback.onResponse(t);
                // deliver ignores what transform returns.
                return null;
            }
        };
    }

    /** The form of a wrapper's request, from key, value pairs. */
    private static Map<String, String> form(String... keyValues) {
        // Insertion order is kept, so fields are encoded in the order the wrapper lists them; a
        // repeated key keeps its first place but its last value.
        Map<String, String> params = new LinkedHashMap<>();
        // Reads pairs two at a time; an odd trailing key is ignored, e.g. form("aid", "5", "x")
        // gives only aid=5.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    // ---- The view version's calls, made on an instance (new ApiClient().name(..., callback)) ----

    /** 登录 with the phone and password saved at the last login (gesture unlock). */
    public void login(Context context, String phone, String password, ResponseCallback callback) {
        // Calls the static login with the dialog shown and LoginInfo as the reply class.
        login(context, phone, password, true, callback, LoginInfo.class);
    }

    /** 退出登录 of the user. */
    public void logout(Context context, String aid, ResponseCallback callback) {
        // Response is the reply class; aid comes from the caller.
        requestJson(context, 1, DEFAULT_BASE_URL, "logout", "处理中", form("aid", aid), true, true, Response.class, reply(callback));
    }

    /** 上传设备信息 with the push registration id, sent without a screen; nothing reads the reply. */
    public void uploadDeviceInfo(String aid, String model, String systemName, String systemVersion, String product,
                                 String registrationId) {
        // Uses the application as context, so showLoading finds no Activity and shows no dialog,
        // and deliver's destroyed-Activity check never drops the reply.
        uploadDeviceInfo(MyApplication.getInstance(), aid, model, systemName, systemVersion, product, registrationId,
                new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T response) {
                        // Does nothing, so a successful reply is received and discarded.
                        return null;
                    }
                }, Response.class);
    }

    /**
     * Same as the instance uploadDeviceInfo, with the same arguments in the same order.
     */
    public void registerDevice(String aid, String model, String systemName, String systemVersion, String product,
                               String registrationId) {
        uploadDeviceInfo(aid, model, systemName, systemVersion, product, registrationId);
    }

    /** 上传头像: the picture as the multipart part File1. */
    public void uploadAvatar(Context context, File file, ResponseCallback callback) {
        // file must be non-null, since its path is read here; it becomes the part File1, and the
        // session's aid goes with it.
        HttpClient.getInstance().upload(context, DEFAULT_BASE_URL + "uploadAvatar", form("aid", UserSession.getAid()),
                "uploadAvatar", Collections.singletonList("File1@" + file.getPath()), Response.class, reply(callback));
    }

    /** 附近店铺 of the type ("0" all) within the radius (km) of the device's last known place. */
    public void requestNearby(Context context, String radius, String typeId, ResponseCallback callback) {
        // AppConfig's latitude and longitude are read at call time and sent as their
        // String.valueOf text; NearbyListInfo is the reply class.
        requestJson(context, 1, DEFAULT_BASE_URL, "requestNearby", "加载中", form("lat", String.valueOf(AppConfig.latitude),
                "lng", String.valueOf(AppConfig.longitude), "radius", radius, "typeId", typeId), true, true,
                NearbyListInfo.class, reply(callback));
    }

    /** 一家店铺 for its marker on the nearby map. */
    public void requestShop(Context context, String shopId, ResponseCallback callback) {
        // The shop id goes with the device's current coordinates; the reply parses into
        // NearbyShopListInfo.
        requestJson(context, 1, DEFAULT_BASE_URL, "requestShop", "加载中", form("shopId", shopId,
                "lat", String.valueOf(AppConfig.latitude), "lng", String.valueOf(AppConfig.longitude)), true, true,
                NearbyShopListInfo.class, reply(callback));
    }

    /** 店铺页: the shop, whether the user follows it, and its goods by category. */
    public void getShopInfo(Context context, String shopId, ResponseCallback callback) {
        // This overload takes a shop id and calls takeoutShop; the static getShopInfo calls
        // getShopInfo instead, and the two are told apart by their parameters.
        requestJson(context, 1, DEFAULT_BASE_URL, "takeoutShop", "加载中", form("aid", UserSession.getAid(), "shopId", shopId,
                "lat", String.valueOf(AppConfig.latitude), "lng", String.valueOf(AppConfig.longitude)), true, true,
                TakeoutShopInfo.class, reply(callback));
    }

    /** 关注 ("1") or 取消关注 ("0") a shop. */
    public void attentionShop(Context context, String shopId, String isAttention, ResponseCallback callback) {
        // isAttention passes through unchanged; the reply is a plain Response.
        requestJson(context, 1, DEFAULT_BASE_URL, "attentionShop", "处理中", form("aid", UserSession.getAid(),
                "shopId", shopId, "isAttention", isAttention), true, true, Response.class, reply(callback));
    }

    /** 购物车 lines of the user. */
    public void getCartList(Context context, String aid, ResponseCallback callback) {
        // aid comes from the caller; the reply parses into CartListInfo.
        requestJson(context, 1, DEFAULT_BASE_URL, "getCartList", "加载中", form("aid", aid), true, true, CartListInfo.class,
                reply(callback));
    }
}
