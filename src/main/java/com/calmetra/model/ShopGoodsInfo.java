/*
 * Holds one shop item as four strings, goodsId, logo, goodsname and price, with plain accessors.
 */
package com.calmetra.model;

/**
 * 店铺商品
 * 
 * 
 */
public class ShopGoodsInfo {

	private String goodsId;
	private String logo;
	private String goodsname;
	/**
	 * price is text, so any sum or comparison must parse it first.
	 */
	private String price;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getLogo() {
		return logo;
	}

	public String getPrice() {
		return price;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
