/*
 * Holds a list of UnReadInfo entries with an int code and a String msg, each reached only through
 * plain getters and setters, without checks.
 */
package com.calmetra.model;

import java.util.List;

public class UnReadListInfo {
	private int code;
	private List<UnReadInfo> list;
	private String msg;

	public int getCode() {
		return code;
	}

	public List<UnReadInfo> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setList(List<UnReadInfo> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
