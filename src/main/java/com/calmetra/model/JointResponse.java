package com.calmetra.model;

/**
 * Reply of the joint-order deductions: the balance left.
 */
public class JointResponse {
	private int code;
	private String msg;
	private String balance;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getBalance() {
		return balance;
	}
}
