/*
 * Plain holder for one activity entry made of a picture, a title and a URL, all kept as Strings.
 * Each getter returns the value its setter stored, unchanged.
 */
package com.calmetra.model;

public class ActiveItemInfo {

	private String activePic;
	private String activeTitle;
	private String activeUrl;

	public String getActivePic() {
		return activePic;
	}

	public String getActiveTitle() {
		return activeTitle;
	}

	public String getActiveUrl() {
		return activeUrl;
	}

	public void setActivePic(String activePic) {
		this.activePic = activePic;
	}

	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}

	public void setActiveUrl(String activeUrl) {
		this.activeUrl = activeUrl;
	}
}
