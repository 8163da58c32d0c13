package com.calmetra.model;

import java.io.Serializable;

/**
 * One shop of the delivery-area reply (JoinShopInfo.list). Serializable like JoinShopInfo.
 */
public class JoinShopDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isTrueStore;
	private double lat;
	private double lon;
	private String shopId;
	private String shopName;
	private String address;
	/** The delivery area that the shop serves, and "1" when delivering there costs JoinShopInfo.addExpress more. */
	private String areaId;
	private String addMoney;

	public String getIsTrueStore() {
		return isTrueStore;
	}

	public void setIsTrueStore(String isTrueStore) {
		this.isTrueStore = isTrueStore;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAddMoney() {
		return addMoney;
	}
}
