/*
 * Wraps a list of DrinkingDepositAddressDetailInfo with an int code and a msg string; the list is
 * null until setInfo runs and is then returned as the same object.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkingDepositAddressInfo {
	private int code;
	private String msg;
	private List<DrinkingDepositAddressDetailInfo> info;
	public int getCode() {
		return code;
	}
	public List<DrinkingDepositAddressDetailInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(List<DrinkingDepositAddressDetailInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
