/*
 * Holds one reply: status code, message, two hint texts, the total count and the page of orders,
 * with plain getters and setters.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the shareable orders: one page of orders, the total count and the share hints.
 */
public class ShareInfo {

	private int code;
	private String msg;
	private String shareExplain;
	private String tip;
	/**
	 * Unlike the String counts in other replies such as MyCouponInfo, this is an int, so it reads
	 * 0, not null, when never set.
	 */
	private int cnt;
	private List<AllOrderItemInfo> list;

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

	public String getShareExplain() {
		return shareExplain;
	}

	public void setShareExplain(String shareExplain) {
		this.shareExplain = shareExplain;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public List<AllOrderItemInfo> getList() {
		return list;
	}

	public void setList(List<AllOrderItemInfo> list) {
		this.list = list;
	}
}
