package com.calmetra.model;

/**
 * One child category of a fast-delivery category (FastCategoryInfo.childList).
 */
public class ChildCategoryInfo {

	private String id;
	private String name;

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
}
