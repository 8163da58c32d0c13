/*
 * Holds one nearby shop as plain fields with getters and setters, except the map position, which
 * has getters only. Text values such as rate and distance stay Strings and are not parsed here.
 */
package com.calmetra.model;

/**
 * One nearby shop (NearbyListInfo.shopList, NearbyShopListInfo.shopList).
 */
public class NearbyInfo {

	private String id;
	private String name;
	private String logo;
	/**
	 * A primitive int, so it reads 0 rather than null when never set.
	 */
	private int star;
	private String rate;
	private String distance;
	private String level;
	private String type;
	// 店铺在地图上的位置
	private double lat;
	private double lng;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * lat and lng have no setters, so no shown code writes them; when unset they read 0.0.
	 */
	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
