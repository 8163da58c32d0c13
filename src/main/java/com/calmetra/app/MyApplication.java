/*
 * Sets up process-wide services when the app starts: share-platform keys, the WeChat API, the
 * crash handler, push and a cleared current address. It also exposes the running instance through
 * a static getter.
 */
package com.calmetra.app;

import android.support.multidex.MultiDexApplication;

import com.calmetra.prefs.UserSession;
import com.calmetra.tools.PushUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends MultiDexApplication {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static MyApplication instance;

	public IWXAPI wxApi; // 微信接口


	{
		// The instance initializer runs at construction, before onCreate, so the share keys are in
		// place before UMShareAPI.get is called.
		com.umeng.socialize.Config.DEBUG = false;
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

	}

	@Override
	public void onCreate() {

		// If a patch handles onCreate, none of the setup below runs, including super.onCreate.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE);
			return;
		}

		super.onCreate();
		zuo.biao.library.base.BaseApplication.init(this);
		initWeixin();
		// 分享相关
		UMShareAPI.get(this);
		Config.DEBUG = false;
		// getInstance returns null until this line has run.
		instance = this;
		CrashHandler.getInstance().init(getApplicationContext());
		PushUtil.initPush(this);
		// Runs on every launch, so a stored current address never survives a restart.
		UserSession.setCurrentAddress("");

	}

	public static MyApplication getInstance() {
		return instance;
	}

	private void initWeixin() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE);
			return;
		}

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");

	}
}
