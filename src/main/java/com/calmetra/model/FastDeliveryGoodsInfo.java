/*
 * Mutable holder for a code, a msg, an int cnt and a list of FastDeliveryGoodsDetailInfo items,
 * with one getter and setter per field.
 */
package com.calmetra.model;

import java.util.List;

public class FastDeliveryGoodsInfo {
    private int code;
    private String msg;
    /**
     * cnt is set apart from list, so nothing here keeps it equal to list.size(); it starts at 0.
     */
    private int cnt;
    private List<FastDeliveryGoodsDetailInfo> list;

    public int getCnt() {
        return cnt;
    }

    public int getCode() {
        return code;
    }

    public List<FastDeliveryGoodsDetailInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<FastDeliveryGoodsDetailInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
