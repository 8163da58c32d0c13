/*
 * Models a special-offer block made of a header with a logo, title and link, plus specialOfferList
 * holding its SpecialOfferItemInfo entries; accessors pass values through unchanged.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 特惠
 */
public class SpecialOfferInfo {
	private String logo; //Logo地址
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getSpecialOfferList. The field is null until set.
	 */
	private List<SpecialOfferItemInfo> specialOfferList; //特惠列表
	private String title; //特惠文字
	private String url; //链接

	public String getLogo() {
		return logo;
	}

	public List<SpecialOfferItemInfo> getSpecialOfferList() {
		return specialOfferList;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSpecialOfferList(List<SpecialOfferItemInfo> specialOfferList) {
		this.specialOfferList = specialOfferList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
