/*
 * Holds one takeout item as five goods-prefixed strings (id, logo, name, isAtten marker and price)
 * with plain accessors. Unlike TakeoutGoodInfo, it has no code or message.
 */
package com.calmetra.model;

/**
 * 外卖商品信息
 * 
 * 
 */
public class TakeoutGoodsInfo {

	private String goodsId;
	private String goodsLogo;
	private String goodsName;
	private String goodsIsAtten;
	/**
	 * goodsPrice is text, so parse it before summing.
	 */
	private String goodsPrice;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsIsAtten() {
		return goodsIsAtten;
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

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsIsAtten(String goodsIsAtten) {
		this.goodsIsAtten = goodsIsAtten;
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

}
