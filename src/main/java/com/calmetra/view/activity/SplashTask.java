/*
 * Sets launchState only after the directory step, so DelayedHandler, which polls for "Yes", never
 * enters the app before it. The result of mkdirs is not checked, so the flag is set either way.
 */
package com.calmetra.view.activity;

import com.calmetra.app.AppConfig;
import com.calmetra.tools.AppUtils;

import java.io.File;

/**
 * 启动时在后台线程做的准备：建好应用的临时文件目录（拍照、裁剪头像用），完成后把 launchState 置为 "Yes"
 */
public class SplashTask implements Runnable {
	final LoadingActivity activity;

	public SplashTask(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File tempDir = new File(AppUtils.getStorageRoot() + "/temp/");
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		AppConfig.launchState = "Yes";
	}
}
