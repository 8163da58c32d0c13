/*
 * Holds one reply: status code, message, the apk url, the notes and the state, all with getters
 * and setters that do no checks.
 */
package com.calmetra.model;

/**
 * Reply of check_version: the newest apk, its notes and whether the update is forced.
 */
public class UpdateInfo {

	private int code;
	private String msg;
	private String url;
	private String content;
	/**
	 * Kept as a String; this class sets no allowed values for it.
	 */
	private String state;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
