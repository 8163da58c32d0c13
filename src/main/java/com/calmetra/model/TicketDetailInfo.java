/*
 * Plain holder of one ticket's name, url, spec and discount, all Strings with getters and setters
 * that store values unchanged.
 */
package com.calmetra.model;

/**
 * One drinking-water ticket (DrinkingTicketListInfo.info).
 */
public class TicketDetailInfo {

	private String name;
	private String url;
	private String spec;
	/**
	 * Text, not a number; nothing here parses or checks its form.
	 */
	private String discount;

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

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
