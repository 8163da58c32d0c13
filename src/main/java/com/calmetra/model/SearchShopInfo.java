/*
 * Holds one shop search result with every field as a String: id, name, rate, logo, level, type,
 * distance and a set of is-prefixed markers. Getters and setters pass values through untouched, so
 * callers must parse rate, level and distance before using them as numbers.
 */
package com.calmetra.model;

public class SearchShopInfo {
	private String id;
	private String name;
	private String rate;
	private String logo;
	/**
	 * The is-prefixed fields, isPei through isTakeout, are string markers; no accepted values are
	 * defined here, so callers compare them as text.
	 */
	private String isPei;
	private String isFast;
	private String isTuan;
	private String isTrue;
	private String level;
	private String type;
	/**
	 * distance is text, so sorting it as a string puts "12" before "3"; parse it first.
	 */
	private String distance;
	private String isSeven;
	private String isReal;
	private String isTakeout;

	public String getDistance() {
		return distance;
	}

	public String getId() {
		return id;
	}

	public String getIsFast() {
		return isFast;
	}

	public String getIsPei() {
		return isPei;
	}

	public String getIsReal() {
		return isReal;
	}

	public String getIsSeven() {
		return isSeven;
	}

	public String getIsTakeout() {
		return isTakeout;
	}

	public String getIsTrue() {
		return isTrue;
	}

	public String getIsTuan() {
		return isTuan;
	}

	public String getLevel() {
		return level;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public String getType() {
		return type;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsFast(String isFast) {
		this.isFast = isFast;
	}

	public void setIsPei(String isPei) {
		this.isPei = isPei;
	}

	public void setIsReal(String isReal) {
		this.isReal = isReal;
	}

	public void setIsSeven(String isSeven) {
		this.isSeven = isSeven;
	}

	public void setIsTakeout(String isTakeout) {
		this.isTakeout = isTakeout;
	}

	public void setIsTrue(String isTrue) {
		this.isTrue = isTrue;
	}

	public void setIsTuan(String isTuan) {
		this.isTuan = isTuan;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setType(String type) {
		this.type = type;
	}

}
