/*
 * Extends the cart goods holder with four row fields, so one object type can stand for every row
 * of the list and still carries all goods fields; the setters do no checks.
 */
package com.calmetra.model;

/**
 * One row of the cart list, built by ShopCartFragment: type 1 category header, 2 goods, 3 category footer.
 */
public class ShopCartAdapterInfo extends ShopCartGoodsInfo {

	/**
	 * An int with default 0, which is none of the row kinds 1 to 3 until it is set.
	 */
	private int type;
	private int categoryType;
	private String categoryTitle;
	private String totalPrice;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
