/*
 * Keeps the order reply: code and message, the new orderId and an isMoneyDiff flag, both text. Its
 * fields match those of MakeOrderInfo, which has no setters.
 */
package com.calmetra.model;

/**
 * Reply of placing an order (POST trade): the new order id.
 */
public class MakeConfirmOrderResult {

	private int code;
	private String msg;
	private String orderId;
	/**
	 * isMoneyDiff is text, so callers compare it as a string.
	 */
	private String isMoneyDiff;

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

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getIsMoneyDiff() {
		return isMoneyDiff;
	}

	public void setIsMoneyDiff(String isMoneyDiff) {
		this.isMoneyDiff = isMoneyDiff;
	}
}
