/*
 * Holds one module's data: an int type plus five payload objects (ad, icon, recom, goods, active),
 * each behind a plain getter and setter with no checks, so any mix of them may be set or left
 * null.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ModuleInfo {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Nothing here links type to which payload is filled; setting one payload leaves the other
	 * four unchanged.
	 */
	private int type;
	private AdModuleInfo adData;
	private IconModuleInfo iconData;
	private RecomModuleInfo recomData;
	private GoodsModuleInfo goodsData;
	private ActiveModuleInfo activeData;

	public ActiveModuleInfo getActiveData() {
		return activeData;
	}

	public void setActiveData(ActiveModuleInfo activeData) {
		this.activeData = activeData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AdModuleInfo getAdData() {
		return adData;
	}

	public void setAdData(AdModuleInfo adData) {
		this.adData = adData;
	}

	public IconModuleInfo getIconData() {
		return iconData;
	}

	public void setIconData(IconModuleInfo iconData) {
		this.iconData = iconData;
	}

	public RecomModuleInfo getRecomData() {
		return recomData;
	}

	public void setRecomData(RecomModuleInfo recomData) {
		this.recomData = recomData;
	}

	public GoodsModuleInfo getGoodsData() {
		return goodsData;
	}

	public void setGoodsData(GoodsModuleInfo goodsData) {
		this.goodsData = goodsData;
	}

}
