/*
 * Serializable carrier for one order type's options: flags and texts kept as Strings, an optional
 * SendTimeInfo and a goods list, all reached through plain getters and setters. Two fields start
 * with defaults, isPs with "1" and sendTime with the empty string, so they read as non-null before
 * any set; the rest start null.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also needs SendTimeInfo, GoodsInfo and the list implementation
 * to be serializable; the static changeQuickRedirect is not written.
 */
public class OrderTypeInfo implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * getIsPs returns "1" until setIsPs replaces it, and a later set may replace it with null.
	 */
	private String isPs = "1";
	private String orderType;
	private String isSupportSend;
	private String isSupportSelf;
	private String orderTitle;
	private String sendIntegral;
	/**
	 * Starts as an empty string rather than null, so it can be read and compared before
	 * setSendTime runs.
	 */
	private String sendTime = "";
	private String selfAddress;
	private SendTimeInfo sendTimeInfo;
	/**
	 * Stored by reference: getGoodsList returns the same list that was passed to setGoodsList, so
	 * edits made through either side are shared.
	 */
	private List<GoodsInfo> goodsList;

	public String getIsPs() {
		return isPs;
	}

	public void setIsPs(String isPs) {
		this.isPs = isPs;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public SendTimeInfo getSendTimeInfo() {
		return sendTimeInfo;
	}

	public void setSendTimeInfo(SendTimeInfo sendTimeInfo) {
		this.sendTimeInfo = sendTimeInfo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getIsSupportSend() {
		return isSupportSend;
	}

	public void setIsSupportSend(String isSupportSend) {
		this.isSupportSend = isSupportSend;
	}

	public String getIsSupportSelf() {
		return isSupportSelf;
	}

	public void setIsSupportSelf(String isSupportSelf) {
		this.isSupportSelf = isSupportSelf;
	}

	public String getSendIntegral() {
		return sendIntegral;
	}

	public void setSendIntegral(String sendIntegral) {
		this.sendIntegral = sendIntegral;
	}

	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public String getSelfAddress() {
		return selfAddress;
	}

	public void setSelfAddress(String selfAddress) {
		this.selfAddress = selfAddress;
	}

}
