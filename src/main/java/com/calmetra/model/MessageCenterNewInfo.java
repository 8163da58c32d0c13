/*
 * Wraps a message-centre reply: a code, a message and the list of entries, stored and returned by
 * reference.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the message centre: one entry per message kind.
 */
public class MessageCenterNewInfo {

	private int code;
	private String msg;
	/**
	 * Null when unset, so callers should iterate only after a null check.
	 */
	private List<MessageCenterNewItem> list;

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

	public List<MessageCenterNewItem> getList() {
		return list;
	}

	public void setList(List<MessageCenterNewItem> list) {
		this.list = list;
	}
}
