package com.calmetra.model;

/**
 * Reply of getBankName: the bank of a card number.
 */
public class CardNumToBankNameInfo {
	private int code;
	private String msg;
	private String bankName;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getBankName() {
		return bankName;
	}
}
