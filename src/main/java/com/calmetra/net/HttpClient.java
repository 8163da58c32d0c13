/*
 * Moves files between the device and the backend off the calling thread, using ApiClient's
 * executor, URL resolution and connection setup. download streams the reply body into a local file
 * and posts 1 or 0 back through ApiClient.MAIN. upload shows a loading dialog, writes a
 * multipart/form-data body by hand, parses the reply with ApiClient.parse into the requested
 * class, and hands that result, null on failure, to ApiClient.deliver together with the dialog and
 * converter.
 */
package com.calmetra.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * File transfers with the backend: downloads to a local path, and multipart uploads whose reply is read as
 * ApiClient reads its replies.
 */
public class HttpClient {
    /**
     * One shared instance; the class keeps no fields of its own, so concurrent calls share nothing
     * here.
     */
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** Saves the file at url to path; the callback gets 1 when it is saved, 0 when not. */
    public void download(final String url, final String path, final ResultCallback callback) {
        ApiClient.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays 0 unless the whole body has been copied and the file closed without an
                // exception.
                int status = 0;
                File file = new File(path);
                try {
                    HttpURLConnection conn = ApiClient.open(ApiClient.resolve(url));
                    try (InputStream in = conn.getInputStream()) {
                        // getParentFile is null for a bare name such as "a.bin", which is written
                        // to the working directory without creating any folders.
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        try (OutputStream out = new FileOutputStream(file)) {
                            copy(in, out);
                        }
                        status = 1;
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("HttpClient", "download " + url + " failed", e);
                    // Removes whatever is at path after a failure, so a half-written file is not
                    // left behind.
                    file.delete();
                }
                final int result = status;
                // The status is posted through ApiClient.MAIN rather than passed to the callback
                // directly on the executor thread.
                ApiClient.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * Sends the fields and files as multipart/form-data. Each entry of files is "partName@localPath"; entries
     * without a readable file are left out.
     */
    public <T> void upload(final Context context, final String url, final Map<String, String> fields, String methodName,
                           final List<String> files, final Class<T> clz, final Converter converter) {
        final ProgressDialog dialog = ApiClient.showLoading(context, "上传中");
        ApiClient.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // Changes per call but is not checked against the content of the parts.
                String boundary = "----calmetra" + System.nanoTime();
                try {
                    HttpURLConnection conn = ApiClient.open(ApiClient.resolve(url));
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    try (OutputStream out = conn.getOutputStream()) {
                        for (Map.Entry<String, String> e : fields.entrySet()) {
                            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                    + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                        }
                        for (String entry : files) {
                            // For "avatar@/sdcard/a.jpg", at is 6, the part name is "avatar" and
                            // the path is "/sdcard/a.jpg". With no '@', at is -1 and the entry is
                            // skipped by the check below.
                            int at = entry.indexOf('@');
                            File file = new File(entry.substring(at + 1));
                            if (at < 0 || !file.isFile()) {
                                continue;
                            }
                            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.substring(0, at)
                                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                            try (InputStream in = new FileInputStream(file)) {
                                copy(in, out);
                            }
                            write(out, "\r\n");
                        }
                        // The closing boundary carries a trailing "--", which ends the multipart
                        // body.
                        write(out, "--" + boundary + "--\r\n");
                    }
                    // The reply is read only after the request stream has been closed. Any
                    // exception before this point leaves result null.
                    result = ApiClient.parse(conn, clz);
                } catch (Exception e) {
                    Log.w("HttpClient", "upload " + url + " failed", e);
                }
                ApiClient.deliver(context, dialog, result, true, converter);
            }
        });
    }

    private static void write(OutputStream out, String text) throws java.io.IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream; with a non-empty buffer it does not return 0, so the
        // loop stops only at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
