/*
 * Wraps a list of DrinkingTicketManagerInfo with an int code and a msg string, and unlike several
 * other list wrappers here it has no count field.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkingTicketManagerListInfo {
	private int code;
	private String msg;
	private List<DrinkingTicketManagerInfo> info;
	
	public int getCode() {
		return code;
	}
	public List<DrinkingTicketManagerInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<DrinkingTicketManagerInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
