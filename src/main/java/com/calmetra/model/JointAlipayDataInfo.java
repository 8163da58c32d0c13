/*
 * Holds ten Alipay order parameters as Strings; the field names keep their underscore form and the
 * getters follow them, as in getOut_trade_no. Nothing is built, encoded or signed here, and sign
 * and sign_type are stored as handed in.
 */
package com.calmetra.model;

/**
 * The Alipay order parameters (JointAlipayInfo.data).
 */
public class JointAlipayDataInfo {

	private String partner;
	private String seller_id;
	private String out_trade_no;
	private String subject;
	private String body;
	/**
	 * total_fee is text and is passed on as is; it is never parsed or rounded here.
	 */
	private String total_fee;
	private String notify_url;
	private String it_b_pay;
	/**
	 * sign is stored as received; setting any other field afterwards leaves sign unchanged.
	 */
	private String sign;
	private String sign_type;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}
}
