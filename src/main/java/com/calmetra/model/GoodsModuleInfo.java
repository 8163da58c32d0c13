/*
 * Describes one goods section. It has a title or title image, an activity banner with a picture,
 * title and link, a "more" entry made of a title, link, sort id and type, and a list of
 * HomeGoodsInfo items. Every value is a string except the list, and the accessors pass references
 * straight through with no checks.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GoodsModuleInfo {
	
	public static ChangeQuickRedirect changeQuickRedirect;
    private String categoryId;
    private String titleName;
    /**
     * These three activity fields match the ones in ActiveModuleInfo, but they are held here
     * directly rather than as an ActiveModuleInfo object.
     */
    private String activePic;
	private String activeUrl;
	private String activeTitle;
    /**
     * The four "more" fields are read and written separately, and nothing keeps them consistent
     * with each other.
     */
    private String moreTitle;
    private String moreUrl;
    private String moreSortId;
    private String moreType;
    private String titlePic;
    /**
     * Stays null until setGoodsInfo is called, so callers iterating it need to handle that case.
     */
    private List<HomeGoodsInfo> goodsInfo;

	public String getTitlePic() {
		return titlePic;
	}

	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}

	public String getMoreType() {
		return moreType;
	}

	public void setMoreType(String moreType) {
		this.moreType = moreType;
	}

	public String getMoreSortId() {
		return moreSortId;
	}

	public void setMoreSortId(String moreSortId) {
		this.moreSortId = moreSortId;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public String getMoreTitle() {
		return moreTitle;
	}

	public void setMoreTitle(String moreTitle) {
		this.moreTitle = moreTitle;
	}

	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getActivePic() {
		return activePic;
	}
	public void setActivePic(String activePic) {
		this.activePic = activePic;
	}
	public String getActiveUrl() {
		return activeUrl;
	}
	public void setActiveUrl(String activeUrl) {
		this.activeUrl = activeUrl;
	}
	public String getActiveTitle() {
		return activeTitle;
	}
	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}
	public List<HomeGoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(List<HomeGoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
