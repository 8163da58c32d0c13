/*
 * Holds a code, a message, a list of ShopCommentInfo entries and four counts: cnt plus cntgood,
 * cntmiddel and cntbad.
 */
package com.calmetra.model;

import java.util.List;

public class ShopCommentListInfo {
	private int code;
	private String msg;
	/**
	 * The three counts are stored as given; the class neither sums them nor checks them against
	 * cnt, so with 5 good, 2 middle and 1 bad it may still hold any cnt.
	 */
	private int cntgood;
	private int cntmiddel;
	private int cntbad;
	private int cnt;
	private List<ShopCommentInfo> info;

	public int getCnt() {
		return cnt;
	}

	public int getCntbad() {
		return cntbad;
	}

	public int getCntgood() {
		return cntgood;
	}

	public int getCntmiddel() {
		return cntmiddel;
	}

	public int getCode() {
		return code;
	}

	public List<ShopCommentInfo> getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void setCntbad(int cntbad) {
		this.cntbad = cntbad;
	}

	public void setCntgood(int cntgood) {
		this.cntgood = cntgood;
	}

	public void setCntmiddel(int cntmiddel) {
		this.cntmiddel = cntmiddel;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(List<ShopCommentInfo> info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
