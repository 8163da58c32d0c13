package com.calmetra.model;

/**
 * One picture of a home recommendation module (RecomModuleInfo.recomInfo).
 */
public class RecomInfo {

	private String id;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
