/*
 * Holds one point as latitude and longitude strings; both must be parsed to numbers before
 * building a polygon or testing a location against it.
 */
package com.calmetra.model;

/**
 * One corner of a delivery-area polygon (ShopInfo.fenceList).
 */
public class FenceItemInfo {

	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
