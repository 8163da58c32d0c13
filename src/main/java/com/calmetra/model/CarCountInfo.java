package com.calmetra.model;

/**
 * Reply of adding goods to the cart: the new count of the cart.
 */
public class CarCountInfo {

	private int code;
	private String msg;
	private String count;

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
