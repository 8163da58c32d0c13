package com.calmetra.model;

import java.util.List;

/**
 * Reply of the goods search: one page of goods and the total count.
 */
public class SearchInfo {

	private int code;
	private String msg;
	private String cnt;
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

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public List<HomeGoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<HomeGoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
