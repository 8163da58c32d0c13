/*
 * Holds a code, a message, a URL and an int isCanUse. isCanUse is an int rather than a boolean, so
 * its meaning rests on the values the setter is given; it is 0 until set.
 */
package com.calmetra.model;

public class FDIsCanUseInfo {

	private int code;

	private int isCanUse;

	private String msg;

	private String url;

	public int getCode() {
		return code;
	}

	public int getIsCanUse() {
		return isCanUse;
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

	public void setIsCanUse(int isCanUse) {
		this.isCanUse = isCanUse;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
