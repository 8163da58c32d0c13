/*
 * Carries only a category name, which is null until setName stores it.
 */
package com.calmetra.model;

/**
 * One category (GoodsCategoryInfo.category).
 */
public class GoodsCategoryDetail {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
