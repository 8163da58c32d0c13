/*
 * Holds the data for confirming an order: a result code and message, the default delivery address,
 * lists of order types and coupons, and points, balance and payment-password settings. Apart from
 * code, every value is a String or a list. Flags such as isHaveOrderPwd or isOverMoney are strings
 * too, so callers compare text rather than booleans. The accessors store and return references
 * with no checks.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ConfirmOrderInfo {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Defaults to 0 when not set, unlike the String fields, which default to null.
	 */
	private int code;
	private String msg;
	/**
	 * Holds an AddressInfo, which is Parcelable, so it can be passed on separately even though
	 * this class is not Parcelable.
	 */
	private AddressInfo defaultAddressInfo;
	private List<OrderTypeInfo> orderTypeList;
	private List<CouponInfo> couponList;
	private String integral;
	private String integralDescribe;
	private String balance;
	private String isHaveOrderPwd;
	private String isNotUsePwd;
	private String notUsePwdPrice;
	private String isOverMoney;
	private String describe;
	/**
	 * This is a String here, while AddressInfo keeps isSupportSend as a boolean, so copying one
	 * into the other needs a conversion.
	 */
	private String isSupportSend;

	public String getIsSupportSend() {
		return isSupportSend;
	}

	public void setIsSupportSend(String isSupportSend) {
		this.isSupportSend = isSupportSend;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getIsOverMoney() {
		return isOverMoney;
	}

	public void setIsOverMoney(String isOverMoney) {
		this.isOverMoney = isOverMoney;
	}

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

	public AddressInfo getDefaultAddressInfo() {
		return defaultAddressInfo;
	}

	public void setDefaultAddressInfo(AddressInfo defaultAddressInfo) {
		this.defaultAddressInfo = defaultAddressInfo;
	}

	public List<OrderTypeInfo> getOrderTypeList() {
		return orderTypeList;
	}

	public void setOrderTypeList(List<OrderTypeInfo> orderTypeList) {
		this.orderTypeList = orderTypeList;
	}

	public List<CouponInfo> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<CouponInfo> couponList) {
		this.couponList = couponList;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntegralDescribe() {
		return integralDescribe;
	}

	public void setIntegralDescribe(String integralDescribe) {
		this.integralDescribe = integralDescribe;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIsHaveOrderPwd() {
		return isHaveOrderPwd;
	}

	public void setIsHaveOrderPwd(String isHaveOrderPwd) {
		this.isHaveOrderPwd = isHaveOrderPwd;
	}

	public String getIsNotUsePwd() {
		return isNotUsePwd;
	}

	public void setIsNotUsePwd(String isNotUsePwd) {
		this.isNotUsePwd = isNotUsePwd;
	}

	public String getNotUsePwdPrice() {
		return notUsePwdPrice;
	}

	public void setNotUsePwdPrice(String notUsePwdPrice) {
		this.notUsePwdPrice = notUsePwdPrice;
	}

}
