/*
 * Holds an int code, a msg string, a list of date strings, two maps from string keys to string
 * lists, and an int have_is_now that defaults to 0.
 */
package com.calmetra.model;

import java.util.List;
import java.util.Map;

public class DrinkingTimeAndSendIsNowInfo {
	private int code;
	private String msg;
	private List<String> date;
	/**
	 * hour and end share the same map type but are set separately; nothing here requires their
	 * keys to match each other or the entries in date.
	 */
	private Map<String, List<String>> hour;
	private Map<String, List<String>> end;
	private int have_is_now;
	public int getCode() {
		return code;
	}
	public List<String> getDate() {
		return date;
	}
	public Map<String, List<String>> getEnd() {
		return end;
	}
	public int getHave_is_now() {
		return have_is_now;
	}
	public Map<String, List<String>> getHour() {
		return hour;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDate(List<String> date) {
		this.date = date;
	}
	public void setEnd(Map<String, List<String>> end) {
		this.end = end;
	}
	public void setHave_is_now(int have_is_now) {
		this.have_is_now = have_is_now;
	}
	public void setHour(Map<String, List<String>> hour) {
		this.hour = hour;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
