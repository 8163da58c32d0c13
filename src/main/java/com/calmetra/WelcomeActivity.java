/*
 * Waits 2000 ms and then chooses the next screen. On first launch, where "guide_show" defaults to
 * true, it clears the flag and opens GuidePageActivity. Later launches open SplashActivity when
 * "openAdIsShow" is "1" and the file at "openAdName" exists, and MainActivity otherwise. The delay
 * is removed in onPause and posted again in onResume, so routing fires only after 2000 ms without
 * a pause.
 */
package com.calmetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calmetra.tools.SpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class WelcomeActivity extends Activity {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    private Handler aliveHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1305, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1305, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        aliveHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1304, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1304, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // The flag is cleared before the guide starts, so the guide appears on one launch
                // only.
                if (SpUtil.getBoolean("guide_show", true)) {
                    SpUtil.putBoolean("guide_show", false);
                    // The incoming action is forwarded to the guide only when it is non-empty; the
                    // splash route below does not forward it.
                    if (TextUtils.isEmpty(getIntent().getAction())) {
                        startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class).setAction(getIntent().getAction()));
                    }
                    WelcomeActivity.this.finish();
                } else {
                    String ladingUrl = SpUtil.getString("openAdName", "");
                    String ladingISShow = SpUtil.getString("openAdIsShow", "0");
                    File ladingFile = new File(ladingUrl);

                    if (ladingISShow.equals("1") && ladingFile.exists()) {
                        startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
                        WelcomeActivity.this.finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class).setAction(getIntent().getAction()));
                        WelcomeActivity.this.finish();
                    }
                }
            }
        };
        // Posts message 0 after 1500 + 500 = 2000 ms.
        aliveHandler.sendEmptyMessageDelayed(0, 1500 + 500);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // On the first onResume, the message from onCreate is still queued, so no second one is
        // added. After a pause has removed it, a fresh 2000 ms delay starts.
        if (aliveHandler != null && !aliveHandler.hasMessages(0)) {
            aliveHandler.sendEmptyMessageDelayed(0, 1500 + 500);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (aliveHandler != null) {
            // Dropping every pending message stops the route from firing while the screen is in
            // the background.
            aliveHandler.removeCallbacksAndMessages(null);
        }
        MobclickAgent.onPause(this);
    }
}
