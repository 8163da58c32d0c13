/*
 * Carries a result code, a message, the current image version string and a url, behind plain
 * accessors.
 */
package com.calmetra.model;

public class UpdateImageInfo {

	private int code;
	/**
	 * The version is a String, so compareTo orders "10" before "9"; comparing versions numerically
	 * needs the string parsed.
	 */
	private String currentImgVersion;
	private String msg;
	private String url;

	public int getCode() {
		return code;
	}

	public String getCurrentImgVersion() {
		return currentImgVersion;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setCurrentImgVersion(String currentImgVersion) {
		this.currentImgVersion = currentImgVersion;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
