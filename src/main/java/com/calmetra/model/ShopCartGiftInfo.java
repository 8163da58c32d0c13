/*
 * Plain holder of one gift's name, picture, spec and choiceness, all Strings with getters and
 * setters that do no checks.
 */
package com.calmetra.model;

/**
 * One gift that comes with a goods (cart goods, goods detail).
 */
public class ShopCartGiftInfo {

	private String goodsName;
	private String goodsPic;
	private String goodsSpec;
	/**
	 * Same name and type as the field in the cart goods holder, but the two classes are not
	 * related by inheritance.
	 */
	private String choiceness;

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
}
