package com.calmetra.model;

import java.io.Serializable;

/**
 * One office address of a certificate (ZhengjianInfo.infoList). Passed on in an Intent, so Serializable.
 */
public class ZhengjianAddressDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String area;
	private String address;
	private String phone;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
