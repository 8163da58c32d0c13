/*
 * Holds a list of month strings and a map from String keys to lists of day strings. Both
 * collections are stored by reference with no checks.
 */
package com.calmetra.model;

import java.util.List;
import java.util.Map;

public class BirthdayDateListInfo {
	
	private Map<String, List<String>> day;
	
	private List<String> month;
	

	public Map<String, List<String>> getDay() {
		return day;
	}

	public List<String> getMonth() {
		return month;
	}

	public void setDay(Map<String, List<String>> day) {
		this.day = day;
	}

	public void setMonth(List<String> month) {
		this.month = month;
	}

}
