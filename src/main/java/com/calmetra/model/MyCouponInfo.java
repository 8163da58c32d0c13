package com.calmetra.model;

import java.util.List;

/**
 * Reply of the coupon list of the user: one page and the total count.
 */
public class MyCouponInfo {

	private int code;
	private String msg;
	private String cnt;
	private List<CouponInfo> list;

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

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public List<CouponInfo> getList() {
		return list;
	}

	public void setList(List<CouponInfo> list) {
		this.list = list;
	}
}
