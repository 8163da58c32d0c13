/*
 * Holds a category reply as plain fields with getters and setters, except childname, which has
 * only a getter and so cannot be set through this class.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the category page: its title, its child categories and the cart count.
 */
public class CategoryInfo {

	private int code;
	private String msg;
	private String categoryTitle;
	private List<CategoryItemInfo> categoryInfo;
	/**
	 * shopCartCnt is text, so a count badge that needs a number has to parse it and handle null
	 * when the field was never set.
	 */
	private String shopCartCnt;
	// 作为某个大类的子分类时（CategoryChildListInfo.child）的名称
	private String childname;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public List<CategoryItemInfo> getCategoryInfo() {
		return categoryInfo;
	}

	public void setCategoryInfo(List<CategoryItemInfo> categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	public String getShopCartCnt() {
		return shopCartCnt;
	}

	public void setShopCartCnt(String shopCartCnt) {
		this.shopCartCnt = shopCartCnt;
	}

	public String getChildname() {
		return childname;
	}
}
