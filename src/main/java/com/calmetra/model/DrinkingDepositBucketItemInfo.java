/*
 * Holds one bucket's name, url, price and count as text fields with plain getters and setters;
 * price and num must be parsed before any arithmetic.
 */
package com.calmetra.model;

/**
 * One bucket of a drinking-water deposit address (DrinkingDepositAddressDetailInfo.bucket).
 */
public class DrinkingDepositBucketItemInfo {

	private String name;
	private String url;
	private String price;
	private String num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
