/*
 * Holds a list of TakeoutInfo entries with an int code, an int cnt and a String msg. setList
 * stores the given list reference as is, and unset ints read 0.
 */
package com.calmetra.model;

import java.util.List;

public class TakeoutListInfo {
	private List<TakeoutInfo> list;
	private String msg;
	private int code;
	private int cnt;

	public int getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public List<TakeoutInfo> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setList(List<TakeoutInfo> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
