/*
 * Carries one goods-category response: a status code, a message and a list of GoodsCategoryDetail
 * entries, behind plain accessors with no checks.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 商品分类信息
 */
public class GoodsCategoryInfo {
	private List<GoodsCategoryDetail> category; //分类内容
	private int code;		// 返回码
	private String msg;		// 提示信息
	
	public List<GoodsCategoryDetail> getCategory() {
		return category;
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public void setCategory(List<GoodsCategoryDetail> category) {
		this.category = category;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
