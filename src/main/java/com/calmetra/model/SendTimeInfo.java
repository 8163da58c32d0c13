package com.calmetra.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The delivery times of an order group (OrderTypeInfo.sendTimeInfo): the dates, and per date its times. Serializable like OrderTypeInfo.
 */
public class SendTimeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> date;
	private Map<String, List<String>> time;

	public List<String> getDate() {
		return date;
	}

	public void setDate(List<String> date) {
		this.date = date;
	}

	public Map<String, List<String>> getTime() {
		return time;
	}

	public void setTime(Map<String, List<String>> time) {
		this.time = time;
	}
}
