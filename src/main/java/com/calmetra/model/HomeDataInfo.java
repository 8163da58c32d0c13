/*
 * Wraps a home page reply: a code and message, two shop state flags and a login timeout as text,
 * an int count and the list of modules. Getters return the stored references, and nothing is
 * validated.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of homepage: the modules of the home page and the state of the shop.
 */
public class HomeDataInfo {

	private int code;
	private String msg;
	/**
	 * isFreeze and isMaintain are text flags, so callers compare the strings themselves.
	 */
	private String isFreeze;
	private String isMaintain;
	/**
	 * count is an int that defaults to 0 when unset; it is not derived from list.size() here.
	 */
	private int count;
	private String loginTimeout;
	private List<ModuleInfo> list;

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

	public String getIsFreeze() {
		return isFreeze;
	}

	public void setIsFreeze(String isFreeze) {
		this.isFreeze = isFreeze;
	}

	public String getIsMaintain() {
		return isMaintain;
	}

	public void setIsMaintain(String isMaintain) {
		this.isMaintain = isMaintain;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLoginTimeout() {
		return loginTimeout;
	}

	public void setLoginTimeout(String loginTimeout) {
		this.loginTimeout = loginTimeout;
	}

	public List<ModuleInfo> getList() {
		return list;
	}

	public void setList(List<ModuleInfo> list) {
		this.list = list;
	}
}
