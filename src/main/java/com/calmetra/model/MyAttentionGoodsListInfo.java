/*
 * Carries the followed-goods response: a total count, a status code, a message and a list of
 * MyAttentionGoodsInfo entries.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 我关注的所有商品信息
 */
public class MyAttentionGoodsListInfo {
	/**
	 * cnt is a separate value and need not match info.size().
	 */
	private int cnt;// 记录总数
	private int code;// 返回码
	private List<MyAttentionGoodsInfo> info;// 关注的商品列表
	private String msg;// 提示信息
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<MyAttentionGoodsInfo> getInfo() {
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
	public void setInfo(List<MyAttentionGoodsInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
