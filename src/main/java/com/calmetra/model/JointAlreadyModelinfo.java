/*
 * Mutable holder for code and msg plus five Strings: use_price, pay_price, account, payNum and
 * kingD. Its getters and setters keep each field's exact name, underscores included.
 */
package com.calmetra.model;

public class JointAlreadyModelinfo {
	private int code;
	private String msg;

	/**
	 * use_price and pay_price are Strings, so comparing them or taking their difference needs
	 * parsing; for example "9.90" and "9.9" differ as text but are equal as numbers.
	 */
	private String use_price;
	private String pay_price;
	private String account;
	private String payNum;
	private String kingD;

	public String getAccount() {
		return account;
	}

	public int getCode() {
		return code;
	}

	public String getKingD() {
		return kingD;
	}

	public String getMsg() {
		return msg;
	}

	public String getPayNum() {
		return payNum;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getUse_price() {
		return use_price;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setKingD(String kingD) {
		this.kingD = kingD;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public void setPay_price(String pay_price) {
		this.pay_price = pay_price;
	}

	public void setUse_price(String use_price) {
		this.use_price = use_price;
	}
}
