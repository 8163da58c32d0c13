/*
 * Holds one collector friend's ID, nickname, nickname initial and avatar address as plain strings.
 */
package com.calmetra.model;

/**
 * 藏友具体信息
 */
public class FriendDetailInfo {
	private String aid;//藏友ID
	/**
	 * initial is stored as given and not derived from nickname here, so the two are only
	 * consistent if the source sends them that way.
	 */
	private String initial;//昵称首拼音
	private String nickname;//藏友昵称
	private String photourl;//藏友头像
	public String getAid() {
		return aid;
	}
	public String getInitial() {
		return initial;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setInitial(String initial) {
		this.initial = initial;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	
}
