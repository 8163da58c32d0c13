/*
 * Plain data holder for one shop: address, phone and name text, delivery and price strings, a list
 * of TakeoutCategoryInfo, a map position, and an int code with a String msg. Every field except
 * lat and lng has a matching getter and setter that only reads or assigns it, with no checks or
 * conversion. Unset references read null and unset numbers read 0.
 */
package com.calmetra.model;

import java.util.List;

public class TakeoutShopInfo {

	private String address;
	private List<TakeoutCategoryInfo> category;
	private int code;
	private String distance;
	private String express;
	private String isAttention;
	private String logo;
	private String msg;
	private String name;
	private String phone;
	private String rate;
	private String sales;
	/**
	 * Unlike the String star in TakeoutInfo, star here is an int, so a missing value reads as 0.
	 */
	private int star;
	private String startPrice;
	// 店铺在地图上的位置
	private double lat;
	private double lng;

	public String getAddress() {
		return address;
	}

	public List<TakeoutCategoryInfo> getCategory() {
		return category;
	}

	public int getCode() {
		return code;
	}

	public String getDistance() {
		return distance;
	}

	public String getExpress() {
		return express;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public String getLogo() {
		return logo;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getRate() {
		return rate;
	}

	public String getSales() {
		return sales;
	}

	public int getStar() {
		return star;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCategory(List<TakeoutCategoryInfo> category) {
		this.category = category;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	/**
	 * Only getters exist for lat and lng, so nothing in this class assigns them; they stay 0.0
	 * unless set directly on the fields.
	 */
	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
