/*
 * Replaces the process-wide uncaught-exception handler so that a crash relaunches the welcome
 * screen, records the crash time in preferences, notifies the analytics agent and ends the
 * process. init must run first, since it stores the context that uncaughtException later uses to
 * start the activity. A stored timestamp limits relaunches to crashes more than 30 seconds apart.
 */
package com.calmetra.app;

import android.content.Context;
import android.content.Intent;

import com.calmetra.WelcomeActivity;
import com.calmetra.tools.SpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * When PatchProxy finds a replacement registered here for a method's index, the call is
	 * forwarded to it and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();

	// 程序的Context对象
	private Context context;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,17,new Class[]{Context.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,17,new Class[]{Context.class},Void.TYPE);
		} else {
			this.context = context;
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (PatchProxy.isSupport(new Object[]{thread, ex}, this, changeQuickRedirect, false, 18, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{thread, ex}, this, changeQuickRedirect, false, 18, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
		} else {
			Date date = new Date(System.currentTimeMillis());
			long time  = SpUtil.getLong("uncaughtExceptionTime", 0L);
			// 距上次崩溃超过30秒时才重新启动应用
			if ((date.getTime() - time) / 1000 > 30) {
				Intent intent = new Intent(context, WelcomeActivity.class);
				// NEW_TASK is needed because the context is not an activity; MyApplication passes
				// the application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			SpUtil.putLong("uncaughtExceptionTime", date.getTime());

			com.umeng.analytics.MobclickAgent.onKillProcess(context);
			System.exit(0);
		}

	}
}
