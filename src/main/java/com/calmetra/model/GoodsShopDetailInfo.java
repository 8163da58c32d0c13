/*
 * Carries one shop's detail response. It holds a status code and message, contact and location
 * text, rating and level, a follow flag, a list of DiscountInfo activities and a list of
 * recommended GoodsShortInfo items. Every field has a plain getter and setter; lists are stored
 * and returned by reference.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 商家详细信息Info
 */
public class GoodsShopDetailInfo {
    private String address;
    /**
     * The int status code starts at 0 until setCode runs, so 0 cannot show whether a code was ever
     * set.
     */
    private int code;
    /**
     * The count is a string, and this class does not say what it counts; parse it before numeric
     * use.
     */
    private String count;
    /**
     * 店铺活动列表
     */
    private List<DiscountInfo> discountList;
    /**
     * Distance is unparsed text with no unit fixed here.
     */
    private String distance;
    /**
     * The follow state is a string flag whose values are not fixed by this class.
     */
    private String isAttention;
    private String msg;
    private String phone;
    /**
     * rate and star are both strings; compare or average them only after parsing.
     */
    private String rate;
    /**
     * 店铺推荐商品列表
     */
    private List<GoodsShortInfo> recommend;
    /**
     * shopAid is the shop identifier, kept separate from the display name shopname.
     */
    private String shopAid;
    private String shoplevel;
    private String shoplogo;
    private String shopname;
    private String star;

    public String getAddress() {
        return this.address;
    }

    public int getCode() {
        return this.code;
    }

    public String getCount() {
        return this.count;
    }

    /**
     * May return null when no activity list was set; callers iterating it should check first.
     */
    public List<DiscountInfo> getDiscountList() {
        return this.discountList;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getIsAttention() {
        return this.isAttention;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getRate() {
        return this.rate;
    }

    /**
     * Returns the same list passed to setRecommend, not a copy.
     */
    public List<GoodsShortInfo> getRecommend() {
        return this.recommend;
    }

    public String getShopAid() {
        return this.shopAid;
    }

    public String getShoplevel() {
        return this.shoplevel;
    }

    public String getShoplogo() {
        return this.shoplogo;
    }

    public String getShopname() {
        return this.shopname;
    }

    public String getStar() {
        return this.star;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDiscountList(List<DiscountInfo> discountList) {
        this.discountList = discountList;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRecommend(List<GoodsShortInfo> recommend) {
        this.recommend = recommend;
    }

    public void setShopAid(String shopAid) {
        this.shopAid = shopAid;
    }

    public void setShoplevel(String shoplevel) {
        this.shoplevel = shoplevel;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
