/*
 * Wraps one page of order and logistics messages together with cnt, the total count, kept as an
 * int.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the order / logistics messages: one page and the total count.
 */
public class MessageNewOrderLogisticsInfo {

	private int code;
	private String msg;
	/**
	 * cnt is set separately from the list, and nothing here keeps it equal to list.size().
	 */
	private int cnt;
	private List<MessageNewOrderLogisticsItem> list;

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

	public List<MessageNewOrderLogisticsItem> getList() {
		return list;
	}

	public void setList(List<MessageNewOrderLogisticsItem> list) {
		this.list = list;
	}
}
