/*
 * Wraps a list of DrinkingTicketDetailInfo with an int code and a msg string; getInfo returns null
 * until setInfo runs, and then that same list.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkingTicketsInfo {
	private int code;
	private String msg;
	private List<DrinkingTicketDetailInfo> info;
	
	public int getCode() {
		return code;
	}
	public List<DrinkingTicketDetailInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<DrinkingTicketDetailInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
