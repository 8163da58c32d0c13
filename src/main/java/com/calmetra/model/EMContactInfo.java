/*
 * Holds one contact's fields with plain getters and setters; only unReadCount is numeric, so it
 * defaults to 0 when unset while the text fields default to null.
 */
package com.calmetra.model;

/**
 * One chat contact (EMContactListInfo.list) with its last message and unread count.
 */
public class EMContactInfo {

	private String aid;
	private String nickname;
	private String photoUrl;
	private String message;
	private String time;
	/**
	 * As an int it can be summed directly: for example, three contacts with counts 2, 0 and 5 give
	 * 7 unread in all.
	 */
	private int unReadCount;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
}
