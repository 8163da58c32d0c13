/*
 * Plain holder for a status code, a message and four order fields, all kept as strings.
 */
package com.calmetra.model;

/**
 * 鲜奶信息实体类
 */
public class MilkChangeOrderInfo {

	/* data: {"orderId":634,"type":"test","price":"1000.00","end_date":"2016-01-12"} */
	private int code;
	private String msg;
	private String orderId;  //订单id
	private String type; //订单类型
	/**
	 * Because the amount is text (the sample above shows "1000.00"), callers must parse it before
	 * doing arithmetic.
	 */
	private String price;    //订单金额	
	/**
	 * Kept as an unparsed date string; no format is checked here.
	 */
	private String end_date;
	public int getCode() {
		return code;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getMsg() {
		return msg;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPrice() {
		return price;
	}
	public String getType() {
		return type;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
