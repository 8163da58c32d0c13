/*
 * Holds one delivery address as strings, plus an int default flag and a boolean support flag. It
 * is Serializable so it can be stored or passed as a whole; every field is a String, int or
 * boolean, so default serialization covers them all. The static factory builds one from an
 * AddressInfo selection.
 */
package com.calmetra.model;

import java.io.Serializable;

public class MyAddressDetailInfo implements Serializable{
	private String id;
	/**
	 * Coordinates are kept as text and copied as-is, so parse them before any distance math.
	 */
	private String latitude;
	private String address;
	private String addressid;
	private String longitude;
	private String postcode;
	private String getname;
	private String getphone;
	private String full_name;
	private int isdefault;
	private boolean isSupportZ = false;  // 是否支持司机配送

	/** The address that the order address screen (ui/shopcart/AddressActivity) returns. */
	public static MyAddressDetailInfo of(AddressInfo chosen) {
		// chosen must be non-null. Seven fields are copied from it, while addressid and postcode
		// stay null, isdefault stays 0 and isSupportZ stays false, so callers needing those must
		// set them afterwards.
		MyAddressDetailInfo info = new MyAddressDetailInfo();
		info.setId(chosen.getId());
		info.setGetname(chosen.getGetname());
		info.setGetphone(chosen.getGetphone());
		info.setFull_name(chosen.getFull_name());
		info.setAddress(chosen.getAddress());
		info.setLatitude(chosen.getLatitude());
		info.setLongitude(chosen.getLongitude());
		return info;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressid() {
		return addressid;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getGetname() {
		return getname;
	}

	public String getGetphone() {
		return getphone;
	}

	public String getId() {
		return id;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setGetname(String getname) {
		this.getname = getname;
	}

	public void setGetphone(String getphone) {
		this.getphone = getphone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public boolean isSupportZ() {
		return isSupportZ;
	}

	public void setSupportZ(boolean isSupportZ) {
		this.isSupportZ = isSupportZ;
	}

}
