package com.calmetra.model;

import java.util.List;

/**
 * One order of the old order list (OrderListInfo.list).
 */
public class OrderInfo {

	private String orderId;
	private String sid;
	private String shopName;
	private String total;
	private String type;
	private String date;
	private String status;
	private String isClose;
	private String isAppeal;
	private String isReturn;
	private List<OrderGoodsInfo> goodsList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsClose() {
		return isClose;
	}

	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}

	public String getIsAppeal() {
		return isAppeal;
	}

	public void setIsAppeal(String isAppeal) {
		this.isAppeal = isAppeal;
	}

	public String getIsReturn() {
		return isReturn;
	}

	public void setIsReturn(String isReturn) {
		this.isReturn = isReturn;
	}

	public List<OrderGoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}
}
