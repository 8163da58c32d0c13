/*
 * Holds one ordered goods with its ids, display text, price and count as Strings, plus a list of
 * gifts. Because the whole object is serialized, the list put in giftList must itself be a
 * serializable List of GiftInfo, which is Serializable; otherwise writing this object throws
 * NotSerializableException. Getters and setters store and return references without copying.
 */
package com.calmetra.model;

import java.io.Serializable;
import java.util.List;

/**
 * One goods of an order (OrderTypeInfo.goodsList, AllOrderItemInfo.goodsInfo). Lists of it are passed on in Intents, so Serializable.
 */
public class GoodsInfo implements Serializable {

	/**
	 * Kept fixed so serialized goods lists still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String goodsId;
	private String cartId;
	private String goodsName;
	private String goodsPic;
	/**
	 * goodsPrice and goodsCount are text, so a line total needs parsing outside this class.
	 */
	private String goodsPrice;
	private String goodsCount;
	private String goodsSpec;
	private String choiceness;
	/**
	 * Null until set, so readers must check it before iterating.
	 */
	private List<GiftInfo> giftList;
	/**
	 * The three share fields repeat those on GoodsDetailInfo and are filled separately; nothing
	 * here copies them across.
	 */
	private String shareUrl;
	private String shareTitle;
	private String shareDescribe;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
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

	public List<GiftInfo> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<GiftInfo> giftList) {
		this.giftList = giftList;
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
