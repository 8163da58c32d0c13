package com.calmetra.model;

/**
 * Reply of submitPhoneCharge: the new top-up order.
 */
public class PhoneChargeResultInfo {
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
