/*
 * Holds the account figures of one reply as plain fields read through getters. Only the first
 * twelve fields have setters, while account, kingD, kingdScale, levelMoney and levelZMoney can
 * only be read. Because the class implements Serializable, every field type must stay serializable
 * for an instance to pass through an Intent.
 */
package com.calmetra.model;

import java.io.Serializable;

/**
 * Reply of the balance query: account figures of the user. Passed on in an Intent, so Serializable.
 */
public class BalanceInfo implements Serializable {

	/**
	 * Kept fixed so that a serialized instance still reads back after compatible field changes;
	 * changing it makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	/**
	 * isUnReadMsg is a string, not a boolean, so callers have to compare its text instead of
	 * testing it directly.
	 */
	private String isUnReadMsg;
	private String photoUrl;
	private String phone;
	private String balance;
	private String integral;
	private String consumedIntegral;
	private String integralHint;
	private String storeType;
	private int level;
	private String levelUrl;
	private String account;
	private String kingD;
	private String kingdScale;
	/**
	 * The two float figures default to 0.0 when unset, and a float keeps only about seven
	 * significant digits, so a value such as 123456.78 is held only approximately.
	 */
	private float levelMoney;
	private float levelZMoney;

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

	public String getIsUnReadMsg() {
		return isUnReadMsg;
	}

	public void setIsUnReadMsg(String isUnReadMsg) {
		this.isUnReadMsg = isUnReadMsg;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getConsumedIntegral() {
		return consumedIntegral;
	}

	public void setConsumedIntegral(String consumedIntegral) {
		this.consumedIntegral = consumedIntegral;
	}

	public String getIntegralHint() {
		return integralHint;
	}

	public void setIntegralHint(String integralHint) {
		this.integralHint = integralHint;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public void setLevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}

	public String getAccount() {
		return account;
	}

	public String getKingD() {
		return kingD;
	}

	public String getKingdScale() {
		return kingdScale;
	}

	public float getLevelMoney() {
		return levelMoney;
	}

	public float getLevelZMoney() {
		return levelZMoney;
	}
}
