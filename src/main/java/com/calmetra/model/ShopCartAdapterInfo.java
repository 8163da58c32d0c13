package com.calmetra.model;

import java.util.List;

/**
 * One row of the cart list, built by ShopCartFragment: type 1 category header, 2 goods, 3 category footer.
 */
public class ShopCartAdapterInfo {

	private int type;
	private int categoryType;
	private String categoryTitle;
	private String goodsId;
	private String cartId;
	private String goodsName;
	private String goodsCount;
	private String goodsPic;
	private String goodsSpec;
	private String choiceness;
	private String goodsPrice;
	private String isSelected;
	private String lapsedGoodsType;
	private List<ShopCartGiftInfo> giftList;
	private String isPresell;
	private String totalPrice;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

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

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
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

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public String getLapsedGoodsType() {
		return lapsedGoodsType;
	}

	public void setLapsedGoodsType(String lapsedGoodsType) {
		this.lapsedGoodsType = lapsedGoodsType;
	}

	public List<ShopCartGiftInfo> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<ShopCartGiftInfo> giftList) {
		this.giftList = giftList;
	}

	public String getIsPresell() {
		return isPresell;
	}

	public void setIsPresell(String isPresell) {
		this.isPresell = isPresell;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
