/*
 * Holds one comment entry as seven String fields (add_time, addcommen, aname, has_add_commen,
 * mcont, mtime, star), each with a plain getter and setter.
 */
package com.calmetra.model;

public class ShopCommentInfo {
	private String add_time;
	private String addcommen;
	private String aname;
	/**
	 * has_add_commen is stored independently of addcommen; nothing here keeps the two consistent,
	 * so a caller reading one should not assume the other.
	 */
	private String has_add_commen;
	private String mcont;
	private String mtime;
	/**
	 * star is text; parse it before comparing or averaging.
	 */
	private String star;

	public String getAdd_time() {
		return add_time;
	}

	public String getAddcommen() {
		return addcommen;
	}

	public String getAname() {
		return aname;
	}

	public String getHas_add_commen() {
		return has_add_commen;
	}

	public String getMcont() {
		return mcont;
	}

	public String getMtime() {
		return mtime;
	}

	public String getStar() {
		return star;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAddcommen(String addcommen) {
		this.addcommen = addcommen;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public void setHas_add_commen(String has_add_commen) {
		this.has_add_commen = has_add_commen;
	}

	public void setMcont(String mcont) {
		this.mcont = mcont;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public void setStar(String star) {
		this.star = star;
	}

}
