package com.calmetra.model;

/**
 * Reply of getReturnMoneyInfo: what is paid back (HTML text).
 */
public class ReturnMoneyInfo {
	private int code;
	private String msg;
	private String info;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getInfo() {
		return info;
	}
}
