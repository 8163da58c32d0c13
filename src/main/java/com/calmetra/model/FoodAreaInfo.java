/*
 * Pairs an area name with an area ID; both are strings that stay null until their setters run.
 */
package com.calmetra.model;

/**
 * 附近的美食活动地区信息
 */
public class FoodAreaInfo {
	private String c_name;// 地区名称
	private String id;// 地区ID
	public String getC_name() {
		return c_name;
	}
	public String getId() {
		return id;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
