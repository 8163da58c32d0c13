/*
 * Holds one milk goods with a text id, name, picture URL, spec, price and count. Price and count
 * are strings, so a line total needs the caller to parse them.
 */
package com.calmetra.model;

/**
 * One goods of a milk order (MilkAddOrderList.list).
 */
public class MilkGoodInfo {

	private String id;
	private String name;
	private String url;
	private String spec;
	private String price;
	/**
	 * num is text and may be null; no default count is set here.
	 */
	private String num;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
