/*
 * Holds one group-buy item's full data. It covers shop address, name, phone and coordinates,
 * prices, sales and limits, refund flags, time left, description, logo and a list of GoodsInfo
 * items. Every value is a plain field with its own getter and setter. Nothing in the class derives
 * one field from another, so related values such as the logo and the logo count are kept in step
 * only by whoever fills them in.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 团购信息bean
 */
public class GroupDataInfo {
    /**
     * 地址
     */
    private String address;

    /**
     * 是否过期退
     */
    private String canOverReturn;

    /**
     * 是否随时退
     */
    private String canReturn;

    /**
     * 商品列表
     */
    private List<GoodsInfo> goodsList;

    /**
     * 商品详情
     */
    private String groupContent;

    /**
     * 商品logo
     */
    private String groupLogo;

    /**
     * 商品logo数量
     */
    private int logoCount = 0;

    /**
     * 商品名称
     */
    private String groupName;

    /**
     * 是否关注此团
     */
    private String isAttention;

    /**
     * 是否闪购商品
     */
    private String is_flash;

    /**
     * 剩余时间
     */
    private String lastLong;

    /**
     * 原价
     */
    private String oldPrice;

    /**
     * 商家电话
     */
    private String phone;

    /**
     * 团购价格
     */
    private String price;

    /**
     * 销售限制
     */
    private String sale_limit;

    /**
     * 销售量
     */
    private String sales;

    /**
     * The shop name is kept separately from the shop coordinates and phone; the three are set
     * independently.
     */
    private String shopName;

    /**
     * 店铺坐标
     */
    private String shop_coord;

    /**
     * tag_open is a string that no method in this class reads or interprets.
     */
    private String tag_open;

    
    public String getAddress() {
        return this.address;
    }

    public String getCanOverReturn() {
        return this.canOverReturn;
    }

    public String getCanReturn() {
        return this.canReturn;
    }

    /**
     * Returns the stored list reference, which is null until setGoodsList runs.
     */
    public List<GoodsInfo> getGoodsList() {
        return this.goodsList;
    }

    public String getGroupContent() {
        return this.groupContent;
    }

    public String getGroupLogo() {
        return this.groupLogo;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getIsAttention() {
        return this.isAttention;
    }

    public String getIs_flash() {
        return this.is_flash;
    }

    /**
     * The remaining time is text with no unit fixed here, so callers must parse it before counting
     * down.
     */
    public String getLastLong() {
        return this.lastLong;
    }

    /**
     * Returns 0 until setLogoCount runs; setGroupLogo does not update this count.
     */
    public int getLogoCount() {
        return this.logoCount;
    }

    public String getOldPrice() {
        return this.oldPrice;
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * price and oldPrice are both strings, so any discount calculation must parse both first.
     */
    public String getPrice() {
        return this.price;
    }

    public String getSale_limit() {
        return this.sale_limit;
    }

    public String getSales() {
        return this.sales;
    }

    public String getShopName() {
        return this.shopName;
    }

    public String getShop_coord() {
        return this.shop_coord;
    }

    public String getTag_open() {
        return this.tag_open;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanOverReturn(String canOverReturn) {
        this.canOverReturn = canOverReturn;
    }

    public void setCanReturn(String canReturn) {
        this.canReturn = canReturn;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGroupContent(String groupContent) {
        this.groupContent = groupContent;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setIs_flash(String is_flash) {
        this.is_flash = is_flash;
    }

    public void setLastLong(String lastLong) {
        this.lastLong = lastLong;
    }

    /**
     * Accepts any int, including negatives; no check ties it to groupLogo.
     */
    public void setLogoCount(int logoCount) {
        this.logoCount = logoCount;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSale_limit(String sale_limit) {
        this.sale_limit = sale_limit;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShop_coord(String shop_coord) {
        this.shop_coord = shop_coord;
    }

    public void setTag_open(String tag_open) {
        this.tag_open = tag_open;
    }
}
