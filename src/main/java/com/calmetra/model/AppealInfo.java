/*
 * Mutable holder of six strings with one getter and setter per field, and no checks or conversion.
 */
package com.calmetra.model;

public class AppealInfo {

	/**
	 * Every field starts null and stays null until its setter runs.
	 */
	private String status;
	private String logo;
	private String id;
	private String reason;
	/**
	 * Both dates are plain strings, and this class never parses or compares them.
	 */
	private String appealDate;
	private String responseDate;
	
	public String getAppealDate() {
		return appealDate;
	}
	public String getId() {
		return id;
	}
	public String getLogo() {
		return logo;
	}
	public String getReason() {
		return reason;
	}
	public String getResponseDate() {
		return responseDate;
	}
	public String getStatus() {
		return status;
	}
	public void setAppealDate(String appealDate) {
		this.appealDate = appealDate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setResponseDate(String responseDate) {
		this.responseDate = responseDate;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
