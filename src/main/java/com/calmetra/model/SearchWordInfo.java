/*
 * Holds one reply: status code, message, the cart count as a String and the list of hot words,
 * with plain getters and setters.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the search page: hot words and the cart count.
 */
public class SearchWordInfo {

	private int code;
	private String msg;
	private String shopCartCount;
	/**
	 * As an unset object field it stays null, so getKeywords can return null rather than an empty
	 * list.
	 */
	private List<KeywordsInfo> keywords;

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

	public String getShopCartCount() {
		return shopCartCount;
	}

	public void setShopCartCount(String shopCartCount) {
		this.shopCartCount = shopCartCount;
	}

	public List<KeywordsInfo> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<KeywordsInfo> keywords) {
		this.keywords = keywords;
	}
}
