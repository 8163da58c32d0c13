/*
 * Wraps a list of AppealInfo with an int code, a msg string and an int cnt, all stored as given.
 */
package com.calmetra.model;

import java.util.List;

public class AppealListInfo {
	private int code;
	private String msg;
	private List<AppealInfo> appealList;
	/**
	 * cnt is set on its own and is never derived from the size of appealList.
	 */
	private int cnt;
	public List<AppealInfo> getAppealList() {
		return appealList;
	}
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public void setAppealList(List<AppealInfo> appealList) {
		this.appealList = appealList;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
