/*
 * Mutable holder for code and msg, a title, an int cnt and a list of KingDList entries.
 */
package com.calmetra.model;

import java.util.List;

public class KingDInfo {
	private int code;
	private String msg;

	private String title;
	/**
	 * cnt is set on its own, so nothing here keeps it in step with the size of list; it starts at
	 * 0.
	 */
	private int cnt;
	private List<KingDList> list;

	public int getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public List<KingDList> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setList(List<KingDList> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
