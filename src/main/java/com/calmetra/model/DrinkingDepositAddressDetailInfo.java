/*
 * Mutable holder of nine string fields and a bucket list of DrinkingDepositBucketItemInfo, each
 * stored and returned as given.
 */
package com.calmetra.model;

import java.util.List;

public class DrinkingDepositAddressDetailInfo {
	/**
	 * aid, id and address_id are three separate fields that nothing here links or compares, so
	 * each must be set on its own.
	 */
	private String aid;
	private String id;
	private String address_id;
	private String full_name;
	private String create_date;
	/**
	 * These field names begin with get, so their accessors are getGetname, setGetname, getGetphone
	 * and setGetphone.
	 */
	private String getname;
	private String getphone;
	/**
	 * alltotal is a string that is not computed from bucket; it holds whatever setAlltotal
	 * received.
	 */
	private String alltotal;
	private String address;
	/**
	 * Null until setBucket runs; getBucket returns the same list object, not a copy.
	 */
	private List<DrinkingDepositBucketItemInfo> bucket;
	public String getAddress() {
		return address;
	}
	public String getAddress_id() {
		return address_id;
	}
	public String getAid() {
		return aid;
	}
	public String getAlltotal() {
		return alltotal;
	}
	public List<DrinkingDepositBucketItemInfo> getBucket() {
		return bucket;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getFull_name() {
		return full_name;
	}
	public String getGetname() {
		return getname;
	}
	public String getGetphone() {
		return getphone;
	}
	public String getId() {
		return id;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setAlltotal(String alltotal) {
		this.alltotal = alltotal;
	}
	public void setBucket(List<DrinkingDepositBucketItemInfo> bucket) {
		this.bucket = bucket;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	public void setGetname(String getname) {
		this.getname = getname;
	}
	public void setGetphone(String getphone) {
		this.getphone = getphone;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
