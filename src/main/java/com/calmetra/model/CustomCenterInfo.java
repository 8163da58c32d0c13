/*
 * Holds two text fields, phone and mail, with plain getters and setters; each stays null until
 * set.
 */
package com.calmetra.model;

/**
 * The customer-centre contacts (CustomListInfo.info).
 */
public class CustomCenterInfo {

	private String phone;
	private String mail;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
