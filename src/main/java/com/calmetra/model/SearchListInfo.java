/*
 * Holds a code, a message, a count and two result lists: shops as SearchShopInfo and goods as
 * SearchGoodsInfo.
 */
package com.calmetra.model;

import java.util.List;

public class SearchListInfo {
	private int code;
	private String msg;
	/**
	 * One cnt serves both lists; nothing here says which list it counts or ties it to either
	 * list's size.
	 */
	private int cnt;
	/** 商家 */
	private List<SearchShopInfo> shopList;
	/** 商品 */
	private List<SearchGoodsInfo> goodsList;

	public int getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public List<SearchGoodsInfo> getGoodsList() {
		return goodsList;
	}

	public String getMsg() {
		return msg;
	}

	public List<SearchShopInfo> getShopList() {
		return shopList;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setGoodsList(List<SearchGoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setShopList(List<SearchShopInfo> shopList) {
		this.shopList = shopList;
	}

}
