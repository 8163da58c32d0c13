/*
 * Holds one icon with text id, name, logo, type, URL and describe fields. type is a String here,
 * unlike the int type of IconInfo, so callers compare text.
 */
package com.calmetra.model;

/**
 * One icon of the old home page (MainIconListInfo.info).
 */
public class MainIconInfo {

	private String id;
	private String name;
	private String logo;
	private String type;
	private String url;
	/**
	 * describe is stored as given and may be null.
	 */
	private String describe;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
