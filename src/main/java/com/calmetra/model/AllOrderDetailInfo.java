/*
 * Carries the whole reply for one order as a single flat object: the status pair code and msg, the
 * order's own fields, the shop fields, the receiver fields, a list of GoodsInfo, one EvaluateInfo
 * and the money fields. Every member is a private field with a matching getter and setter and
 * nothing more, so the class keeps no rule between its fields and each reader must check the
 * values it uses.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the order detail: shop, receiver, goods, prices, state and evaluation of one order.
 */
public class AllOrderDetailInfo {

	/**
	 * Left unset, code stays 0 and every object field stays null, so a reply without some field
	 * reads back as 0 or null instead of failing here.
	 */
	private int code;
	private String msg;
	private String orderType;
	private String ps;
	private String remainTime;
	private String deliveryTime;
	private String obligation;
	private String shopName;
	private String shopPhone;
	private String shopDescribe;
	/**
	 * The shop coordinates are kept as text; they must be parsed to numbers before any map or
	 * distance use, and that parse is where a null or malformed value shows up.
	 */
	private String shopLat;
	private String shopLon;
	private String addressName;
	private String addressPhone;
	private String addressDescribe;
	/**
	 * The setter keeps the given list by reference and the getter returns that same list, so
	 * changes made through either one show in this object.
	 */
	private List<GoodsInfo> goodsInfo;
	/**
	 * Null until set, so code that shows the evaluation must check for null first.
	 */
	private EvaluateInfo evaluateInfo;
	/**
	 * The four money fields are strings, so no relation between them, such as total less coupon
	 * equalling the pay price, is checked here; any sum has to be parsed and done by the caller.
	 */
	private String totalPrice;
	private String couponPrice;
	private String freightIntegral;
	private String payPrice;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getObligation() {
		return obligation;
	}

	public void setObligation(String obligation) {
		this.obligation = obligation;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopDescribe() {
		return shopDescribe;
	}

	public void setShopDescribe(String shopDescribe) {
		this.shopDescribe = shopDescribe;
	}

	public String getShopLat() {
		return shopLat;
	}

	public void setShopLat(String shopLat) {
		this.shopLat = shopLat;
	}

	public String getShopLon() {
		return shopLon;
	}

	public void setShopLon(String shopLon) {
		this.shopLon = shopLon;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getAddressPhone() {
		return addressPhone;
	}

	public void setAddressPhone(String addressPhone) {
		this.addressPhone = addressPhone;
	}

	public String getAddressDescribe() {
		return addressDescribe;
	}

	public void setAddressDescribe(String addressDescribe) {
		this.addressDescribe = addressDescribe;
	}

	public List<GoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public EvaluateInfo getEvaluateInfo() {
		return evaluateInfo;
	}

	public void setEvaluateInfo(EvaluateInfo evaluateInfo) {
		this.evaluateInfo = evaluateInfo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getFreightIntegral() {
		return freightIntegral;
	}

	public void setFreightIntegral(String freightIntegral) {
		this.freightIntegral = freightIntegral;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}
}
