/*
 * Groups cart data per shop, holding the shop's express, coupon and identity fields plus typeList,
 * a list of ShopTypeInfo sections that each hold their goods, which gives a shop, type, goods
 * nesting. The class implements Serializable, so Java serialization of an instance succeeds only
 * if the typeList implementation and everything it holds are serializable too.
 */
package com.calmetra.model;

import java.io.Serializable;
import java.util.List;

public class ShopCartShopInfo implements Serializable {
	private String expressPrice;//快递价格
	private String freeExpress;//本店快递
	private String shopCouTitle;//本店优惠
	private String shopCouUrl;//本店优惠链接
	private String shopIcon;//店铺logo
	private String shopId;//店铺id
	private String shopName;//店铺名称
	/**
	 * shopType is an int that reads 0 until set, while the express and coupon fields are Strings
	 * that read null.
	 */
	private int shopType; //店铺类型
	/**
	 * The setter keeps the caller's list reference and the getter returns that same reference, so
	 * edits made through either one change this shop's contents. The field is null until set.
	 */
	private List<ShopTypeInfo> typeList;

	public String getExpressPrice() {
		return expressPrice;
	}

	public String getFreeExpress() {
		return freeExpress;
	}

	public String getShopCouTitle() {
		return shopCouTitle;
	}

	public String getShopCouUrl() {
		return shopCouUrl;
	}

	public String getShopIcon() {
		return shopIcon;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public int getShopType() {
		return shopType;
	}

	public List<ShopTypeInfo> getTypeList() {
		return typeList;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public void setFreeExpress(String freeExpress) {
		this.freeExpress = freeExpress;
	}

	public void setShopCouTitle(String shopCouTitle) {
		this.shopCouTitle = shopCouTitle;
	}

	public void setShopCouUrl(String shopCouUrl) {
		this.shopCouUrl = shopCouUrl;
	}

	public void setShopIcon(String shopIcon) {
		this.shopIcon = shopIcon;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public void setTypeList(List<ShopTypeInfo> typeList) {
		this.typeList = typeList;
	}
}
