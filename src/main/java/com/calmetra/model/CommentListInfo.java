/*
 * Wraps a list of CommentInfo with an int code, a msg string and an int cnt; cnt is stored
 * separately and never computed from the list size.
 */
package com.calmetra.model;

import java.util.List;

public class CommentListInfo {
	private int code;
	private String msg;
	private List<CommentInfo> info;
	private int cnt;
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<CommentInfo> getInfo() {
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
	public void setInfo(List<CommentInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
