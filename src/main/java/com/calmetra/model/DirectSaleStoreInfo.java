/*
 * Holds one goods entry as six strings and one int, with direct getters and setters and no
 * validation.
 */
package com.calmetra.model;

public class DirectSaleStoreInfo {

	private String goodsId;
	private String stock;
	private String goodsName;
	private String goodsLogo;
	/**
	 * commCnt is the only int field and defaults to 0, while the string fields default to null.
	 */
	private int commCnt;
	/**
	 * goodsPrice, goodsSales and stock are strings, so comparing or summing them requires parsing,
	 * and a null value must be handled before that.
	 */
	private String goodsPrice; 
	private String goodsSales;
	public int getCommCnt() {
		return commCnt;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsLogo() {
		return goodsLogo;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public String getGoodsSales() {
		return goodsSales;
	}
	public String getStock() {
		return stock;
	}
	public void setCommCnt(int commCnt) {
		this.commCnt = commCnt;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setGoodsLogo(String goodsLogo) {
		this.goodsLogo = goodsLogo;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public void setGoodsSales(String goodsSales) {
		this.goodsSales = goodsSales;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	
}
