/*
 * Wraps a code, a message and a list of NextAreaInfo entries; unlike the other list holders it has
 * no count field.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 下级地区列表
 * 
 * 
 */
public class NextAreaListInfo {
	private int code;
	private String msg;
	private List<NextAreaInfo> info;

	public int getCode() {
		return code;
	}

	public List<NextAreaInfo> getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(List<NextAreaInfo> info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
