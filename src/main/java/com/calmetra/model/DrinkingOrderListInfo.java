/*
 * Wraps a list of DrinkOrderInfo with code, msg, title and cnt fields.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkingOrderListInfo {
	private int code;
	private String msg;
	/**
	 * Unlike the int cnt in the other list wrappers, this cnt is a string, so it defaults to null
	 * and needs parsing for any numeric use.
	 */
	private String cnt;
	private String title;
	private List<DrinkOrderInfo> info;
	public String getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<DrinkOrderInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public String getTitle() {
		return title;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<DrinkOrderInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
