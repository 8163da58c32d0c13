/*
 * Holds an id and a c_name string in the same shape as CityInfo, and returns each unchanged.
 */
package com.calmetra.model;

public class DistrictInfo {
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
