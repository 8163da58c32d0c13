/*
 * Holds four strings, id, price, ticket_name and ticket_desc, and stores and returns each one
 * unchanged.
 */
package com.calmetra.model;

public class DrinkingTicketDetailInfo {
	private String id;
	/**
	 * price is a string, so any comparison or total needs parsing, and it is null before setPrice
	 * runs.
	 */
	private String price;
	private String ticket_name;
	private String ticket_desc;
	public String getId() {
		return id;
	}
	public String getPrice() {
		return price;
	}
	public String getTicket_desc() {
		return ticket_desc;
	}
	public String getTicket_name() {
		return ticket_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTicket_desc(String ticket_desc) {
		this.ticket_desc = ticket_desc;
	}
	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}
	
}
