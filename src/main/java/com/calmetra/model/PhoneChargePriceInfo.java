/*
 * Plain holder of one top-up amount: id, price and detail Strings with unchecked getters and
 * setters; price stays text and is not parsed here.
 */
package com.calmetra.model;

/**
 * One phone top-up amount (PhoneChargeListInfo.info).
 */
public class PhoneChargePriceInfo {

	private String id;
	private String price;
	private String detail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
