/*
 * Carries one page of a shop's goods: a total count, a status code, a message and a list of
 * GoodsShortInfo entries.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 商品店铺商品列表Info
 */
public class GoodsShopGoodsListInfo {
	/**
	 * cnt is independent of goodsList.size(); nothing here keeps them in step.
	 */
	private int cnt;// 记录总数
	private int code;// 返回码
	private List<GoodsShortInfo> goodsList;// 商品列表
	private String msg;// 提示信息
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<GoodsShortInfo> getGoodsList() {
		return goodsList;
	}
	public String getMsg() {
		return msg;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setGoodsList(List<GoodsShortInfo> goodsList) {
		this.goodsList = goodsList;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
