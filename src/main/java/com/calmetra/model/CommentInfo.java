/*
 * Mutable holder of twelve string fields, with getters and setters that store and return values as
 * given.
 */
package com.calmetra.model;

public class CommentInfo {
	private String sid;
	private String goods_id;
	private String orderId;
	/**
	 * d_nums, d_price and o_order_price are strings like every other field, so this class does no
	 * numeric checks on them.
	 */
	private String d_nums;
	private String d_price;
	/**
	 * Read and written only through getO_sname and setO_sname, whose names differ from the field
	 * name, so bean-style property lookup finds it as o_sname.
	 */
	private String sname;
	private String mid;
	/**
	 * is_commen is a string rather than a boolean, so it holds exactly what the setter received.
	 */
	private String is_commen;
	private String goods_name;
	private String pic;
	private String type;
	private String o_order_price;
	public String getD_nums() {
		return d_nums;
	}
	public String getD_price() {
		return d_price;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getIs_commen() {
		return is_commen;
	}
	public String getMid() {
		return mid;
	}
	public String getO_order_price() {
		return o_order_price;
	}
	public String getO_sname() {
		return sname;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPic() {
		return pic;
	}
	public String getSid() {
		return sid;
	}
	public String getType() {
		return type;
	}
	public void setD_nums(String d_nums) {
		this.d_nums = d_nums;
	}
	public void setD_price(String d_price) {
		this.d_price = d_price;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setIs_commen(String is_commen) {
		this.is_commen = is_commen;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setO_order_price(String o_order_price) {
		this.o_order_price = o_order_price;
	}
	public void setO_sname(String sname) {
		this.sname = sname;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
