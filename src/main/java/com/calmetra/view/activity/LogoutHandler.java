/*
 * Reports only a failed server logout, by showing its message. Code 1 passes silently, and the
 * reply changes no local state.
 */
package com.calmetra.view.activity;

import com.calmetra.model.Response;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;

/**
 * 退出登录的服务器回复（本地已退出）：失败时提示原因
 */
public class LogoutHandler implements ResponseCallback {
	final LockActivity activity;

	public LogoutHandler(LockActivity activity) {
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
