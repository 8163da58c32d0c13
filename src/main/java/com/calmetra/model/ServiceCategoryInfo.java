/*
 * Plain holder of one category's id, name, new count and total, all Strings with getters and
 * setters that do no checks.
 */
package com.calmetra.model;

/**
 * One local-service category (ServiceCategoryListInfo.list).
 */
public class ServiceCategoryInfo {

	private String id;
	private String name;
	/**
	 * Kept as text, like total below; no sum or comparison happens in this class.
	 */
	private String newNum;
	private String total;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewNum() {
		return newNum;
	}

	public void setNewNum(String newNum) {
		this.newNum = newNum;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
