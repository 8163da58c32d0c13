/*
 * Holds four text fields of a gift, each null until its setter runs; getters return the stored
 * reference unchanged, and nothing here checks or parses a value.
 */
package com.calmetra.model;

import java.io.Serializable;

/**
 * One gift of a goods of an order (GoodsInfo.giftList). Serializable like GoodsInfo.
 */
public class GiftInfo implements Serializable {

	/**
	 * Kept fixed so a serialized gift list stays readable while the fields stay compatible;
	 * without it Java would derive an id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String goodsPic;
	private String goodsName;
	private String goodsSpec;
	private String choiceness;

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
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
