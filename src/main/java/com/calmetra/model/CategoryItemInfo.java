package com.calmetra.model;

/**
 * One child category of a category page (CategoryInfo.categoryInfo). selected marks the current tab; count is how
 * many goods it holds (a category popup's cell, FastDeliveryCategoryPopItemAdapter).
 */
public class CategoryItemInfo {

	private String id;
	private String name;
	private boolean selected;
	private String count;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
