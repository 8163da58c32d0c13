/*
 * Gathers the data an order screen uses into one object. This covers the shop's identity, flags
 * for whether ordering and self pickup are allowed, the default address, and the usable coupons
 * with their instruction text. It also holds the delivery prices and a RemindInfo with notes and
 * tips. Flags and prices are strings, so callers compare or parse the text themselves. Each field
 * is set on its own, and no setter checks a value or links it to another.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 功能：下单时的信息（默认地址+优惠券+快递费+备注）
 *
 */
public class PlaceOrderInfo {

    private String shopId;
    private String shopName;
    /**
     * This is a string, not a boolean. Its accepted values are decided by whoever fills the
     * object, and nothing here parses it.
     */
    private String isCanPlaceOrder;//是否能下单
    private String canSelfTake;//判断是否可以自提
    /**
     * The code and msg status fields sit beside the order data, so one instance carries both the
     * status and the payload.
     */
    private int code;
    private String msg;
    private MyAddressDetailInfo defaultAddressInfo;
    /**
     * Reached through getList and setList, and null until set.
     */
    private List<UseCouponInfo> list;//可用优惠券列表
    private String couponInstruction;//优惠券说明
    /**
     * Kept apart from expressPrice as an independent string; no comparison against a price
     * threshold happens in this class.
     */
    private String freeExpress;//免费送货价格
    private String expressPrice;//快递费
    private RemindInfo remindInfo;//备注

    public String getCanSelfTake() {
        return canSelfTake;
    }

    public int getCode() {
        return code;
    }

    public String getCouponInstruction() {
        return couponInstruction;
    }

    public MyAddressDetailInfo getDefaultAddressInfo() {
        return defaultAddressInfo;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public String getFreeExpress() {
        return freeExpress;
    }

    public String getIsCanPlaceOrder() {
        return isCanPlaceOrder;
    }

    public List<UseCouponInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public RemindInfo getRemindInfo() {
        return remindInfo;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setCanSelfTake(String canSelfTake) {
        this.canSelfTake = canSelfTake;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCouponInstruction(String couponInstruction) {
        this.couponInstruction = couponInstruction;
    }

    public void setDefaultAddressInfo(MyAddressDetailInfo defaultAddressInfo) {
        this.defaultAddressInfo = defaultAddressInfo;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public void setFreeExpress(String freeExpress) {
        this.freeExpress = freeExpress;
    }

    public void setIsCanPlaceOrder(String isCanPlaceOrder) {
        this.isCanPlaceOrder = isCanPlaceOrder;
    }

    public void setList(List<UseCouponInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRemindInfo(RemindInfo remindInfo) {
        this.remindInfo = remindInfo;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
