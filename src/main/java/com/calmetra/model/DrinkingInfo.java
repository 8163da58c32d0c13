/*
 * Holds one goods line as four text fields with plain getters and setters; nothing here computes a
 * line total, so the caller has to parse price and num and multiply them itself.
 */
package com.calmetra.model;

/**
 * One goods of a drinking-water order (DrinkOrderInfo.goods).
 */
public class DrinkingInfo {

	private String name;
	private String spec;
	private String price;
	private String num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
