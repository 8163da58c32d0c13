/*
 * Holds a code, a message, a count and a list of OrderInfo entries, each read and replaced through
 * plain accessors.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 订单列表
 * 
 * 
 */
public class OrderListInfo {

	private int code;
	private String msg;
	/**
	 * cnt is a String here, not an int as in the other list holders, so callers must parse it
	 * before counting.
	 */
	private String cnt;
	private List<OrderInfo> list;

	public String getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public List<OrderInfo> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setList(List<OrderInfo> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
