/*
 * Plain holder for one followed goods: five String fields, each with a getter and setter that do
 * no checks, so any value, null included, is stored and returned as is.
 */
package com.calmetra.model;

/**
 * One followed goods (MyAttentionGoodsListInfo.info).
 */
public class MyAttentionGoodsInfo {

	private String name;
	private String url;
	private String price;
	/**
	 * Kept as a String, so a count such as "12" must be parsed before any arithmetic.
	 */
	private String commCnt;
	private String salecount;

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

	public String getCommCnt() {
		return commCnt;
	}

	public void setCommCnt(String commCnt) {
		this.commCnt = commCnt;
	}

	public String getSalecount() {
		return salecount;
	}

	public void setSalecount(String salecount) {
		this.salecount = salecount;
	}
}
