/*
 * Wraps a status code, a message and a list of HomeGoodsInfo; the setter keeps the given list by
 * reference, so later changes to it show through getGoodsInfo.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of getGoodsList: the goods of one category.
 */
public class CategoryGoodsInfo {

	private int code;
	private String msg;
	private List<HomeGoodsInfo> goodsInfo;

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
}
