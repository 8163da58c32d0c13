/*
 * Holds one category with its id, name, a count and a list of TakeoutGoodsInfo items.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 外卖分类信息
 * 
 * 
 */
public class TakeoutCategoryInfo {

	private String categoryId;
	private String categoryName;
	/**
	 * count is a String set separately from goodsList, so it can differ from goodsList.size(); a
	 * count of "3" with an empty list is allowed.
	 */
	private String count;
	private List<TakeoutGoodsInfo> goodsList;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCount() {
		return count;
	}

	public List<TakeoutGoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setGoodsList(List<TakeoutGoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

}
