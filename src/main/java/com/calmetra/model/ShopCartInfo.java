/*
 * Holds one cart reply: status code, message and the list of categories, with plain getters and
 * setters; an unset list stays null.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the cart: its categories.
 */
public class ShopCartInfo {

	private int code;
	private String msg;
	private List<ShopCartCategoryInfo> list;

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

	public List<ShopCartCategoryInfo> getList() {
		return list;
	}

	public void setList(List<ShopCartCategoryInfo> list) {
		this.list = list;
	}
}
