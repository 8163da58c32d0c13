/*
 * Cart list response: a code, a message, two tip texts for when free delivery is reached or not,
 * and the cart grouped as a list of ShopCartShopInfo. Both tips are stored as given, and choosing
 * which one to use is left to callers.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 功能：购物车列表
 *
 */
public class ShopCartListInfo {

    private int code;
    private String msg;
    private String popTipWithY;//达到免邮时提示
    private String popTipNoWithY;//未达到免邮时提示
    private List<ShopCartShopInfo> list;

    public int getCode() {
        return code;
    }

    public List<ShopCartShopInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getPopTipNoWithY() {
        return popTipNoWithY;
    }

    public String getPopTipWithY() {
        return popTipWithY;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<ShopCartShopInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPopTipNoWithY(String popTipNoWithY) {
        this.popTipNoWithY = popTipNoWithY;
    }

    public void setPopTipWithY(String popTipWithY) {
        this.popTipWithY = popTipWithY;
    }
}
