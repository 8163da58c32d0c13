package com.calmetra.model;

/**
 * Reply of makeOrder: the new order, or isMoneyDiff "1" when the price changed since the preview.
 */
public class MakeOrderInfo {
	private int code;
	private String msg;
	private String orderId;
	private String isMoneyDiff;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getIsMoneyDiff() {
		return isMoneyDiff;
	}
}
