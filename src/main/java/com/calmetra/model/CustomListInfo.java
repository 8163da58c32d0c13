/*
 * Wraps a code and a message around a single CustomCenterInfo object rather than a list; info is
 * null until setInfo is called.
 */
package com.calmetra.model;

public class CustomListInfo {
	private int code;

	private CustomCenterInfo info;

	private String msg;

	public int getCode() {
		return code;
	}

	public CustomCenterInfo getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(CustomCenterInfo info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
