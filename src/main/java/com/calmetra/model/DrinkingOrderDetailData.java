/*
 * Groups a title string, a type string, one DrinkingOrderTicketData and a list of
 * DrinkingOrderWaterDetailData, all stored and returned as given.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkingOrderDetailData {
	private String title;
	private String type;
	/**
	 * ticketData and waterData are set independently; nothing here requires either one to be
	 * present or checks them against type.
	 */
	private DrinkingOrderTicketData ticketData;
	private List<DrinkingOrderWaterDetailData> waterData;
	public DrinkingOrderTicketData getTicketData() {
		return ticketData;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public List<DrinkingOrderWaterDetailData> getWaterData() {
		return waterData;
	}
	public void setTicketData(DrinkingOrderTicketData ticketData) {
		this.ticketData = ticketData;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setWaterData(List<DrinkingOrderWaterDetailData> waterData) {
		this.waterData = waterData;
	}
	

}
