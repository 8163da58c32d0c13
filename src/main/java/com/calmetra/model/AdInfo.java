/*
 * Plain holder of one banner's id, picture, type, title and link, all kept as strings; each getter
 * returns what its setter last stored, null until set.
 */
package com.calmetra.model;

/**
 * One banner of a home ad module (AdModuleInfo.adInfo).
 */
public class AdInfo {

	private String id;
	private String pic;
	private String type;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
