package com.calmetra.model;

/**
 * Reply of submitSingleOrder and submitFacePayOrder: the new order.
 */
public class SingleOrderInfo {
	private int code;
	private String msg;
	private String orderId;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderId() {
		return orderId;
	}
}
