/*
 * Holds one shop's details as fourteen String fields: ids, name, address, coordinates, a takeout
 * marker, phone, url and rating figures such as avg, eval_good, eval_volume, level, star and pv.
 * Accessors store and return values unchanged, so no field is parsed, trimmed or checked.
 */
package com.calmetra.model;

public class ShopDetailInfo {
	private String sid;
	private String uid;
	private String sname;
	private String address;
	/**
	 * shop_coord is a single string; splitting it into its parts is left to the caller.
	 */
	private String shop_coord;
	/**
	 * istakeout is a string marker with no allowed values defined here.
	 */
	private String istakeout;
	private String service_tel;
	private String url;
	/**
	 * avg, eval_good, eval_volume, level, star and pv are numbers kept as text; compare them after
	 * parsing, since "100" sorts before "99" as a string.
	 */
	private String avg;
	private String eval_good;
	private String eval_volume;
	private String level;
	private String star;
	private String pv;

	public String getAddress() {
		return address;
	}

	public String getAvg() {
		return avg;
	}

	public String getEval_good() {
		return eval_good;
	}

	public String getEval_volume() {
		return eval_volume;
	}

	public String getIstakeout() {
		return istakeout;
	}

	public String getLevel() {
		return level;
	}

	public String getPv() {
		return pv;
	}

	public String getService_tel() {
		return service_tel;
	}

	public String getShop_coord() {
		return shop_coord;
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

	public String getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public void setEval_good(String eval_good) {
		this.eval_good = eval_good;
	}

	public void setEval_volume(String eval_volume) {
		this.eval_volume = eval_volume;
	}

	public void setIstakeout(String istakeout) {
		this.istakeout = istakeout;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public void setService_tel(String service_tel) {
		this.service_tel = service_tel;
	}

	public void setShop_coord(String shop_coord) {
		this.shop_coord = shop_coord;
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

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
