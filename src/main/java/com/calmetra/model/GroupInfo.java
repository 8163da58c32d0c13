/*
 * Holds one followed group-buy entry: its ID, its price and a description string.
 */
package com.calmetra.model;

/**
 * 关注的所有产品Info
 */
public class GroupInfo {
	/**
	 * The price is kept as a string, so it must be parsed before any arithmetic or numeric sort.
	 */
	private String groupPrice;// 团购价格
	private String purchaseId;// 团购Id
	private String purchaseInfo;// 团购信息
	public String getGroupPrice() {
		return groupPrice;
	}
	public String getPurchaseId() {
		return purchaseId;
	}
	public String getPurchaseInfo() {
		return purchaseInfo;
	}
	public void setGroupPrice(String groupPrice) {
		this.groupPrice = groupPrice;
	}
	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}
	public void setPurchaseInfo(String purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}
	
}
