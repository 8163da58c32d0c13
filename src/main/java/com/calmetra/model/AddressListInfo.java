/*
 * Holds a reply envelope: an int status code, a message and the list of AddressInfo entries, each
 * read and written only through plain getters and setters.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of getAddress: the delivery addresses of the user.
 */
public class AddressListInfo {

	private int code;
	private String msg;
	private List<AddressInfo> info;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<AddressInfo> getInfo() {
		return info;
	}

	public void setInfo(List<AddressInfo> info) {
		this.info = info;
	}
}
