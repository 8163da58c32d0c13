/*
 * Plain data holder for one entry of TakeoutListInfo's list, with eight String fields, each read
 * and written through its own getter and setter. Nothing is converted or checked, so
 * numeric-looking values such as rate, sales, distance and star stay as text, and unset fields
 * read null.
 */
package com.calmetra.model;

public class TakeoutInfo {
	private String average;
	private String distance;
	private String logo;
	private String name;
	private String rate;
	private String sales;
	private String sid;
	private String star;

	public String getAverage() {
		return average;
	}

	public String getDistance() {
		return distance;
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

	public String getSales() {
		return sales;
	}

	public String getSid() {
		return sid;
	}

	public String getStar() {
		return star;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	public void setSales(String sales) {
		this.sales = sales;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStar(String star) {
		this.star = star;
	}
}
