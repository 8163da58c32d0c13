package com.calmetra.model;

import java.io.Serializable;

/**
 * One shop of the delivery-area reply (JoinShopInfo.list). Serializable like JoinShopInfo.
 */
public class JoinShopDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isTrueStore;
	private String lat;
	private String lon;

	public String getIsTrueStore() {
		return isTrueStore;
	}

	public void setIsTrueStore(String isTrueStore) {
		this.isTrueStore = isTrueStore;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
