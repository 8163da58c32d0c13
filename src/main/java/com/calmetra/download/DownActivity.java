/*
 * Shows a download screen for one APK that cannot be dismissed. onCreate takes the file name from
 * the down_url extra, deletes any earlier copy, clears every entry in the shared DownloadManager
 * and queues one new download. DownRequestCallBack receives that download's events, updates the
 * progress bar and the state field, and on success reveals the bottom bar and starts installation.
 * A connectivity receiver, registered in onResume, resumes the download at index 0 when the
 * network comes back after a failure. The state field is the only link between the callback and
 * the receiver.
 */
package com.calmetra.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.FileUtil;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DownActivity extends Activity{
    /**
     * Static and null by default; each PatchProxy guard in this class passes it in.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Set in onCreate from the last path segment of the URL.
     */
    private String fileName = "";
    /**
     * Joined to fileName by plain string concatenation wherever the full target path is built.
     */
    private String filePath = FileUtil.getApkPath();
    // 0: idle, 1: loading, 2: failed, 3: finished
    private int state = 0;

    /**
     * Made visible in onSuccess; tapping it starts installation again.
     */
    private LinearLayout bottomLl;
    private ProgressBar progressBar;
    private TextView progressTv;
    /**
     * Shared manager from DownloadService; the receiver resumes index 0 because onCreate leaves
     * only this screen's download in it.
     */
    private DownloadManager downloadManager;
    private DownloadThread downloadThread;

    /**
     * Kept in a field so the network receiver can hand the same callback to resumeDownload.
     */
    private DownRequestCallBack requestCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport finds a registered replacement for this method, accessDispatch
        // runs it instead and the body below is skipped; each method in this file opens with this
        // guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_layout);
        setFinishOnTouchOutside(false);

        LinearLayout.LayoutParams layoutParams;
        // Width is four fifths of the screen (864 px on a 1080 px screen) and height is a fixed 10
        // dp.
        layoutParams = new LinearLayout.LayoutParams(AppUtils.getScreenWidth() * 4 / 5, AppUtils.dpToPx(10.0F));
        layoutParams.topMargin = AppUtils.dpToPx(20.0F);
        layoutParams.leftMargin = AppUtils.dpToPx(10.0F);
        layoutParams.rightMargin = AppUtils.dpToPx(10.0F);
        progressBar = (ProgressBar) findViewById(R.id.down_layout_progressbar);
        progressBar.setLayoutParams(layoutParams);

        progressTv = (TextView) findViewById(R.id.down_layout_progress_tv);
        bottomLl = (LinearLayout) findViewById(R.id.down_layout_bottom_ll);
        url = getIntent().getStringExtra("down_url");
        // down_url must be present, because a missing extra makes lastIndexOf throw; for a/b/x.apk
        // the name becomes x.apk, and a URL ending in a slash gives an empty name.
        int indexE = url.lastIndexOf("/");
        fileName = url.substring(indexE + 1, url.length());

        File file = new File(filePath + fileName);
        // Removes a file left at the same path by an earlier run, so the new download starts from
        // nothing.
        deleteFile(file);

        downloadManager = DownloadService.getDownloadManager(this);
        // Counts down from the last index so each removal does not shift the indexes still to
        // visit; a DbException on one entry is only printed and the loop goes on.
        for (int i = downloadManager.getDownloadInfoListCount() - 1; i >= 0; i--) {
            try {
                downloadManager.removeDownload(i);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        requestCallBack = new DownRequestCallBack();
        try {
            // If queuing throws DbException, the error is only printed and no callback will ever
            // arrive.
            downloadManager.addNewDownload(url,
                fileName,
                filePath + fileName,
                true,
                true,
                requestCallBack);
        } catch (DbException e) {
            e.printStackTrace();
        }

        bottomLl.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Lets the user retry installation of the same file after the automatic attempt in
                // onSuccess.
                AppUtils.installApk(DownActivity.this, filePath + fileName);
            }
        });
    }

    /**
     * Turns download events into state codes and touches the views directly from its callbacks.
     */
    private class DownRequestCallBack extends RequestCallBack<File> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFailure(HttpException e, String s) {
            if (PatchProxy.isSupport(new Object[]{e, s}, this, changeQuickRedirect, false, 42, new Class[]{HttpException.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e, s}, this, changeQuickRedirect, false, 42, new Class[]{HttpException.class, String.class}, Void.TYPE);
                return;
            }
            // State 2 is the only value the network receiver acts on.
            state = 2;
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            if (PatchProxy.isSupport(new Object[]{responseInfo}, this, changeQuickRedirect, false, 43, new Class[]{ResponseInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{responseInfo}, this, changeQuickRedirect, false, 43, new Class[]{ResponseInfo.class}, Void.TYPE);
                return;
            }
            // Forces the display to 100%, because the throttled onLoading may have last shown a
            // lower value.
            state = 3;
            bottomLl.setVisibility(View.VISIBLE);
            progressBar.setProgress(100);
            progressTv.setText("100%");
            AppUtils.installApk(DownActivity.this, filePath + fileName);
            // Clears the manager again so the finished entry does not remain in the shared list.
            for (int i = downloadManager.getDownloadInfoListCount() - 1; i >= 0; i--) {
                try {
                    downloadManager.removeDownload(i);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Time of the last UI refresh in milliseconds; it starts at 0, so the first onLoading call
         * always refreshes.
         */
        private long lastUpdateTime;

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (PatchProxy.isSupport(new Object[]{new Long(total), new Long(current), new Byte(isUploading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(total), new Long(current), new Byte(isUploading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Any progress event resets state to 1, so a later network change no longer triggers a
            // resume.
            state = 1;

            // refresh the progress at most once per second
            if (System.currentTimeMillis() - lastUpdateTime >= 1000) {
                lastUpdateTime = System.currentTimeMillis();
                // Float division avoids integer truncation: 2,500,000 of 10,000,000 gives 0.25 and
                // then 25; with total 0 the int cast yields Integer.MAX_VALUE, or 0 when current
                // is also 0.
                int progress = (int) ((Float.valueOf(current) / total) * 100);
                progressBar.setProgress(progress);
                progressTv.setText(progress + "%");
            }
            super.onLoading(total, current, isUploading);
        }
    }

    /**
     * Resumes a failed download when connectivity returns, using the state written by
     * DownRequestCallBack.
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 41, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 41, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Only an active network that reports itself available counts as reconnected.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
                if (netWorkInfo != null && netWorkInfo.isAvailable()) {
                    // resume a failed download once the network is back
                    if (state == 2) {
                        try {
                            // Passes the same callback, so progress and completion keep updating
                            // this screen.
                            downloadManager.resumeDownload(0, requestCallBack);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Subscribes only to the connectivity action; the receiver stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE);
            return;
        }
        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
        }
        super.onDestroy();
    }

    /**
     * 递归删除文件夹下文件
     */
    public void deleteFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 49, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 49, new Class[]{File.class}, Void.TYPE);
            return;
        }
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                // Children are removed first because File.delete only removes empty directories;
                // the results of delete are not checked.
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            file.delete(); // 删除文件夹
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 50, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 50, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Together with setFinishOnTouchOutside(false), this keeps the screen open while the
        // download runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 重写物理返回键，使该返回键不返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
