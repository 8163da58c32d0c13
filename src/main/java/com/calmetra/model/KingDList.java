/*
 * Holds one record with an order id, amount, creation date, description and URL, all as text.
 */
package com.calmetra.model;

/**
 * One gold-bean record (KingDInfo.list).
 */
public class KingDList {

	private String orderId;
	/**
	 * num is text, so the caller must parse it to read a sign or sum a total; create_date keeps
	 * its underscore name in its getter.
	 */
	private String num;
	private String create_date;
	private String info;
	private String url;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
