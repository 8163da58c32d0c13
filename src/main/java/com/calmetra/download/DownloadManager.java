package com.calmetra.download;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's download tasks (update apk, hot patch): each runs through xUtils' HttpUtils and can be removed
 * (cancelled) or resumed by its index.
 */
public class DownloadManager {

    private static class DownloadInfo {
        String url;
        String target;
        boolean autoResume;
        boolean autoRename;
        HttpHandler<File> handler;
    }

    private final List<DownloadInfo> downloads = new ArrayList<>();
    private final HttpUtils http = new HttpUtils();

    public int getDownloadInfoListCount() {
        return downloads.size();
    }

    public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                               RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.target = target;
        info.autoResume = autoResume;
        info.autoRename = autoRename;
        info.handler = http.download(url, target, autoResume, autoRename, callback);
        downloads.add(info);
    }

    /** Cancels the download at index and forgets it; an index that holds none is ignored. */
    public void removeDownload(int index) throws DbException {
        if (index < 0 || index >= downloads.size()) {
            return;
        }
        DownloadInfo info = downloads.remove(index);
        if (info.handler != null && !info.handler.isCancelled()) {
            info.handler.cancel();
        }
    }

    /** Starts the download at index again, continuing a partial file where autoResume allows. */
    public void resumeDownload(int index, RequestCallBack<File> callback) throws DbException {
        if (index < 0 || index >= downloads.size()) {
            return;
        }
        DownloadInfo info = downloads.get(index);
        if (info.handler != null && !info.handler.isCancelled()) {
            info.handler.cancel();
        }
        info.handler = http.download(info.url, info.target, info.autoResume, info.autoRename, callback);
    }
}
