/*
 * Holds one card's id, price, pay price and description as Strings, plus a selected flag, with
 * plain getters and setters.
 */
package com.calmetra.model;

import java.io.Serializable;

/**
 * One store card to recharge (RechargeInfo.storeCardList). Passed on in an Intent, so Serializable. selected marks the picked card.
 */
public class StoreCardInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes forms serialized under the old id
	 * fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String cardId;
	private String price;
	private String payPrice;
	private String describe;
	/**
	 * A primitive, so it starts false and is serialized with the rest.
	 */
	private boolean selected;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
