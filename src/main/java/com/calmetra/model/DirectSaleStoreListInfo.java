/*
 * Wraps a goodsList of DirectSaleStoreInfo with an int code, a msg string, a title string and an
 * int cnt.
 */
package com.calmetra.model;

import java.util.List;

public class DirectSaleStoreListInfo {

	private int code;
	private String msg;
	private String title;
	private List<DirectSaleStoreInfo> goodsList;
	/**
	 * cnt is set on its own and can differ from the size of goodsList, because nothing here keeps
	 * the two in step.
	 */
	private int cnt;
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<DirectSaleStoreInfo> getGoodsList() {
		return goodsList;
	}
	public String getMsg() {
		return msg;
	}
	public String getTitle() {
		return title;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setGoodsList(List<DirectSaleStoreInfo> goodsList) {
		this.goodsList = goodsList;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
