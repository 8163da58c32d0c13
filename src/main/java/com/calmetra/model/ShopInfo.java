/*
 * Holds one shop with id, name, picture, address and its area polygons, with getters and setters
 * that do no checks.
 */
package com.calmetra.model;

import java.util.List;

/**
 * One shop (ShopListInfo.list) with its delivery areas: fenceList holds one polygon per area.
 */
public class ShopInfo {

	private String shopId;
	private String shopName;
	private String shopPic;
	private String shopAddress;
	/**
	 * A list of lists: the outer index picks an area and the inner list holds that area's points,
	 * so a shop with two areas has two inner lists.
	 */
	private List<List<FenceItemInfo>> fenceList;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPic() {
		return shopPic;
	}

	public void setShopPic(String shopPic) {
		this.shopPic = shopPic;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public List<List<FenceItemInfo>> getFenceList() {
		return fenceList;
	}

	public void setFenceList(List<List<FenceItemInfo>> fenceList) {
		this.fenceList = fenceList;
	}
}
