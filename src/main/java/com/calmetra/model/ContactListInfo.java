/*
 * Wraps a list of ContactInfo with code, msg, cnt and paging fields.
 */
package com.calmetra.model;

import java.util.List;

public class ContactListInfo {
	private int code;
	private String msg;
	/**
	 * paging is an opaque string; this class does not parse it or tie it to cnt or to the list.
	 */
	private String paging;
	private int cnt;
	private List<ContactInfo> info;
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<ContactInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public String getPaging() {
		return paging;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<ContactInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPaging(String paging) {
		this.paging = paging;
	}
	
	
}
