/*
 * Wraps a status code, a message and a list of addresses. Because it is Serializable, the stored
 * list's own class must also be serializable for the whole object to serialize.
 */
package com.calmetra.model;

import java.io.Serializable;
import java.util.List;

public class MyAddressListInfo implements Serializable {
	private int code;
	private String msg;
	private List<MyAddressDetailInfo> info;
	public int getCode() {
		return code;
	}
	public List<MyAddressDetailInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<MyAddressDetailInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

}
