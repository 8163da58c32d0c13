/*
 * Holds a code, a message, a count and a list of MyAttentionShopInfo items; each getter returns
 * its field and each setter replaces it.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 我的关注店铺列表
 * 
 * 
 */
public class MyAttentionShopListInfo {
	private int code;
	private String msg;
	/**
	 * cnt is set apart from info, so nothing here ties it to the list's size.
	 */
	private int cnt;
	private List<MyAttentionShopInfo> info;

	public int getCnt() {
		return cnt;
	}

	public int getCode() {
		return code;
	}

	public List<MyAttentionShopInfo> getInfo() {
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

	public void setInfo(List<MyAttentionShopInfo> info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
