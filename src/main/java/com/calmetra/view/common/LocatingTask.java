/*
 * Preset ProgressDialog whose message is fixed in the constructor; setCancelable lets the back key
 * close it.
 */
package com.calmetra.view.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 定位中的提示框：定位成功时由页面关闭（cancel），用户也可以取消
 */
public class LocatingTask extends ProgressDialog {

	public LocatingTask(Context context) {
		super(context);
		setMessage("正在定位...");
		setCancelable(true);
	}
}
