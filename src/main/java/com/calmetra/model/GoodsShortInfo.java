/*
 * Holds the short form of one product: its ID, logo, name, price and monthly sales, all as
 * strings.
 */
package com.calmetra.model;

/**
 * 商品简短信息info
 */
public class GoodsShortInfo {
	private String goodsId;// 商品Id
	private String goodsLogo;// 商品Logo
	private String goodsName;// 商品名称
	/**
	 * Price is text, so sorting by it without parsing would order "10" before "9".
	 */
	private String goodsPrice;// 商品价格
	/**
	 * Monthly sales is text as well and needs the same parsing before numeric comparison.
	 */
	private String goodsSales;// 月销量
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
	
}
