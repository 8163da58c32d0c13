/*
 * Pairs one shop's freeExpress and shopType with a flat list of ShopCartNewInfo items, each of
 * which also carries its own copies of those shop fields; nothing here keeps the two copies equal.
 */
package com.calmetra.model;

import java.util.List;

public class ShopCartShopNewInfo {
	private String freeExpress;
	private List<ShopCartNewInfo> list;
	private int shopType;

	public String getFreeExpress() {
		return freeExpress;
	}

	public List<ShopCartNewInfo> getList() {
		return list;
	}

	public int getShopType() {
		return shopType;
	}

	public void setFreeExpress(String freeExpress) {
		this.freeExpress = freeExpress;
	}

	public void setList(List<ShopCartNewInfo> list) {
		this.list = list;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}
}
