/*
 * Wraps a single ShopIconDetail in info together with a code and a message; all three have plain
 * getters and setters.
 */
package com.calmetra.model;

/**
 * 店铺图标详情
 * 
 * 
 */
public class ShopIconDetailInfo {
	private int code;
	private String msg;
	private ShopIconDetail info;

	public int getCode() {
		return code;
	}

	public ShopIconDetail getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(ShopIconDetail info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
