/*
 * Holds one icon: a text id, picture, title and URL, and an int type.
 */
package com.calmetra.model;

/**
 * One icon of a home icon module (IconModuleInfo.iconInfo).
 */
public class IconInfo {

	private String id;
	/**
	 * type is an int, unlike the String type fields of MainIconInfo and HomeAdInfo, and reads 0
	 * when never set, so 0 cannot be told apart from a missing value.
	 */
	private int type;
	private String pic;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
