/*
 * Holds an int code, a msg string and a list of CartInfo, and stores and returns the list as the
 * same reference without checks.
 */
package com.calmetra.model;

import java.util.List;

public class CartListInfo {
	private int code;
	private String msg;
	private List<CartInfo> list;
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public List<CartInfo> getList() {
		return list;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setList(List<CartInfo> list) {
		this.list = list;
	}
	
	
}
