/*
 * Keeps a patch reply: code and message, plus the new version and download URL as text. Comparing
 * newVersion with the running version is left to callers, because nothing here parses it.
 */
package com.calmetra.model;

/**
 * Reply of check_hot_update: the newest patch and where to fetch it.
 */
public class HotPatchInfo {

	private int code;
	private String msg;
	private String newVersion;
	private String url;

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

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
