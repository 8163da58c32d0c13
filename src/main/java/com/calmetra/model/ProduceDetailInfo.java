/*
 * Wraps one ProduceDetail together with a code and a message.
 */
package com.calmetra.model;

/**
 * 
 * 通购产品详情
 * 
 */
public class ProduceDetailInfo {
	/**
	 * The field is named Info with a capital letter, so setInfo can assign it without this.
	 * because the lowercase parameter does not shadow it.
	 */
	private ProduceDetail Info;
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public ProduceDetail getInfo() {
		return Info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(ProduceDetail info) {
		Info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
