/*
 * Mutable holder of twelve string fields and a list of DrinkingInfo goods, each exposed through a
 * getter and setter that store and return values as given.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkOrderInfo {
	private String address_id;
	private String order_id;
	private String create_date;
	/**
	 * Written only through setConfim, which is the single setter for this field.
	 */
	private String confirm;
	/**
	 * fail_price, foregift and total are strings, so this class does no numeric checking, and any
	 * arithmetic across them must parse each value first.
	 */
	private String fail_price;
	private String status;
	private String foregift;
	private String total;
	private String type;
	private String user_send_time;
	/**
	 * is_now and is_back are strings rather than booleans, so their values are exactly what the
	 * setters were given.
	 */
	private String is_now;
	private String is_back;
	/**
	 * Null until setGoods runs; getGoods then returns that same list object, so edits made through
	 * it change this order.
	 */
	private List<DrinkingInfo> goods;
	public String getAddress_id() {
		return address_id;
	}
	public String getConfirm() {
		return confirm;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getFail_price() {
		return fail_price;
	}
	public String getForegift() {
		return foregift;
	}
	public List<DrinkingInfo> getGoods() {
		return goods;
	}
	public String getIs_back() {
		return is_back;
	}
	public String getIs_now() {
		return is_now;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getStatus() {
		return status;
	}
	public String getTotal() {
		return total;
	}
	public String getType() {
		return type;
	}
	public String getUser_send_time() {
		return user_send_time;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setConfim(String confirm) {
		this.confirm = confirm;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setFail_price(String fail_price) {
		this.fail_price = fail_price;
	}
	public void setForegift(String foregift) {
		this.foregift = foregift;
	}
	public void setGoods(List<DrinkingInfo> goods) {
		this.goods = goods;
	}
	public void setIs_back(String is_back) {
		this.is_back = is_back;
	}
	public void setIs_now(String is_now) {
		this.is_now = is_now;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_send_time(String user_send_time) {
		this.user_send_time = user_send_time;
	}
	
}
