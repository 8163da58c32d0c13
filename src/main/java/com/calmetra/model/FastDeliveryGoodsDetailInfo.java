/*
 * Holds one goods entry as nine text fields with plain getters and setters and no logic between
 * them.
 */
package com.calmetra.model;

/**
 * One fast-delivery goods (FastDeliveryGoodsInfo.list, FruitVegeInfo.fruitVegeList).
 */
public class FastDeliveryGoodsDetailInfo {

	private String id;
	private String logo;
	private String describe;
	/**
	 * price and oldPrice are both strings, so showing a saving means parsing both. For example,
	 * "12.5" and "15" give 2.5 off, and a null or non-numeric value has to be handled first.
	 */
	private String price;
	private String oldPrice;
	/**
	 * buyGetOne and choiceness are text too, so any flag test on them is a string comparison
	 * rather than a boolean check.
	 */
	private String buyGetOne;
	private String spec;
	private String choiceness;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getBuyGetOne() {
		return buyGetOne;
	}

	public void setBuyGetOne(String buyGetOne) {
		this.buyGetOne = buyGetOne;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getChoiceness() {
		return choiceness;
	}

	public void setChoiceness(String choiceness) {
		this.choiceness = choiceness;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
