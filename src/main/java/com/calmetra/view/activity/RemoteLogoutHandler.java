/*
 * Takes all of its reply handling from LogoutHandler and adds nothing.
 */
package com.calmetra.view.activity;

/**
 * 只在服务器退出登录的回复：失败时提示原因，与 LogoutHandler 相同
 */
public class RemoteLogoutHandler extends LogoutHandler {

	public RemoteLogoutHandler(LockActivity activity) {
		super(activity);
	}
}
