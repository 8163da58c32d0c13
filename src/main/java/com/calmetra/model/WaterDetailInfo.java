/*
 * Plain holder of one water point's name, url, spec and price, all Strings with getters and
 * setters that store values unchanged.
 */
package com.calmetra.model;

/**
 * One drinking-water point (DrinkingWaterListInfo.info).
 */
public class WaterDetailInfo {

	private String name;
	private String url;
	private String spec;
	/**
	 * Price stays text, so it is not rounded or parsed here.
	 */
	private String price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
