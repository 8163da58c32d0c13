/*
 * Shows the server's message whether the upload worked or not. Only code 1 sets RESULT_OK and
 * closes PhotoUploadActivity, so the caller gets an OK result only on success.
 */
package com.calmetra.view.activity;

import com.calmetra.model.Response;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;

/**
 * 头像上传的回复：提示结果，成功后关闭页面
 */
public class PhotoUploadCallback implements ResponseCallback {
	final PhotoUploadActivity activity;

	public PhotoUploadCallback(PhotoUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> T onResponse(T response) {
		Response reply = (Response) response;
		AppUtils.showToast(reply.getMsg(), false);
		if (reply.getCode() == 1) {
			activity.setResult(PhotoUploadActivity.RESULT_OK);
			activity.finish();
		}
		return null;
	}
}
