/*
 * Plain holder of one sort order's id and name, both Strings with getters and setters that do no
 * checks.
 */
package com.calmetra.model;

/**
 * One sort order of the fast-delivery page (FastDeliveryCategoryInfo.sortList).
 */
public class SortItemInfo {

	private String sortId;
	private String sortName;

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
}
