/*
 * Describes one province with an int id, a full name, a short name and its list of ConfigsCityInfo
 * cities. The cities list is stored by reference, so no copy is made. province_id is 0 until it is
 * set, and the String fields are null until set.
 */
package com.calmetra.model;

import java.util.List;

public class Configs {

	private List<ConfigsCityInfo> citys;

	private int province_id;

	private String province_name;

	private String province_short_name;

	public List<ConfigsCityInfo> getCitys() {
		return citys;
	}

	public int getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getProvince_short_name() {
		return province_short_name;
	}

	public void setCitys(List<ConfigsCityInfo> citys) {
		this.citys = citys;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setProvince_short_name(String province_short_name) {
		this.province_short_name = province_short_name;
	}
}
