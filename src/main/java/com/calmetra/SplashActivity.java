/*
 * Shows an opening ad image stored on the device for a set number of seconds, with a countdown on
 * the skip label, and then opens MainActivity. The image path comes from preference "openAdName"
 * and the length in seconds from "openAdTime", which defaults to "2". A tap on the skip area opens
 * MainActivity at once, and a tap on the ad opens it with extra "OpenAd". When the timer runs out,
 * the result is the same as a skip. skipTimer is cancelled on a tap and in onDestroy, so its
 * onFinish cannot start MainActivity a second time.
 */
package com.calmetra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.tools.SpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null after cancelling, so the null checks in the click handlers and onDestroy skip a
     * timer that is already stopped.
     */
    CountDownTimer skipTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 462, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 462, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lading_layout);
        RelativeLayout ladingRL = (RelativeLayout) findViewById(R.id.loading_rl_ad);
        final ImageView ladingIV = (ImageView) findViewById(R.id.loading_iv_ad);
        final TextView ladingTV = (TextView) findViewById(R.id.loading_tv_ad);
        LinearLayout ladingLL = (LinearLayout) findViewById(R.id.loading_tv_ll);

        ladingLL.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 458, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 458, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The skip path copies the incoming action as it is, even null; the ad path below
                // copies it only when it is non-null and non-empty.
                startActivity(new Intent(SplashActivity.this, MainActivity.class).setAction(getIntent().getAction()));
                SplashActivity.this.finish();
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
            }
        });

        ladingRL.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 459, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 459, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                if (getIntent().getAction() != null && !getIntent().getAction().equals(""))
                    intent.setAction(getIntent().getAction());
                // The "OpenAd" extra marks a launch that came from tapping the ad.
                intent.putExtra("OpenAd", "OpenAd");
                startActivity(intent);
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                SplashActivity.this.finish();
            }
        });


        String ladingUrl = SpUtil.getString("openAdName", "");
        String ladingTime = SpUtil.getString("openAdTime", "2");


        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // the image view then shows no bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(ladingUrl);
        ladingRL.setVisibility(View.VISIBLE);
        ladingIV.setImageBitmap(bitmap);

        // Runs openAdTime seconds × 1000 ms with a tick every 1000 ms; "2" gives 2000 ms. A value
        // that is not a number makes Integer.parseInt throw.
        skipTimer = new CountDownTimer(Integer.parseInt(ladingTime) * 1000, 1000) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 460, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 460, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                // Integer division drops the fraction, so 1999 ms left shows "1s".
                ladingTV.setText((millisUntilFinished / 1000) + "s" + "跳过");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 461, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 461, new Class[0], Void.TYPE);
                    return;
                }
                ladingTV.setText("1s" + "跳过");
                startActivity(new Intent(SplashActivity.this, MainActivity.class).setAction(getIntent().getAction()));
                SplashActivity.this.finish();
            }
        }.start();

    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 463, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Starts the analytics session when the screen resumes; onPause below ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 464, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from starting MainActivity after this screen is gone.
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        super.onDestroy();
    }

}
