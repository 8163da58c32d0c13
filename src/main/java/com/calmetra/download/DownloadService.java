package com.calmetra.download;

import android.content.Context;

/**
 * Holds the app's one DownloadManager, so every screen sees the same download tasks.
 */
public class DownloadService {
    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
