/*
 * Plain holder for the about-page reply, with code and msg beside the link; each getter returns
 * what its setter last stored, null or 0 until set.
 */
package com.calmetra.model;

/**
 * Reply of aboutUs: the link of the about page.
 */
public class AboutUsInfo {

	private int code;
	private String msg;
	private String aboutUrl;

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

	public String getAboutUrl() {
		return aboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		this.aboutUrl = aboutUrl;
	}
}
