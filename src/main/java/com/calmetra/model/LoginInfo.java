/*
 * Stores a login reply: code and message, the account id in aid, the member card number and a
 * bind-card tip, all text except code.
 */
package com.calmetra.model;

/**
 * Reply of login: the account id and the member card state.
 */
public class LoginInfo {

	private int code;
	private String msg;
	/**
	 * aid is null until set, and nothing here checks it before callers use it.
	 */
	private String aid;
	private String memberCardNum;
	private String bindCardTip;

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

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getMemberCardNum() {
		return memberCardNum;
	}

	public void setMemberCardNum(String memberCardNum) {
		this.memberCardNum = memberCardNum;
	}

	public String getBindCardTip() {
		return bindCardTip;
	}

	public void setBindCardTip(String bindCardTip) {
		this.bindCardTip = bindCardTip;
	}
}
