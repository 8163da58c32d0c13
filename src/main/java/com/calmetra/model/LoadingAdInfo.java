/*
 * Keeps a start-up ad reply: code and message, then name, picture URL, show flag, time, type and
 * an extra string, all text except code. Whether to show the ad is left to callers that read
 * isShow.
 */
package com.calmetra.model;

/**
 * Reply of getOpenAd: the start-up ad and whether to show it.
 */
public class LoadingAdInfo {

	private int code;
	private String msg;
	private String adName;
	private String adUrl;
	/**
	 * isShow is a text flag, not a boolean, and is null when never set.
	 */
	private String isShow;
	/**
	 * time is text and must be parsed before it can be used as a duration.
	 */
	private String time;
	private String type;
	private String comStr;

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

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComStr() {
		return comStr;
	}

	public void setComStr(String comStr) {
		this.comStr = comStr;
	}
}
