/*
 * Holds one cart line as goodsId, name, price and count, all strings.
 */
package com.calmetra.model;

/**
 * 外卖购物车
 * 
 * 
 */
public class TakeoutCountInfo {

	private String goodsId;
	private String name;
	private String price;
	/**
	 * price and count are text; a line total such as "2.5" times "3" giving 7.5 needs both parsed
	 * first.
	 */
	private String count;

	public String getCount() {
		return count;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
