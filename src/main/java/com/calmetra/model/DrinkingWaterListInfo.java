/*
 * Carries one nearby drinking-water response: a record count, a status code, a message, a title
 * and the list of WaterDetailInfo entries. Each field has a plain getter and setter, with no
 * checks or copying.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 附近的饮水点列表信息
 */
public class DrinkingWaterListInfo {
	private int cnt;
	private int code;
	private List<WaterDetailInfo> info;// 饮水点列表
	private String msg;
	private String title;
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes to it show up here.
	 */
	public List<WaterDetailInfo> getInfo() {
		return info;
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
	public void setInfo(List<WaterDetailInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
