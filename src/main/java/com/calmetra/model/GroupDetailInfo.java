/*
 * Wraps one GroupDataInfo together with a status code and a message.
 */
package com.calmetra.model;

/**
 * 团购详细信息Info
 */
public class GroupDetailInfo {
	/**
	 * The code starts at 0 until setCode runs.
	 */
	private int code;// 返回码
	/**
	 * info stays null until set, so callers should check it before reading group data.
	 */
	private GroupDataInfo info;// 团购详细数据Info
	private String msg;// 返回信息提示
	public int getCode() {
		return code;
	}
	public GroupDataInfo getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setInfo(GroupDataInfo info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
