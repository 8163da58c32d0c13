/*
 * Carries one goods-list response: a total count, a status code, a message and a list of GoodsInfo
 * items.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 商品列表信息
 */
public class GoodsListInfo {
	/**
	 * cnt is set on its own and not derived from info, so it need not equal info.size().
	 */
	private int cnt;// 记录总数
	private int code;// 返回码
	private List<GoodsInfo> info;// 商品列表
	private String msg;// 提示信息
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<GoodsInfo> getInfo() {
		return info;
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
	public void setInfo(List<GoodsInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
