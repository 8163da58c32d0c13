/*
 * Holds a code, a message, a count, a list of TypeInfo entries and a list of NearbyInfo shops;
 * accessors read and replace these fields directly.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 附近店铺列表
 * 
 * 
 */
public class NearbyListInfo {
	private int code;
	private String msg;
	private int cnt;
	/**
	 * typeList and shopList are separate lists set independently; neither setter touches the
	 * other.
	 */
	private List<TypeInfo> typeList;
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

	public List<TypeInfo> getTypeList() {
		return typeList;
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

	public void setShopList(List<NearbyInfo> shopList) {
		this.shopList = shopList;
	}

	public void setTypeList(List<TypeInfo> typeList) {
		this.typeList = typeList;
	}

}
