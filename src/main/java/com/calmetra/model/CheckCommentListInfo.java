/*
 * Wraps a list of CheckCommentInfo with an int code, a msg string and a time string, and never
 * links or validates them.
 */
package com.calmetra.model;

import java.util.List;

public class CheckCommentListInfo {
	/**
	 * Defaults to 0 until setCode runs, so an unset code cannot be told apart from an explicit 0.
	 */
	private int code;
	private String msg;
	private String time;
	private List<CheckCommentInfo> info;
	public int getCode() {
		return code;
	}
	public List<CheckCommentInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public String getTime() {
		return time;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<CheckCommentInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
