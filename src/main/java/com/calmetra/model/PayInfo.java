/*
 * Holds payment-related strings (payNum, total, body, subject, balance, it_b_pay) beside a numeric
 * code and a message; every accessor reads or replaces one field directly.
 */
package com.calmetra.model;

public class PayInfo {
	private int code;
	private String msg;
	private String payNum;
	/**
	 * total and balance are kept as String, so any arithmetic on them needs parsing by the caller.
	 */
	private String total;
	private String body;
	/** 商品标题 */
	private String subject;
	private String balance;
	/**
	 * it_b_pay is carried as a plain string; nothing here reads or checks it.
	 */
	private String it_b_pay;

	public String getBalance() {
		return balance;
	}

	public String getBody() {
		return body;
	}

	public int getCode() {
		return code;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public String getMsg() {
		return msg;
	}

	public String getPayNum() {
		return payNum;
	}

	public String getSubject() {
		return subject;
	}

	public String getTotal() {
		return total;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
