/*
 * Carries a status code, a message and one list of milk goods; the list is held by reference and
 * is null until setList is called.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 鲜奶参加的活动信息
 */
public class MilkAddOrderList {
	private int code;
	private String msg;
	private List<MilkGoodInfo> list;
	public int getCode() {
		return code;
	}
	public List<MilkGoodInfo> getList() {
		return list;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setList(List<MilkGoodInfo> list) {
		this.list = list;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
