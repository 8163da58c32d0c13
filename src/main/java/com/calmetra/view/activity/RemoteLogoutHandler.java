package com.calmetra.view.activity;

import com.calmetra.model.Response;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;

/**
 * 只在服务器退出登录的回复：失败时提示原因
 */
public class RemoteLogoutHandler implements ResponseCallback {
	final LockActivity activity;

	public RemoteLogoutHandler(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> T onResponse(T response) {
		Response reply = (Response) response;
		if (reply.getCode() != 1) {
			AppUtils.showToast(reply.getMsg(), false);
		}
		return null;
	}
}
