/*
 * Holds one module's logo, title, link and goods list as plain fields, each with a getter and a
 * setter and no logic.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 通用商品模块 (MainIconListInfo.commonInfo): its header and its goods (ui/mainchildview/CommonItemView).
 */
public class CommonInfo {
	private String logo; //Logo地址
	private String title; //模块文字
	private String url; //链接
	/**
	 * The setter stores the caller's list itself, so the list is shared rather than copied, and it
	 * stays null until set.
	 */
	private List<CommonItemInfo> commonList; //商品列表
	public String getLogo() {
		return logo;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public List<CommonItemInfo> getCommonList() {
		return commonList;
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
	public void setCommonList(List<CommonItemInfo> commonList) {
		this.commonList = commonList;
	}
}
