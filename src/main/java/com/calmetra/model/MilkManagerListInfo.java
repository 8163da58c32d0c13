/*
 * Wraps a list of milk order items together with a status code, a message and a count field.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 我的鲜奶列表信息
 */
public class MilkManagerListInfo {
	private int code;
	private String msg;
	/**
	 * cnt is set independently of list, so it need not equal list.size(); nothing here keeps the
	 * two in step.
	 */
	private int cnt;
	private List<MilkManagerListItemInfo> list;
	public int getCnt() {
		return cnt;
	}
	public int getCode() {
		return code;
	}
	public List<MilkManagerListItemInfo> getList() {
		return list;
	}
	public String getMsg() {
		return msg;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setList(List<MilkManagerListItemInfo> list) {
		this.list = list;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
