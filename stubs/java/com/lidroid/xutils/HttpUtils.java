// Stand-in for xUtils' HttpUtils, download only: it hands the request on to java.net (HttpURLConnection)
// on a background thread and tells the RequestCallBack on the main thread (onStart, onLoading at most every
// 200 ms and once at the end, then onSuccess with the file, or onFailure, or onCancelled after cancel()).
// With autoResume and a partial file already at the target, it asks for the rest (Range) and appends when
// the server sends a part (206); otherwise it writes the file anew. The file keeps the target's name
// (autoRename is not acted on).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download returns its HttpHandler at once and runs fetch on a new thread for each call. fetch
 * sets the handler's state before posting each callback, and onMain looks up the handler's
 * callback only when the post runs, so a callback replaced or cleared meanwhile is the one called,
 * or none is. timeoutMs bounds both the connect and each read, and a cancel is seen only after a
 * read returns, before that chunk is written.
 */
public class HttpUtils {
    private static final long LOADING_INTERVAL_MS = 200;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeoutMs = 15000;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.timeoutMs = connTimeout;
    }

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(handler, url, new File(target), autoResume);
            }
        }, "xutils-download").start();
        return handler;
    }

    private void fetch(final HttpHandler<File> handler, String url, final File file, boolean autoResume) {
        handler.setState(HttpHandler.State.STARTED);
        onMain(handler, new Step() {
            public void run(RequestCallBack<File> cb) {
                cb.onStart();
            }
        });
        HttpURLConnection connection = null;
        int status = 0;
        try {
            long have = autoResume && file.isFile() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            status = connection.getResponseCode();
            if (status == 416 && have > 0) {
                // The file is already whole.
                succeed(handler, file, status, have);
                return;
            }
            if (status >= 300) {
                fail(handler, new HttpException(status, connection.getResponseMessage()));
                return;
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long start = append ? have : 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : start + length;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            handler.setState(HttpHandler.State.LOADING);
            long current = start;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (handler.isCancelled()) {
                        cancelled(handler);
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        loading(handler, total, current);
                    }
                }
            }
            loading(handler, total, current);
            succeed(handler, file, status, current);
        } catch (IOException e) {
            fail(handler, new HttpException(String.valueOf(e.getMessage()), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void loading(HttpHandler<File> handler, final long total, final long current) {
        onMain(handler, new Step() {
            public void run(RequestCallBack<File> cb) {
                cb.onLoading(total, current, false);
            }
        });
    }

    private void succeed(HttpHandler<File> handler, final File file, final int status, final long length) {
        handler.setState(HttpHandler.State.SUCCESS);
        onMain(handler, new Step() {
            public void run(RequestCallBack<File> cb) {
                cb.onSuccess(new ResponseInfo<>(file, status, length));
            }
        });
    }

    private void fail(HttpHandler<File> handler, final HttpException error) {
        handler.setState(HttpHandler.State.FAILURE);
        onMain(handler, new Step() {
            public void run(RequestCallBack<File> cb) {
                cb.onFailure(error, error.getMessage());
            }
        });
    }

    private void cancelled(HttpHandler<File> handler) {
        handler.setState(HttpHandler.State.CANCELLED);
        onMain(handler, new Step() {
            public void run(RequestCallBack<File> cb) {
                cb.onCancelled();
            }
        });
    }

    private interface Step {
        void run(RequestCallBack<File> cb);
    }

    /** Runs the step on the main thread with the handler's callback as it is then. */
    private void onMain(final HttpHandler<File> handler, final Step step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<File> cb = handler.getRequestCallBack();
                if (cb != null) {
                    step.run(cb);
                }
            }
        });
    }
}
