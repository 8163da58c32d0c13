/*
 * Holds a code, a message, a count kept as a String, and a list of ChargeMsgInfo entries.
 */
package com.calmetra.model;

import java.util.List;

public class ChargeListInfo {

	private String cnt;

	private int code;

	private List<ChargeMsgInfo> Info;

	private String msg;

	public String getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public List<ChargeMsgInfo> getInfo() {
		return Info;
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

	public void setInfo(List<ChargeMsgInfo> info) {
		// The field is named Info with a capital letter, so this assignment needs no this. prefix
		// to tell it apart from the lowercase parameter.
		Info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
