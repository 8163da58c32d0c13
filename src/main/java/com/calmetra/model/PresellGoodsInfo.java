/*
 * Holds one reply: the status code and message, the list of goods and the cart count, with getters
 * and setters that do no checks.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the presell goods list: the goods and the cart count.
 */
public class PresellGoodsInfo {

	private int code;
	private String msg;
	private List<HomeGoodsInfo> goodsInfo;
	/**
	 * A String, not a number, so a reader must parse it before counting.
	 */
	private String shopCartCnt;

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

	public List<HomeGoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<HomeGoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getShopCartCnt() {
		return shopCartCnt;
	}

	public void setShopCartCnt(String shopCartCnt) {
		this.shopCartCnt = shopCartCnt;
	}
}
