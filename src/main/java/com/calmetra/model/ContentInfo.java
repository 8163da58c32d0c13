package com.calmetra.model;

/**
 * Reply of getServiceContent: a local service page (HTML content).
 */
public class ContentInfo {
	private int code;
	private String msg;
	private String title;
	private String content;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
