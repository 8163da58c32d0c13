/*
 * Holds a code and a message, a coupon URL, a list of CouponInfo, and two counts, canUseCnt and
 * notUseCnt, kept as Strings. The counts are set on their own and not derived from the list, so
 * they can differ from its size. They must be parsed before any numeric use.
 */
package com.calmetra.model;

import java.util.List;

public class CouponListInfo {

	private String canUseCnt;

	private int code;

	private String couponUrl;

	private List<CouponInfo> list;

	private String msg;

	private String notUseCnt;

	public String getCanUseCnt() {
		return canUseCnt;
	}

	public int getCode() {
		return code;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public List<CouponInfo> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public String getNotUseCnt() {
		return notUseCnt;
	}

	public void setCanUseCnt(String canUseCnt) {
		this.canUseCnt = canUseCnt;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	public void setList(List<CouponInfo> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNotUseCnt(String notUseCnt) {
		this.notUseCnt = notUseCnt;
	}

}
