/*
 * Groups a list of HomeGoodsInfo items with a main category id and a child category id. The
 * accessors keep references as given, and the list stays null until setList is called.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DetailRecomInfo {

	public static ChangeQuickRedirect changeQuickRedirect;
	private String mainCategoryId;
	private String childCategoryId;
	/**
	 * Uses the same item type as the goods list in GoodsModuleInfo.
	 */
	private List<HomeGoodsInfo> list;
	public String getMainCategoryId() {
		return mainCategoryId;
	}
	public void setMainCategoryId(String mainCategoryId) {
		this.mainCategoryId = mainCategoryId;
	}
	public String getChildCategoryId() {
		return childCategoryId;
	}
	public void setChildCategoryId(String childCategoryId) {
		this.childCategoryId = childCategoryId;
	}
	public List<HomeGoodsInfo> getList() {
		return list;
	}
	public void setList(List<HomeGoodsInfo> list) {
		this.list = list;
	}

}
