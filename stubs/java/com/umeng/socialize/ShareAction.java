// Stand-in for the Umeng share SDK's ShareAction (no share platform or network here). share() shares
// nothing: it keeps the request, readable by a test through getLastShare(), and tells the listener
// onStart and then onCancel, on the main thread after the current message, as the SDK reports
// asynchronously.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static volatile ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        lastShare = this;
        final UMShareListener told = listener;
        final SHARE_MEDIA to = platform;
        if (told == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                told.onStart(to);
                told.onCancel(to);
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }

    /** For tests: the last request given to share(), or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }
}
