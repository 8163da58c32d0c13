/*
 * Shows a splash image and, two seconds later, picks where to go next. On the first launch it
 * opens the guide page. Otherwise it shows a cached ad image with a skip countdown when enabled in
 * preferences, or goes straight to MainActivity. The launch intent's action is passed on to the
 * next screen. The skip and ad clicks cancel the countdown, and onDestroy drops the pending
 * delayed message and any running countdown.
 */
package com.calmetra.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calmetra.R;
import com.calmetra.util.ImageLoader;
import com.calmetra.util.PrefUtils;

import java.io.File;

/**
 * @Title: SplashActivity.java
 * @Description: 启动页面，两秒后跳转
 */
public class SplashActivity extends Activity {
    /**
     * Non-null only while an ad countdown is running. The click handlers null it after cancelling
     * it.
     */
    CountDownTimer skipTimer;
    private Handler delayHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lading_layout);

        ImageView loadingView = (ImageView) findViewById(R.id.loading_layout_iv);
        final RelativeLayout adRl = (RelativeLayout) findViewById(R.id.loading_rl_ad);
        final ImageView adView = (ImageView) findViewById(R.id.loading_iv_ad);
        final TextView adSkip = (TextView) findViewById(R.id.loading_tv_ad);
        LinearLayout linear = (LinearLayout) findViewById(R.id.loading_tv_ll);
        ImageLoader.displayImage(R.drawable.loading_bg, loadingView);
        /*
         * 跳过广告，直接进入主页面
         */
        linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the launch intent's action on to MainActivity.
                startActivity(new Intent(SplashActivity.this,
                        MainActivity.class).setAction(getIntent().getAction()));
                SplashActivity.this.finish();
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
            }
        });
        /*
         * 点击广告，进入主页面并打开广告
         */
        adRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // Copies the action only when it is non-null and non-empty, then adds the OpenAd
                // extra for MainActivity to read.
                if (getIntent().getAction() != null && !getIntent().getAction().equals("")) {
                    intent.setAction(getIntent().getAction());
                }
                intent.putExtra("OpenAd", "OpenAd");
                startActivity(intent);
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                SplashActivity.this.finish();
            }
        });
        /**
         * 延迟两秒跳转到下一个页面
         */
        delayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 判断是不是第一次启动页面,如果是就跳到引导页
                if (PrefUtils.getBoolean("guide_show", true)) {
                    PrefUtils.putBoolean("guide_show", false);
                    // 跳到下一个页面
                    if (TextUtils.isEmpty(getIntent().getAction()))
                        startActivity(new Intent(SplashActivity.this,
                            GuidePageActivity.class));
                    else
                        startActivity(new Intent(SplashActivity.this,
                                GuidePageActivity.class).setAction(getIntent().getAction()));
                    //kill loading activity
                    SplashActivity.this.finish();
                } else {
                    /**
                     * 获取是否展示广告 0不展示 1展示
                     */
                    String filePath = PrefUtils.getString("openAdName", "");
                    // The defaults mean no ad is shown ("0"), and a two-second duration ("2") is
                    // used when none is saved.
                    String isShow = PrefUtils.getString("openAdIsShow", "0");
                    String time = PrefUtils.getString("openAdTime", "2");
                    final File file = new File(filePath);
                    // The ad appears only when the flag is exactly "1" and the saved image file
                    // exists.
                    if (isShow.equals("1") && file.exists()) {
                        Bitmap adBm = BitmapFactory.decodeFile(filePath);
                        adRl.setVisibility(View.VISIBLE);
                        adView.setImageBitmap(adBm);
                        // The duration is read as whole seconds, so "3" gives a 3000 ms countdown
                        // ticking every second. The label truncates, so 2999 ms left shows as 2.
                        skipTimer = new CountDownTimer(
                                Integer.parseInt(time) * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                adSkip.setText(millisUntilFinished / 1000 + "s跳过");
                            }

                            @Override
                            public void onFinish() {
                                // Sets the final label, then opens MainActivity with the forwarded
                                // action and closes the splash.
                                adSkip.setText("1s跳过");
                                startActivity(new Intent(SplashActivity.this,
                                        MainActivity.class).setAction(getIntent().getAction()));
                                SplashActivity.this.finish();
                            }

                        }.start();
                    } else {
                        adRl.setVisibility(View.GONE);
                        startActivity(new Intent(SplashActivity.this,
                                MainActivity.class).setAction(getIntent().getAction()));
                        //kill loading activity
                        SplashActivity.this.finish();
                    }
                }
            }
        };
        // Sends the single message that starts all the navigation logic, two seconds after
        // creation.
        delayHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending two-second message, so no navigation starts after the splash is
        // destroyed.
        delayHandler.removeCallbacksAndMessages(null);
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        super.onDestroy();
    }
}
