/*
 * Wraps one page of system messages with cnt, the total count, kept as an int that defaults to 0.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the system messages: one page and the total count.
 */
public class MessageNewSystemInfo {

	private int code;
	private String msg;
	/**
	 * cnt is set separately from list, and nothing here keeps it equal to list.size().
	 */
	private int cnt;
	private List<MessageNewSystemItem> list;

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

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public List<MessageNewSystemItem> getList() {
		return list;
	}

	public void setList(List<MessageNewSystemItem> list) {
		this.list = list;
	}
}
