/*
 * Holds an int code, a msg string and a list of AddFriendDetailInfo, and sets and reads each one
 * directly.
 */
package com.calmetra.model;

import java.util.List;

public class AddFriendInfo {
	private int code;
	/**
	 * Stays null until setInfo runs, and the getter then returns that same list object.
	 */
	private List<AddFriendDetailInfo> info;
	private String msg;

	public int getCode() {
		return code;
	}

	public List<AddFriendDetailInfo> getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(List<AddFriendDetailInfo> info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
