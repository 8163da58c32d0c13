/*
 * Holds one order as ten Strings and a goods list, and moves it through a Parcel. writeToParcel
 * writes the fields in declared order, the Parcel constructor reads them back in that same order,
 * and CREATOR hands that constructor to the platform.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One order of the old order list (OrderListInfo.list). Parcelable, so an intent carries it to the return request.
 */
public class OrderInfo implements Parcelable {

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

	/**
	 * Empty constructor for building an order with the setters.
	 */
	public OrderInfo() {
	}

	/**
	 * Each readString must match the writeString at the same position in writeToParcel; moving one
	 * line here alone would put, for example, the shop name into sid.
	 */
	protected OrderInfo(Parcel in) {
		orderId = in.readString();
		sid = in.readString();
		shopName = in.readString();
		total = in.readString();
		type = in.readString();
		date = in.readString();
		status = in.readString();
		isClose = in.readString();
		isAppeal = in.readString();
		isReturn = in.readString();
		// Pairs with writeTypedList and rebuilds each entry through OrderGoodsInfo.CREATOR; a null
		// list written there comes back null.
		goodsList = in.createTypedArrayList(OrderGoodsInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(sid);
		dest.writeString(shopName);
		dest.writeString(total);
		dest.writeString(type);
		dest.writeString(date);
		dest.writeString(status);
		dest.writeString(isClose);
		dest.writeString(isAppeal);
		dest.writeString(isReturn);
		dest.writeTypedList(goodsList);
	}

	@Override
	public int describeContents() {
		// 0: the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Lets the platform rebuild an OrderInfo from a Parcel and allocate arrays of it.
	 */
	public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
		@Override
		public OrderInfo createFromParcel(Parcel in) {
			return new OrderInfo(in);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
	};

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
