/*
 * Read-only holder: five fields with getters but no setters, so the shown code never writes them;
 * when unset, code reads 0 and the strings null.
 */
package com.calmetra.model;

/**
 * Reply of getNewsContent: one article (HTML content).
 */
public class NewsContentInfo {
	private int code;
	private String msg;
	private String content;
	private String date;
	private String resource;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getResource() {
		return resource;
	}
}
