/*
 * Settings screen. initViews links the clear-cache, share, about and logout rows to onClick, shows
 * the app version and the image cache size, shows the logout entry only when the stored login flag
 * is true, and requests the about-us info. onClick asks for confirmation before logout, clears the
 * caches, and opens the about page using the URL kept from that earlier request.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.AboutUsInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingsActivity extends ToolBarActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView cacheSizeText;
    /**
     * Stays null until the getAboutUs response arrives; until then, taps on the about row do
     * nothing.
     */
    private AboutUsInfo aboutUsInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1096, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1096, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.settings_layout);
            setTitleText("设置");
            // Must follow setContentView, because initViews looks up its views in settings_layout.
            initViews();
        }

    }

    /**
     * 初始化UI
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Void.TYPE);
        } else {
            RelativeLayout clear_cache_rl = (RelativeLayout) findViewById(R.id.settings_clear_cache_rl);
            CheckBox push_switc_cb = (CheckBox) findViewById(R.id.settings_push_switch_on_off);
            RelativeLayout share_rl = (RelativeLayout) findViewById(R.id.settings_share_rl);
            TextView version_tv = (TextView) findViewById(R.id.settings_version_tv);
            RelativeLayout about_rl = (RelativeLayout) findViewById(R.id.settings_about_rl);
            TextView exit_tv = (TextView) findViewById(R.id.settings_exit);
            cacheSizeText = (TextView) findViewById(R.id.settings_cache_size_tv);
            exit_tv.setOnClickListener(this);
            clear_cache_rl.setOnClickListener(this);
            share_rl.setOnClickListener(this);
            about_rl.setOnClickListener(this);

            version_tv.setText(AppUtils.getVersionName(this));
            // Shown once when the screen opens and computed again after the caches are cleared.
            cacheSizeText.setText(ImageLoader.getCacheSize());

            push_switc_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            // The logout entry depends on the stored "is_already_logined" flag; when the flag is
            // missing, the default false hides it.
            if (SpUtil.getBoolean("is_already_logined", false)) {
                exit_tv.setVisibility(View.VISIBLE);
            } else {
                exit_tv.setVisibility(View.GONE);
            }

            // The response is only stored; it is read later when the about row is tapped.
            MallApi.getAboutUs(this, new Converter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public <T> T transform(T value) {
                    if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 1094, new Class[]{Object.class}, Object.class)) {
                        return (T) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 1094, new Class[]{Object.class}, Object.class);
                    } else {
                        aboutUsInfo = (AboutUsInfo) value;
                        return null;
                    }
                }
            }, AboutUsInfo.class);
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1098, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1098, new Class[]{View.class}, Void.TYPE);
        } else {
            switch (v.getId()) {
                case R.id.settings_exit: {//退出
                    // The dialog reports its result through onResult; only the value 1 logs out,
                    // and any other value leaves the session as it is.
                    DialogHelper.showMessageDialog(this, "提示", "是否退出当前账号", "确定", "取消", false, true, new ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(Object obj) {
                            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1095, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1095, new Class[]{Object.class}, Void.TYPE);
                            } else if (((int) obj) == 1) {
                                // Stored user data is cleared first, then push is stopped, the
                                // main screen's cart and profile badges are hidden, the login
                                // screen is opened, the logout broadcast is sent, and this screen
                                // closes. MainActivity.getInstance() must return a live instance
                                // at this point.
                                UserSession.clearUserData();
                                JPushInterface.stopPush(SettingsActivity.this);//关闭推送
                                MainActivity.getInstance().setShopCartBadge(false);//隐藏角标
                                MainActivity.getInstance().setPersonBadge(false);//隐藏角标
                                Intent loginintent = new Intent(SettingsActivity.this, LoginActivity.class);//重新登录
                                startActivity(loginintent);
                                Intent intent = new Intent();
                                // Receivers of this action get the extra "data" set to "logout",
                                // so they can tell logout apart from other uses of the same
                                // action.
                                intent.setAction("com.calmetra.action.LoginComplete");
                                intent.putExtra("data", "logout");
                                sendBroadcast(intent);
                                finish();
                            }
                        }
                    });
                }
                break;
                case R.id.settings_clear_cache_rl: {//清除缓存
                    // Clears image caches, then files in the app cache directory that FileUtil
                    // treats as expired at the current time, then the WebView cache.
                    ImageLoader.clearImageCache();
                    ImageLoader.clearAllCache();
                    FileUtil.deleteExpiredFiles(getCacheDir(), System.currentTimeMillis());//清除缓存目录中的过期文件
                    FileUtil.clearWebViewCache(this);
                    // Reads the size again so the label shows what is left after clearing.
                    cacheSizeText.setText(ImageLoader.getCacheSize());
                    ToastUtils.showShortToast("清除完成");
                }
                break;
                case R.id.settings_about_rl://关于我们
                    // Opens the about page only once the info has loaded and its URL is non-empty;
                    // otherwise the tap is ignored.
                    if (aboutUsInfo != null && !aboutUsInfo.getAboutUrl().equals("")) {
                        Intent intent = new Intent(SettingsActivity.this, CommonWebViewActivity.class);
                        intent.putExtra("webview_title", "关于我们");
                        intent.putExtra("webview_url", aboutUsInfo.getAboutUrl());
                        SettingsActivity.this.startActivity(intent);
                    }

                    break;
            }
        }
    }
}
