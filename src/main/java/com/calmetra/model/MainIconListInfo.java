/*
 * Holds a status code, a message, a sort type string and six lists of different element types,
 * stored side by side with no cross-checks. Each getter hands back the very list reference its
 * setter stored, so a caller that edits a returned list changes this object too. Any list that was
 * never set reads as null.
 */
package com.calmetra.model;

import java.util.List;

public class MainIconListInfo {
	/**
	 * Defaults to 0 when never set, so an unset code cannot be told apart from an explicit 0.
	 */
	private int code;
	private String msg; 
	private String sortType;
	private List<MainIconInfo> info;
	private List<ActiveInfo> activeInfo;
	private List<SpecialOfferInfo> specialOfferInfo;
	private List<FruitVegeInfo> fruitVegeInfo;
	private List<HotActiveInfo> hotActiveInfo;
	private List<CommonInfo> commonInfo;
	public List<ActiveInfo> getActiveInfo() {
		return activeInfo;
	}
	public int getCode() {
		return code;
	}
	public List<CommonInfo> getCommonInfo() {
		return commonInfo;
	}
	public List<FruitVegeInfo> getFruitVegeInfo() {
		return fruitVegeInfo;
	}
	public List<HotActiveInfo> getHotActiveInfo() {
		return hotActiveInfo;
	}
	public List<MainIconInfo> getInfo() {
		return info;
	}
	public String getMsg() {
		return msg;
	}
	public String getSortType() {
		return sortType;
	}
	public List<SpecialOfferInfo> getSpecialOfferInfo() {
		return specialOfferInfo;
	}
	public void setActiveInfo(List<ActiveInfo> activeInfo) {
		this.activeInfo = activeInfo;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setCommonInfo(List<CommonInfo> commonInfo) {
		this.commonInfo = commonInfo;
	}
	public void setFruitVegeInfo(List<FruitVegeInfo> fruitVegeInfo) {
		this.fruitVegeInfo = fruitVegeInfo;
	}
	public void setHotActiveInfo(List<HotActiveInfo> hotActiveInfo) {
		this.hotActiveInfo = hotActiveInfo;
	}
	public void setInfo(List<MainIconInfo> info) {
		this.info = info;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public void setSpecialOfferInfo(List<SpecialOfferInfo> specialOfferInfo) {
		this.specialOfferInfo = specialOfferInfo;
	}
}
