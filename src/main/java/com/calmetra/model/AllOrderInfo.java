package com.calmetra.model;

import java.util.List;

/**
 * Reply of the order list: one page of orders, the total count and the link of the old orders.
 */
public class AllOrderInfo {

	private int code;
	private String msg;
	private int cnt;
	private String oldOrderUrl;
	private List<AllOrderItemInfo> list;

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

	public String getOldOrderUrl() {
		return oldOrderUrl;
	}

	public void setOldOrderUrl(String oldOrderUrl) {
		this.oldOrderUrl = oldOrderUrl;
	}

	public List<AllOrderItemInfo> getList() {
		return list;
	}

	public void setList(List<AllOrderItemInfo> list) {
		this.list = list;
	}
}
