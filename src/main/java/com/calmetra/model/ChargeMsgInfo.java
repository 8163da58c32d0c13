/*
 * Holds one recharge record as seven text fields with plain getters and setters and no logic
 * between them.
 */
package com.calmetra.model;

/**
 * One recharge record (ChargeListInfo.Info).
 */
public class ChargeMsgInfo {

	private String id;
	private String title;
	private String type;
	/**
	 * type and state are free text; no set of allowed values is checked here, so screens that
	 * branch on them must handle values they do not know.
	 */
	private String state;
	private String time;
	/**
	 * payMoney is a string and must be parsed before it is used as an amount.
	 */
	private String payMoney;
	private String reason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
