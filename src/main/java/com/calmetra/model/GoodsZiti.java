/*
 * Carries a self-pickup answer: a status code, a message and the pickup flag.
 */
package com.calmetra.model;

/**
 * 商品是否支持自提
 */
public class GoodsZiti {
	private int code;// 返回码
	/**
	 * The flag is a string whose accepted values are not defined in this class.
	 */
	private String is_not_since;// 是否支持自提
	private String msg;// 提示信息
	public int getCode() {
		return code;
	}
	public String getIs_not_since() {
		return is_not_since;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setIs_not_since(String is_not_since) {
		this.is_not_since = is_not_since;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
