/*
 * Mutable holder of cart-level figures beside code and msg: three price-like values kept as
 * Strings and two ints, level and count. No method computes or checks anything; each one only
 * reads or writes a single field.
 */
package com.calmetra.model;

public class FastDeliveryShopingCart {
    private int code;
    private String msg;
    /**
     * totalPrice, freeExpress and expressPrice are Strings, so comparing or adding them needs
     * parsing first; for example "10.5" must become 10.5 before it can join any sum.
     */
    private String totalPrice;
    private String freeExpress;
    private String expressPrice;
    /**
     * level and count stay 0 until their setters run.
     */
    private int level;
    private int count;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public String getFreeExpress() {
        return freeExpress;
    }

    public int getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public void setFreeExpress(String freeExpress) {
        this.freeExpress = freeExpress;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
