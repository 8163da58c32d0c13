package com.calmetra.model;

/**
 * One picture of a goods' album (LogoListInfo.list), shown by widget.GoodsLogoDialog.
 */
public class LogoInfo {
	private String logo; //图片地址
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
