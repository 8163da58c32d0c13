/*
 * Holds one entry of text fields: a nickname, a photo URL, the identifiers mid, aid and id, a
 * creatdate string and content. Every field is a String with a matching getter and setter. Nothing
 * here parses or checks values, so creatdate stays in whatever text form it was set and any field
 * is null until set.
 */
package com.calmetra.model;

public class AddMeInfo {
	private String nickname;
	private String photoUrl;
	private String mid;
	private String aid;
	private String id;
	private String creatdate;
	private String content;
	
	public String getAid() {
		return aid;
	}
	public String getContent() {
		return content;
	}
	public String getCreatdate() {
		return creatdate;
	}
	public String getId() {
		return id;
	}
	public String getMid() {
		return mid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatdate(String creatdate) {
		this.creatdate = creatdate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	

}
