/*
 * Pairs a list of EMChatHistory entries with a cursor String; unlike the other wrappers, it has no
 * code or message.
 */
package com.calmetra.model;

import java.util.List;

public class EMChatHistoryInfo {
	private String cursor;

	private List<EMChatHistory> list;

	public String getCursor() {
		return cursor;
	}

	public List<EMChatHistory> getList() {
		return list;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setList(List<EMChatHistory> list) {
		this.list = list;
	}

}
