/*
 * Holds a status code and message plus two integer counts, one for messages and one for coupons.
 * Each count reads 0 until set, so 0 also means not yet provided.
 */
package com.calmetra.model;

public class ModelCountInfo {
	private int code;
	private String msg;
	private int messageCount;
	private int couponCount;
	
	
	public int getCode() {
		return code;
	}
	public int getCouponCount() {
		return couponCount;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
