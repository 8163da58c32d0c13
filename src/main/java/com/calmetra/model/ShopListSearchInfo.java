/*
 * Holds the conditions for a shop list query with defaults set at construction: paging 1, arr
 * "shoplist", area and str empty, sort "0", type1 and type2 0. Setters replace them one at a time.
 */
package com.calmetra.model;

/**
 * 商家列表条件
 * 
 * 
 */
public class ShopListSearchInfo {
	/** 是否为分页，如果为1为分页，0为不分页 */
	private int paging = 1;
	/** 返回的json块定义 */
	private String arr = "shoplist";
	/** 传送地区参数 */
	private String area = "";
	/** 排序 0为默认，1(销量last_order_count2)为按照销量排序，2(评分level)为按照评分排序，3(距离)为按照距离排序 */
	private String sort = "0";
	/** 搜索关键字 */
	private String str = "";
	/*** 分类id */
	private int type1;
	/*** 子分类id */
	private int type2;

	public String getArea() {
		return area;
	}

	public String getArr() {
		return arr;
	}

	public int getPaging() {
		return paging;
	}

	public String getSort() {
		return sort;
	}

	public String getStr() {
		return str;
	}

	public int getType1() {
		return type1;
	}

	public int getType2() {
		return type2;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setArr(String arr) {
		this.arr = arr;
	}

	/**
	 * Any int is accepted; only 1 and 0 have a stated meaning, and nothing here rejects other
	 * values.
	 */
	public void setPaging(int paging) {
		this.paging = paging;
	}

	/**
	 * sort is a String, so the codes are passed as "1", "2" or "3", not as numbers.
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public void setType1(int type1) {
		this.type1 = type1;
	}

	public void setType2(int type2) {
		this.type2 = type2;
	}

}
