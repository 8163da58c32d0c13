/*
 * Holds a code and a message together with one item's logo, name, price, isAttention marker and
 * commentCount, so a single object carries both the status and the item.
 */
package com.calmetra.model;

/**
 * 外卖商品
 * 
 * 
 */
public class TakeoutGoodInfo {
	private int code;
	private String msg;
	private String logo;
	private String name;
	private String price;
	/**
	 * isAttention and commentCount are strings; parse commentCount before arithmetic and compare
	 * isAttention as text, since no accepted values are defined here.
	 */
	private String isAttention;
	private String commentCount;

	public int getCode() {
		return code;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public String getLogo() {
		return logo;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
