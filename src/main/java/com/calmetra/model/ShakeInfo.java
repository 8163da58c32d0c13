/*
 * Holds one reply: status code and message plus six card values, all Strings, with getters and
 * setters that store values unchanged.
 */
package com.calmetra.model;

/**
 * Reply of the member card (shake) query.
 */
public class ShakeInfo {

	private int code;
	private String msg;
	/**
	 * Balance, coupon count and integral are kept as text, so any sum or comparison needs parsing
	 * first.
	 */
	private String balance;
	private String couponCnt;
	private String memberCardNum;
	private String integral;
	private String level;
	/**
	 * Stored as given next to level; nothing here loads or checks it.
	 */
	private String levelUrl;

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

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCouponCnt() {
		return couponCnt;
	}

	public void setCouponCnt(String couponCnt) {
		this.couponCnt = couponCnt;
	}

	public String getMemberCardNum() {
		return memberCardNum;
	}

	public void setMemberCardNum(String memberCardNum) {
		this.memberCardNum = memberCardNum;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public void setLevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}
}
