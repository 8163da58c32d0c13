/*
 * Holds one item's description, goodId, picture, price and sales count, all as Strings. Because
 * price and salesCnt are text, arithmetic needs parsing first, and a plain string sort puts "10"
 * before "9".
 */
package com.calmetra.model;

public class CommonItemInfo {
	private String describe;

	private String goodId;

	private String picture;

	private String price;

	private String salesCnt;

	public String getDescribe() {
		return describe;
	}

	public String getGoodId() {
		return goodId;
	}

	public String getPicture() {
		return picture;
	}

	public String getPrice() {
		return price;
	}

	public String getSalesCnt() {
		return salesCnt;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSalesCnt(String salesCnt) {
		this.salesCnt = salesCnt;
	}
}
