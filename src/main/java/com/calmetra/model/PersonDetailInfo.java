/*
 * Plain holder of five profile Strings, each with a getter and setter that store and return values
 * unchanged, null included.
 */
package com.calmetra.model;

/**
 * The profile of the user (PersonInfo.info).
 */
public class PersonDetailInfo {

	private String aname;
	private String nickname;
	private String aphone;
	private String email;
	/**
	 * Kept as a String; no date format is checked or parsed here.
	 */
	private String birthday;

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAphone() {
		return aphone;
	}

	public void setAphone(String aphone) {
		this.aphone = aphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
