/*
 * Holds an int code, a msg string and a list of ChartInfo; getInfo returns the list given to
 * setInfo, or null before that.
 */
package com.calmetra.model;

import java.util.List;

public class ChartListInfo {
	private int code;
	private String msg;
	private List<ChartInfo> info;
	public int getCode() {
		return code;
	}
	public List<ChartInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<ChartInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
