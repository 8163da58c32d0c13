/*
 * Collects one goods detail reply as plain fields: a numeric code, text fields for names, prices
 * and flags, an image list, a gift list and two recommendation blocks. Getters hand back the
 * stored references, so a caller that changes a returned list changes this object. Nothing
 * validates, copies or parses a value; every object field stays null and code stays 0 until set.
 */
package com.calmetra.model;

import java.util.List;

/**
 * Reply of the goods detail.
 */
public class GoodsDetailInfo {

	/**
	 * Defaults to 0 when never set, so an unset reply and a reply with code 0 look alike.
	 */
	private int code;
	private String msg;
	/**
	 * Picture addresses in list order; null when unset, which differs from an empty list.
	 */
	private List<String> images;
	private String goodsName;
	/**
	 * Flags and counts such as isPresell, presellCount and isHaveStore are kept as text, so a
	 * caller compares or parses them itself.
	 */
	private String isPresell;
	private String presellCount;
	private String presellTime;
	private String goodsSpec;
	private String choiceness;
	/**
	 * The price stays a String; any arithmetic needs the caller to parse it, which this class
	 * never does.
	 */
	private String price;
	private String produceArea;
	private List<ShopCartGiftInfo> giftInfo;
	/**
	 * Both recommendation blocks share the DetailRecomInfo type, and either may be null
	 * independently of the other.
	 */
	private DetailRecomInfo recommendInfo;
	private DetailRecomInfo outStockRecomInfo;
	/**
	 * The cart count is text, not an int, unlike code.
	 */
	private String shopCartCnt;
	private String goodDetailUrl;
	private String isHaveStore;
	private String shareUrl;
	private String shareTitle;
	private String shareDescribe;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getIsPresell() {
		return isPresell;
	}

	public void setIsPresell(String isPresell) {
		this.isPresell = isPresell;
	}

	public String getPresellCount() {
		return presellCount;
	}

	public void setPresellCount(String presellCount) {
		this.presellCount = presellCount;
	}

	public String getPresellTime() {
		return presellTime;
	}

	public void setPresellTime(String presellTime) {
		this.presellTime = presellTime;
	}

	public String getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	public String getChoiceness() {
		return choiceness;
	}

	public void setChoiceness(String choiceness) {
		this.choiceness = choiceness;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProduceArea() {
		return produceArea;
	}

	public void setProduceArea(String produceArea) {
		this.produceArea = produceArea;
	}

	public List<ShopCartGiftInfo> getGiftInfo() {
		return giftInfo;
	}

	public void setGiftInfo(List<ShopCartGiftInfo> giftInfo) {
		this.giftInfo = giftInfo;
	}

	public DetailRecomInfo getRecommendInfo() {
		return recommendInfo;
	}

	public void setRecommendInfo(DetailRecomInfo recommendInfo) {
		this.recommendInfo = recommendInfo;
	}

	public DetailRecomInfo getOutStockRecomInfo() {
		return outStockRecomInfo;
	}

	public void setOutStockRecomInfo(DetailRecomInfo outStockRecomInfo) {
		this.outStockRecomInfo = outStockRecomInfo;
	}

	public String getShopCartCnt() {
		return shopCartCnt;
	}

	public void setShopCartCnt(String shopCartCnt) {
		this.shopCartCnt = shopCartCnt;
	}

	public String getGoodDetailUrl() {
		return goodDetailUrl;
	}

	public void setGoodDetailUrl(String goodDetailUrl) {
		this.goodDetailUrl = goodDetailUrl;
	}

	public String getIsHaveStore() {
		return isHaveStore;
	}

	public void setIsHaveStore(String isHaveStore) {
		this.isHaveStore = isHaveStore;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDescribe() {
		return shareDescribe;
	}

	public void setShareDescribe(String shareDescribe) {
		this.shareDescribe = shareDescribe;
	}
}
