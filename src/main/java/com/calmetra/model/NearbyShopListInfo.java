/*
 * Same shape as NearbyListInfo without the typeList: a code, a message, a count and a list of
 * NearbyInfo shops, each with a plain getter and setter.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 附近商铺
 * 
 * 
 */
public class NearbyShopListInfo {
	private int code;
	private String msg;
	private int cnt;
	private List<NearbyInfo> shopList;

	public int getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<NearbyInfo> getShopList() {
		return shopList;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Stores the list reference as passed; after a null, getShopList returns null.
	 */
	public void setShopList(List<NearbyInfo> shopList) {
		this.shopList = shopList;
	}

}
