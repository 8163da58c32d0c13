/*
 * Combines a code, a message, an isstore string, one ShopDetailInfo and a list of GroupInfo
 * entries in tuanList.
 */
package com.calmetra.model;

import java.util.List;

public class ShopDetailListInfo {
	private int code;
	private String msg;
	/**
	 * isstore sits on this wrapper rather than inside info, so it is read from here and not from
	 * ShopDetailInfo.
	 */
	private String isstore;
	private ShopDetailInfo info;
	private List<GroupInfo> tuanList;

	public int getCode() {
		return code;
	}

	public ShopDetailInfo getInfo() {
		return info;
	}

	public String getIsstore() {
		return isstore;
	}

	public String getMsg() {
		return msg;
	}

	public List<GroupInfo> getTuanList() {
		return tuanList;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(ShopDetailInfo info) {
		this.info = info;
	}

	public void setIsstore(String isstore) {
		this.isstore = isstore;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTuanList(List<GroupInfo> tuanList) {
		this.tuanList = tuanList;
	}

}
