package com.calmetra.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calmetra.tools.ToastUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
    public static final String DEFAULT_BASE_URL = "http://api.shop.example/";

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    private static final String TAG = "ApiClient";

    /** The URL that the code names, or the same path on the server that the setting names. */
    public static String resolve(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(base) || !url.startsWith(DEFAULT_BASE_URL)) {
            return url;
        }
        return (base.endsWith("/") ? base : base + "/") + url.substring(DEFAULT_BASE_URL.length());
    }

    /**
     * @param method      0 = GET (parameters in the query), 1 = POST (form fields)
     * @param showError   toast when the request fails
     * @param showLoading show a loading dialog with loadingText while the request runs
     */
    public static <T> void requestJson(final Context context, final int method, String baseUrl, String methodName,
                                       String loadingText, final Map<String, String> params, final boolean showError,
                                       boolean showLoading, final Class<T> clz, final Converter converter) {
        final String url = resolve(baseUrl + methodName);
        final ProgressDialog dialog = showLoading ? showLoading(context, loadingText) : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    String query = encode(params);
                    HttpURLConnection conn;
                    if (method == 0) {
                        conn = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
                    } else {
                        conn = open(url);
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(query.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    result = parse(conn, clz);
                } catch (Exception e) {
                    Log.w(TAG, "request " + url + " failed", e);
                }
                deliver(context, dialog, result, showError, converter);
            }
        });
    }

    static ProgressDialog showLoading(Context context, String text) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    static <T> void deliver(final Context context, final ProgressDialog dialog, final T result, final boolean showError,
                            final Converter converter) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result == null) {
                    if (showError) {
                        ToastUtils.showShortToast("网络连接失败，请稍后再试");
                    }
                    return;
                }
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                converter.transform(result);
            }
        });
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    static <T> T parse(HttpURLConnection conn, Class<T> clz) throws IOException {
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return GSON.fromJson(body.toString("UTF-8"), clz);
        } finally {
            conn.disconnect();
        }
    }

    static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
