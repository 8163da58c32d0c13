package com.calmetra.model;

/**
 * One shop with its customer-service phone (CustomerServiceInfo.phoneList); as the reply of getPhoneInfo, a phone
 * number's carrier card type (cardid) and area, retcode "1" when it was found.
 */
public class PhoneInfo {

	private String shopId;
	private String shopName;
	private String shopPhone;
	private String shopAddress;
	private int code;
	private String retcode;
	private String errmsg;
	private String cardid;
	private String gamearea;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public int getCode() {
		return code;
	}

	public String getRetcode() {
		return retcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getCardid() {
		return cardid;
	}

	public String getGamearea() {
		return gamearea;
	}
}
