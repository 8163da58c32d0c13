/*
 * Holds the reply fields with getters; all but id also have setters, so id is read-only here, and
 * both chargeId and id stay null until filled.
 */
package com.calmetra.model;

/**
 * Reply of recharge: the id of the new charge order.
 */
public class ChargeInfo {

	private int code;
	private String msg;
	private String chargeId;
	private String id;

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

	public String getChargeId() {
		return chargeId;
	}

	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	public String getId() {
		return id;
	}
}
