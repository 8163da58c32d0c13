/*
 * Carries one nearby-food response: a count, a status code, a message, a list of FoodAreaInfo
 * areas and a list of FoodInfo shops, through plain accessors.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 附近的美食活动列表信息
 */
public class FoodListInfo {
	private int cnt;//获取的记录总数
	private int code;//返回的状态码
	/**
	 * code1 is the area list, not a second status code; the int code above is the status.
	 */
	private List<FoodAreaInfo> code1;//附近美食活动地区集合
	private List<FoodInfo> info;//店铺列表
	private String msg;//返回信息提示
	
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<FoodAreaInfo> getCode1() {
		return code1;
	}
	public List<FoodInfo> getInfo() {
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
	public void setCode1(List<FoodAreaInfo> code1) {
		this.code1 = code1;
	}
	public void setInfo(List<FoodInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
