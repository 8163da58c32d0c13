/*
 * Mutable holder for code and msg, an addExpress string, a float distance and a list of
 * JoinShopDetailInfo entries; it implements Serializable, so a whole instance can go through Java
 * serialization.
 */
package com.calmetra.model;

import java.io.Serializable;
import java.util.List;

public class JoinShopInfo implements Serializable{
    private int code;
    private String msg;

    private String addExpress;
    /**
     * A float keeps only about seven significant digits, so a value such as 1234.5678 may not be
     * held exactly.
     */
    private float distance;	//两个店铺的距离
    /**
     * Serializing this object also serializes list, so that only succeeds if each
     * JoinShopDetailInfo is itself serializable.
     */
    private List<JoinShopDetailInfo> list;

    public String getAddExpress() {
        return addExpress;
    }

    public int getCode() {
        return code;
    }

    public float getDistance() {
        return distance;
    }

    public List<JoinShopDetailInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setAddExpress(String addExpress) {
        this.addExpress = addExpress;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setList(List<JoinShopDetailInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
