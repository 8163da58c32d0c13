/*
 * Holds five string fields, and each one is set and read unchanged through its own accessor pair.
 */
package com.calmetra.model;

public class CheckCommentInfo {
	private String aname;
	private String mcont;
	private String mpid;
	private String mtime;
	/**
	 * star is kept as a string, so any numeric use of it needs parsing first.
	 */
	private String star;
	
	public String getAname() {
		return aname;
	}
	public String getMcont() {
		return mcont;
	}
	public String getMpid() {
		return mpid;
	}
	public String getMtime() {
		return mtime;
	}
	public String getStar() {
		return star;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	public void setMcont(String mcont) {
		this.mcont = mcont;
	}
	public void setMpid(String mpid) {
		this.mpid = mpid;
	}
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}
	public void setStar(String star) {
		this.star = star;
	}
	
	
}
