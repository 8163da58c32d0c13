/*
 * Holds one activity entry made of a picture, a title and a link as plain strings; the accessors
 * do no checks, so any unset field reads as null.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ActiveModuleInfo {
	
	public static ChangeQuickRedirect changeQuickRedirect;
    private String activePic;
	private String activeTitle;
	private String activeUrl;
	public String getActivePic() {
		return activePic;
	}
	public void setActivePic(String activePic) {
		this.activePic = activePic;
	}
	public String getActiveTitle() {
		return activeTitle;
	}
	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}
	public String getActiveUrl() {
		return activeUrl;
	}
	public void setActiveUrl(String activeUrl) {
		this.activeUrl = activeUrl;
	}
}
