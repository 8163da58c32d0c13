/*
 * Holds one area entry as an id and a c_name, the same two fields as NextAreaInfo.
 */
package com.calmetra.model;

/**
 * 上级地区
 * 
 * 
 */
public class ProvinceInfo {

	private String id;
	private String c_name;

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
