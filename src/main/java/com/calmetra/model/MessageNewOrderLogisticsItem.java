/*
 * Holds one order or logistics message: the order id it refers to, a time, a title and content.
 * All are text and null until set, and nothing parses the time.
 */
package com.calmetra.model;

/**
 * One order / logistics message (MessageNewOrderLogisticsInfo.list).
 */
public class MessageNewOrderLogisticsItem {

	private String orderId;
	private String time;
	private String title;
	private String content;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
