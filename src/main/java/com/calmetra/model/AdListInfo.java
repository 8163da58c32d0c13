/*
 * Wraps an integer code and a message around a list of AdInfo entries. setInfo keeps the caller's
 * list reference rather than a copy.
 */
package com.calmetra.model;

import java.util.List;

public class AdListInfo {

	private int code;

	private List<AdInfo> info;

	private String msg;

	public int getCode() {
		return code;
	}

	public List<AdInfo> getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(List<AdInfo> info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
