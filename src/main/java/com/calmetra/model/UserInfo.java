/*
 * Holds one reply: status code and message plus photo url, phone, sex and birthday, each a String
 * with a getter and setter.
 */
package com.calmetra.model;

/**
 * Reply of getUserInfo: the profile of the user.
 */
public class UserInfo {

	private int code;
	private String msg;
	private String photoUrl;
	private String phone;
	/**
	 * sex and birthday are free text here; nothing in this class checks their values or format.
	 */
	private String sex;
	private String birthday;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
