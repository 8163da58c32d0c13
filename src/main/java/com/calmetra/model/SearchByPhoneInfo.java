package com.calmetra.model;

/**
 * Reply of searchByPhone: the user with that phone number.
 */
public class SearchByPhoneInfo {
	private int code;
	private String msg;
	private String aid;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getAid() {
		return aid;
	}
}
