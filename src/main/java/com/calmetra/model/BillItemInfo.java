/*
 * Holds one record as four text fields with plain getters and setters; price and time stay
 * strings, so any sum or ordering by date needs parsing by the caller.
 */
package com.calmetra.model;

/**
 * One balance or integral record (BillInfo.list).
 */
public class BillItemInfo {

	private String title;
	private String price;
	private String describe;
	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
