package com.calmetra.model;

/**
 * One goods of an order in the ui order list (AllOrderItemInfo.list): a number of 0 or less is out of stock, and a
 * positive beforeNumber is the count first ordered.
 */
public class AllOrderItemGoodInfo {
	private String logo;
	private String name;
	private String price;
	private String spec;
	private String rechargePhone;
	private int number;
	private int beforeNumber;

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getSpec() {
		return spec;
	}

	public String getRechargePhone() {
		return rechargePhone;
	}

	public int getNumber() {
		return number;
	}

	public int getBeforeNumber() {
		return beforeNumber;
	}
}
