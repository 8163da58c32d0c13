/*
 * Holds one coupon as fields with getters, and builds coupons from UseCouponInfo through the
 * static of method. Most fields have setters, but type, typeStr, isNewType and detailInfo have
 * only getters, so of leaves them null. Being Serializable, it can be put in an Intent as long as
 * all its fields stay serializable.
 */
package com.calmetra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One coupon (ConfirmOrderInfo.couponList, MyCouponInfo.list). Passed on in an Intent, so Serializable. open is the expanded state of its row.
 */
public class CouponInfo implements Serializable {

	/**
	 * Kept fixed so serialized forms stay readable across compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String price;
	private String useTime;
	private String applicableScope;
	private String canUseStr;
	private String describe;
	private String isComExpire;
	private String isCanUse;
	private boolean open;
	private String type;
	private String typeStr;
	private String isNewType;
	private String detailInfo;

	/** An order preview's coupons as the coupon choice (ui/shopcart/UseCouponActivity) lists them. */
	public static ArrayList<CouponInfo> of(List<UseCouponInfo> coupons) {
		// Builds a new list with one new CouponInfo per input, in input order. For example, two
		// coupons give a two-entry list in the same order, and an empty input gives an empty list.
		// A null input throws NullPointerException at the loop.
		ArrayList<CouponInfo> list = new ArrayList<CouponInfo>();
		for (UseCouponInfo coupon : coupons) {
			CouponInfo info = new CouponInfo();
			info.setId(coupon.getId());
			info.setPrice(coupon.getPrice());
			info.setUseTime(coupon.getUseTime());
			info.setApplicableScope(coupon.getApplicableScope());
			info.setCanUseStr(coupon.getCanUseStr());
			info.setDescribe(coupon.getDescribe());
			info.setIsCanUse(coupon.getIsCanUse());
			// isComExpire is always set to "0" for converted coupons, whatever the source holds,
			// and open stays false.
			info.setIsComExpire("0");
			list.add(info);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getApplicableScope() {
		return applicableScope;
	}

	public void setApplicableScope(String applicableScope) {
		this.applicableScope = applicableScope;
	}

	public String getCanUseStr() {
		return canUseStr;
	}

	public void setCanUseStr(String canUseStr) {
		this.canUseStr = canUseStr;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getIsComExpire() {
		return isComExpire;
	}

	public void setIsComExpire(String isComExpire) {
		this.isComExpire = isComExpire;
	}

	public String getIsCanUse() {
		return isCanUse;
	}

	public void setIsCanUse(String isCanUse) {
		this.isCanUse = isCanUse;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getType() {
		return type;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public String getIsNewType() {
		return isNewType;
	}

	public String getDetailInfo() {
		return detailInfo;
	}
}
