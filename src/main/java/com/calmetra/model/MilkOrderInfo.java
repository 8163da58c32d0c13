package com.calmetra.model;

/**
 * Reply of submitMilkOrder: the new milk order.
 */
public class MilkOrderInfo {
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
