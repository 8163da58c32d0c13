/*
 * Wraps a code and a message around a list of AddMeInfo entries. setInfo keeps the caller's list
 * reference, so later changes to that list show through getInfo.
 */
package com.calmetra.model;

import java.util.List;

public class AddMeListInfo {

	private int code;
	private List<AddMeInfo> info;
	private String msg;
	
	public int getCode() {
		return code;
	}
	public List<AddMeInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<AddMeInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
