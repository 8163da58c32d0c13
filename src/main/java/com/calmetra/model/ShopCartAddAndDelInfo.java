/*
 * Result of adding an item to the cart or removing one from it. It carries a status code and
 * message, plus the cart's count, level, total price, delivery price and free-delivery amount. The
 * count and level are ints that default to 0, and the money values are strings left null until
 * set.
 */
package com.calmetra.model;

/**
 * 功能：购物车添加和删除时返回的信息
 *
 */
public class ShopCartAddAndDelInfo {

    private int code;
    private String msg;
    /**
     * count and level default to 0 when never set, which cannot be told apart from a real zero.
     */
    private int count;//购物车数量
    private int level;//购物车等级
    private String totalPrice;//商品总金额
    private String expressPrice;//快递费
    private String freeExpress;//达到优惠快递费的金额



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
