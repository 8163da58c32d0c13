/*
 * Holds one row of an order list: the order's fields, two goods lists of different element types,
 * and an open flag that only setOpen changes. Every member has a plain getter and setter except
 * list, which has only a getter.
 */
package com.calmetra.model;

import java.util.List;

/**
 * One order of the order list (AllOrderInfo.list, ShareInfo.list). open is the expanded state of its row.
 */
public class AllOrderItemInfo {

	private String orderNum;
	private String orderType;
	private String orderTime;
	private String type;
	private String totalPrice;
	private String remainTime;
	private String ps;
	private String shopPhone;
	private List<GoodsInfo> goodsInfo;
	/**
	 * There is no setter for this list, so code here can only read it; it stays null unless
	 * something fills the field other than a setter.
	 */
	private List<AllOrderItemGoodInfo> list;
	/**
	 * open starts false, so every row begins not expanded until setOpen(true) is called.
	 */
	private boolean open;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public List<GoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public List<AllOrderItemGoodInfo> getList() {
		return list;
	}
}
