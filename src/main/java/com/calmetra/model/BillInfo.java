package com.calmetra.model;

import java.util.List;

/**
 * Reply of the balance / integral records: one page of records and the total count.
 */
public class BillInfo {

	private int code;
	private String msg;
	private String cnt;
	private List<BillItemInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public List<BillItemInfo> getList() {
		return list;
	}

	public void setList(List<BillItemInfo> list) {
		this.list = list;
	}
}
