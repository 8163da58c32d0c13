/*
 * Holds one reply: status code, message and the shop list, with plain getters and setters; the
 * list is null until set.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of convenientList: the shops.
 */
public class ShopListInfo {

	private int code;
	private String msg;
	private List<ShopInfo> list;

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

	public List<ShopInfo> getList() {
		return list;
	}

	public void setList(List<ShopInfo> list) {
		this.list = list;
	}
}
