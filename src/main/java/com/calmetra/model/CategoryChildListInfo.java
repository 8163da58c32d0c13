/*
 * Groups a list of CategoryInfo children under one parent named by parentid and parentname. The
 * child list is stored by reference, and nothing checks that the children belong to this parent.
 */
package com.calmetra.model;

import java.util.List;

public class CategoryChildListInfo {

	private List<CategoryInfo> child;

	private String parentid;

	private String parentname;

	public List<CategoryInfo> getChild() {
		return child;
	}

	public String getParentid() {
		return parentid;
	}

	public String getParentname() {
		return parentname;
	}

	public void setChild(List<CategoryInfo> child) {
		this.child = child;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

}
