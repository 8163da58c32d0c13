/*
 * Holds an int code, a msg string, an oid string and a total string, with no list; total is a
 * string, so any numeric use needs parsing.
 */
package com.calmetra.model;

public class DrinkingWaterAddOrderInfo {
	private int code;
	private String msg;
	private String oid;
	private String total;
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public String getOid() {
		return oid;
	}
	public String getTotal() {
		return total;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
}
