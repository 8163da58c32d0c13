package com.calmetra.model;

/**
 * Reply of setting the trade password: the member card number.
 */
public class TradeInfo {

	private int code;
	private String msg;
	private String cardNum;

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

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
}
