/*
 * Holds one entry of SpecialOfferInfo's list, with goods id, picture, description, price and sales
 * count, behind plain accessors.
 */
package com.calmetra.model;

/**
 * 特惠列表数据
 */
public class SpecialOfferItemInfo {

	private String describe; //描述
	private String goodId; //商品id
	private String picture; //图片地址
	/**
	 * price is a String while salesCnt is an int that defaults to 0, so ordering by sales works
	 * directly but ordering by price needs the string parsed.
	 */
	private String price; //商品价格
	private int salesCnt; //商品销量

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

	public int getSalesCnt() {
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

	public void setSalesCnt(int salesCnt) {
		this.salesCnt = salesCnt;
	}
}
