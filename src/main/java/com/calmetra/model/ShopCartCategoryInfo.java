/*
 * Groups shopping-cart goods under one category: an int type, a title and a list of
 * ShopCartGoodsInfo, each with a plain getter and setter.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ShopCartCategoryInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The capitalised fields differ in case from the setter parameters, so the setters assign them
	 * directly without this and nothing is shadowed.
	 */
	private int CategoryType;
	private String CategoryTitle;
	private List<ShopCartGoodsInfo> goodsList;

	public int getCategoryType() {
		return CategoryType;
	}

	public void setCategoryType(int categoryType) {
		CategoryType = categoryType;
	}

	public String getCategoryTitle() {
		return CategoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		CategoryTitle = categoryTitle;
	}

	public List<ShopCartGoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ShopCartGoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

}
