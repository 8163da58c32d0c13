/*
 * Describes one nearby food shop. It holds pricing, sales, rating, service flags, coordinates and
 * logo, all as strings behind plain getters and setters, with no parsing or validation.
 */
package com.calmetra.model;

/**
 * 附近的美食信息
 */
public class FoodInfo {
	/**
	 * The per-customer price is text, so callers doing arithmetic must parse it and handle text
	 * that is not a number.
	 */
	private String avg;// 客单价
	/**
	 * The review count is a string even though it is a count; parse it before comparing or
	 * summing.
	 */
	private String eval_volume;// 总评论数
	/**
	 * This and the other service flags below are strings. This class does not fix their allowed
	 * values, so branch only on values the data source actually sends.
	 */
	private String fakefortriplerefund;// 虚假赔三倍
	private String guaranteed;// 保证金
	private String istakeout;// 是否支持外卖
	private String istuan;// 是否是原创团购
	private String level;// 店铺等级
	private String lightdelivery;// 闪电送
	private String noreasonforseven;// 七天包退
	/**
	 * Monthly sales is stored as text, like the review count, and needs parsing before numeric
	 * use.
	 */
	private String sale_volume;// 月销量
	/**
	 * Coordinates are kept as one unparsed string; any splitting or range checking is left to
	 * callers.
	 */
	private String shop_coord;// 店铺坐标
	private String shop_type;// 店铺类型
	/**
	 * sid is the shop key, kept apart from sname, so two shops with the same name still differ by
	 * sid.
	 */
	private String sid;// 店铺ID
	private String sname;// 店铺名称
	/**
	 * The overall rating is a string here, while MyAttentionShopInfo stores its star rating as an
	 * int; convert when moving values between them.
	 */
	private String star;// 店铺总评分
	private String truthful;// 信誉度
	/**
	 * Despite the field name, this holds the shop logo address, per its comment.
	 */
	private String url;// 店铺logo
	public String getAvg() {
		return avg;
	}
	public String getEval_volume() {
		return eval_volume;
	}
	public String getFakefortriplerefund() {
		return fakefortriplerefund;
	}
	public String getGuaranteed() {
		return guaranteed;
	}
	public String getIstakeout() {
		return istakeout;
	}
	public String getIstuan() {
		return istuan;
	}
	public String getLevel() {
		return level;
	}
	public String getLightdelivery() {
		return lightdelivery;
	}
	public String getNoreasonforseven() {
		return noreasonforseven;
	}
	public String getSale_volume() {
		return sale_volume;
	}
	public String getShop_coord() {
		return shop_coord;
	}
	public String getShop_type() {
		return shop_type;
	}
	public String getSid() {
		return sid;
	}
	public String getSname() {
		return sname;
	}
	public String getStar() {
		return star;
	}
	public String getTruthful() {
		return truthful;
	}
	public String getUrl() {
		return url;
	}
	public void setAvg(String avg) {
		this.avg = avg;
	}
	public void setEval_volume(String eval_volume) {
		this.eval_volume = eval_volume;
	}
	public void setFakefortriplerefund(String fakefortriplerefund) {
		this.fakefortriplerefund = fakefortriplerefund;
	}
	public void setGuaranteed(String guaranteed) {
		this.guaranteed = guaranteed;
	}
	public void setIstakeout(String istakeout) {
		this.istakeout = istakeout;
	}
	public void setIstuan(String istuan) {
		this.istuan = istuan;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLightdelivery(String lightdelivery) {
		this.lightdelivery = lightdelivery;
	}
	public void setNoreasonforseven(String noreasonforseven) {
		this.noreasonforseven = noreasonforseven;
	}
	public void setSale_volume(String sale_volume) {
		this.sale_volume = sale_volume;
	}
	public void setShop_coord(String shop_coord) {
		this.shop_coord = shop_coord;
	}
	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public void setTruthful(String truthful) {
		this.truthful = truthful;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
