/*
 * Holds one listed goods as text fields plus a boolean empty. Stock and presell states are text,
 * while empty is a real boolean that defaults to false, so every object is a normal row until
 * setEmpty(true) marks it.
 */
package com.calmetra.model;

/**
 * One goods of a goods list (home modules, categories, search, recommendations). empty marks the placeholder row of an empty list.
 */
public class HomeGoodsInfo {

	private String id;
	private String name;
	private String pic;
	/**
	 * The price is text and is never parsed here.
	 */
	private String price;
	private String spec;
	private String choiceness;
	private String isHaveStock;
	private String isPresell;
	/**
	 * The field is named empty with an isEmpty getter, which by the JavaBeans convention gives a
	 * boolean property named empty; a placeholder row may leave every text field null.
	 */
	private boolean empty;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getChoiceness() {
		return choiceness;
	}

	public void setChoiceness(String choiceness) {
		this.choiceness = choiceness;
	}

	public String getIsHaveStock() {
		return isHaveStock;
	}

	public void setIsHaveStock(String isHaveStock) {
		this.isHaveStock = isHaveStock;
	}

	public String getIsPresell() {
		return isPresell;
	}

	public void setIsPresell(String isPresell) {
		this.isPresell = isPresell;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
}
