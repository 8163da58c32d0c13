/*
 * Holds one area entry as an id and a c_name string, both with plain accessors.
 */
package com.calmetra.model;

/**
 * 下级地区
 * 
 * 
 */
public class NextAreaInfo {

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
