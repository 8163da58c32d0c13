/*
 * Mutable holder of eleven string fields and one boolean flag, with getters and setters that store
 * and return values unchanged.
 */
package com.calmetra.model;

public class CartInfo {
	private String cartId;
	private String goodsAttr;
	/**
	 * goodsCount and goodsPrice are stored as strings, so this class does no numeric checking, and
	 * any arithmetic on them needs parsing first.
	 */
	private String goodsCount;
	private String goodsExpress;
	private String goodsLogo;
	private String goodsPrice;
	private String shopName;
	private String sid;
	private String title;
	private String goodsId;
	private String is_not_since;
	/**
	 * The boolean defaults to false, so unlike the string fields it is never null before its
	 * setter runs.
	 */
	private boolean isCheck;
	
	public String getGoodsId() {
		return goodsId;
	}
	public String getCartId() {
		return cartId;
	}
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
	public String getGoodsAttr() {
		return goodsAttr;
	}
	public void setGoodsAttr(String goodsAttr) {
		this.goodsAttr = goodsAttr;
	}
	public String getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}
	public String getGoodsExpress() {
		return goodsExpress;
	}
	public void setGoodsExpress(String goodsExpress) {
		this.goodsExpress = goodsExpress;
	}
	public String getGoodsLogo() {
		return goodsLogo;
	}
	public void setGoodsLogo(String goodsLogo) {
		this.goodsLogo = goodsLogo;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIs_not_since() {
		return is_not_since;
	}
	public void setIs_not_since(String is_not_since) {
		this.is_not_since = is_not_since;
	}
	/**
	 * The accessors follow the boolean bean pattern isCheck()/setCheck, so bean-style tools see
	 * the property as check, not isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
}
