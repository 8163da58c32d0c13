/*
 * Wraps a list with an int code, a msg string and an int cnt, which is stored apart from the
 * list's size.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkingTicketListInfo {
	private int code;
	private String msg;
	/**
	 * The elements are TicketDetailInfo, not the DrinkingTicketDetailInfo type that
	 * DrinkingTicketsInfo lists.
	 */
	private List<TicketDetailInfo> info;
	private int cnt;
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<TicketDetailInfo> getInfo() {
		return info;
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
	public void setInfo(List<TicketDetailInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
