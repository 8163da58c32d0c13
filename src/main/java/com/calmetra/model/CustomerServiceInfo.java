/*
 * Holds a status code, a message and a list of PhoneInfo; the list is stored and returned by
 * reference and stays null until set.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of servicePhone: the customer-service phones of the shops.
 */
public class CustomerServiceInfo {

	private int code;
	private String msg;
	private List<PhoneInfo> phoneList;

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

	public List<PhoneInfo> getPhoneList() {
		return phoneList;
	}

	public void setPhoneList(List<PhoneInfo> phoneList) {
		this.phoneList = phoneList;
	}
}
