/*
 * Pairs two String flags, isFreeze and isMaintain, with plain getters and setters; both start null
 * and are stored exactly as given.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

public class PushExtraInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String isFreeze;
	private String isMaintain;

	public String getIsFreeze() {
		return isFreeze;
	}

	public void setIsFreeze(String isFreeze) {
		this.isFreeze = isFreeze;
	}

	public String getIsMaintain() {
		return isMaintain;
	}

	public void setIsMaintain(String isMaintain) {
		this.isMaintain = isMaintain;
	}

}
