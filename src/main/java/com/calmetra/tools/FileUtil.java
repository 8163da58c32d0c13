package com.calmetra.tools;

import android.content.Context;

import com.calmetra.app.MyApplication;

import java.io.File;

/**
 * The app's folders (open ad image, images, hot patch, downloaded apk) and file clean-up.
 * Each folder path ends with a separator, so callers append a file name.
 */
public class FileUtil {

    private static String folder(String name) {
        Context context = MyApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getLoadImagePath() {
        return folder("loading");
    }

    public static String getImagePath() {
        return folder("image");
    }

    public static String getPatchPath() {
        return folder("patch");
    }

    public static String getAudioPath() {
        return folder("audio");
    }

    public static String getApkPath() {
        return folder("apk");
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Deletes the files under dir last changed before the given time. */
    public static void deleteExpiredFiles(File dir, long before) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteExpiredFiles(child, before);
            } else if (child.lastModified() < before) {
                child.delete();
            }
        }
    }

    /** Deletes what WebViews keep: their databases and cache folders. */
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
        deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }
}
