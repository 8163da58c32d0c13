/*
 * Holds one system message: title, logo, time and a URL, all text and null until set. Unlike the
 * order messages, it carries no order id.
 */
package com.calmetra.model;

/**
 * One system message (MessageNewSystemInfo.list).
 */
public class MessageNewSystemItem {

	private String title;
	private String logo;
	private String time;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
