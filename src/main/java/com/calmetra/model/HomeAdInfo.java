/*
 * Stores one ad reply field by field: a numeric code and message, then the picture, timing, link
 * kind, title, target URL and ids, all as text except code. Nothing is parsed or checked here.
 */
package com.calmetra.model;

/**
 * Reply of getHomeAd: the ad shown over the home page, and where it leads.
 */
public class HomeAdInfo {

	private int code;
	private String msg;
	private String pic;
	/**
	 * intervalTime is text, so a caller that needs a delay must parse it and handle null or
	 * non-numeric values.
	 */
	private String intervalTime;
	private String type;
	private String title;
	private String url;
	private String id;
	/**
	 * sortId, like id, is a String, so any ordering by it compares text unless the caller parses
	 * it.
	 */
	private String sortId;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
}
