package com.calmetra.model;

/**
 * One history entry of a milk order (MilkManagerDetailInfo.historyList).
 */
public class MilkHistoryInfo {

	private String date;
	private String content;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
