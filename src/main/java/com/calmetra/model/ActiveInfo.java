/*
 * Plain holder: each getter returns the field its setter last stored, null until set.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 活动模块 (MainIconListInfo.activeInfo): its header and its activities (ui/mainchildview/ActiveItemView).
 */
public class ActiveInfo {
	private String logo; //Logo地址
	private String title; //活动文字
	private String url; //链接
	private List<ActiveItemInfo> activeList; //活动列表
	public String getLogo() {
		return logo;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Returns the same list object that was set, so changes made through it show here too.
	 */
	public List<ActiveItemInfo> getActiveList() {
		return activeList;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setActiveList(List<ActiveItemInfo> activeList) {
		this.activeList = activeList;
	}
}
