/*
 * Settings screen with a Wi-Fi-only image switch saved through SpUtil, sharing by SMS, two web
 * pages whose URLs come from the server, cache clearing and a version check. initViews restores
 * the saved switch state, attaches the listeners and starts loadH5Info, which fills joinUrl and
 * aboutUrl when the response code is 1. onClick dispatches each row by view id. The web rows pass
 * whatever URL is held at the moment of the tap to CommonWebViewActivity.
 */
package com.calmetra.ui.personview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.H5Info;
import com.calmetra.model.UpdateInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;

public class PersonMoreActivity extends ToolBarActivity implements View.OnClickListener {

    private TextView updateText;
    private CheckBox wifiOnlyCheckBox;
    /**
     * Both URLs stay empty until loadH5Info succeeds, so a tap before that opens the web page with
     * an empty URL.
     */
    private String joinUrl = "";
    private String aboutUrl = "";

    /**
     * 初始化控件
     */
    private void initViews() {
        RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.person_info_more_layout_rl_1);
        RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.person_info_more_layout_rl_3);
        RelativeLayout layout3 = (RelativeLayout) findViewById(R.id.person_info_more_layout_rl_4);
        RelativeLayout layout4 = (RelativeLayout) findViewById(R.id.person_info_more_layout_rl_5);
        RelativeLayout layout5 = (RelativeLayout) findViewById(R.id.person_info_more_layout_rl_6);
        RelativeLayout layout6 = (RelativeLayout) findViewById(R.id.person_info_more_layout_rl_7);
        wifiOnlyCheckBox = (CheckBox) findViewById(R.id.person_info_more_layout_cb);
        updateText = (TextView) findViewById(R.id.person_info_more_layout_tv_update);
        updateText.setText("检查版本  当前版本Ver. " + AppUtils.getVersionName(this));

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);
        // Defaults to false when the key was never stored.
        if (SpUtil.getBoolean("isOnlyShowPicInWifi", false)) {
            wifiOnlyCheckBox.setChecked(true);
        } else {
            wifiOnlyCheckBox.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write it back.
        wifiOnlyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once under the same key read above.
                SpUtil.putBoolean("isOnlyShowPicInWifi", isChecked);
            }
        });
        loadH5Info();
    }

    /**
     * 加载网址
     */
    private void loadH5Info() {
        ApiClient.getH5Info(this, new ResponseCallback() {
            @Override
            public <T> T onResponse(T response) {
                H5Info info = (H5Info) response;
                if (info.getCode() == 1) {
                    joinUrl = info.getJoinUrl();
                    aboutUrl = info.getAboutUrl();
                }
                return null;
            }
        }, H5Info.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_more_layout_rl_3:
                shareApp();
                break;
            case R.id.person_info_more_layout_rl_4:
                startActivity(new Intent(PersonMoreActivity.this, CommonWebViewActivity.class)
                        .putExtra("webview_title", "商户合作")
                        .putExtra("webview_url", joinUrl));
                break;
            case R.id.person_info_more_layout_rl_5:
                // Clears the image caches, then files under the cache directory that count as
                // expired as of now, then the web view cache; the toast is shown right after these
                // calls.
                ImageLoader.clearImageCache();
                FileUtil.deleteExpiredFiles(getCacheDir(), System.currentTimeMillis());
                FileUtil.clearWebViewCache(this);
                ImageLoader.clearAllCache();
                ToastUtils.show("清除完成");
                break;
            case R.id.person_info_more_layout_rl_6:
                // Sends the current version name. Code 1 with a non-empty URL shows the update
                // dialog, code 1 with no URL does nothing, and any other code shows a
                // latest-version toast.
                ApiClient.checkUpdate(this, AppUtils.getVersionName(this), new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T response) {
                        UpdateInfo info = (UpdateInfo) response;
                        if (info.getCode() == 1) {
                            if (info.getUrl() == null || info.getUrl().equals("")) {
                                return null;
                            }
                            DialogHelper.showUpdateDialog(PersonMoreActivity.this, info);
                        } else {
                            ToastUtils.show("当前为最新版本");
                        }
                        return null;
                    }
                }, UpdateInfo.class);
                break;
            case R.id.person_info_more_layout_rl_7:
                startActivity(new Intent(PersonMoreActivity.this, CommonWebViewActivity.class)
                        .putExtra("webview_title", "关于我们")
                        .putExtra("webview_url", aboutUrl));
                break;
        }
    }

    /**
     * 分享应用
     */
    private void shareApp() {
        // Opens a messaging composer with a prefilled body, using ACTION_VIEW with the MMS-SMS
        // type and no recipient.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", "廊坊通：www.app-download.example/down");
        smsIntent.setType("vnd.android-dir/mms-sms");
        startActivity(smsIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_more_layout);
        setTitleText("更多");
        initViews();
    }

}
