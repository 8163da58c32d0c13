/*
 * Mutable holder for a code, a msg and a list of FriendItemInfo entries stored under the name
 * info.
 */
package com.calmetra.model;

import java.util.List;

public class FriendInfo {
    private int code;
    private String msg;
    /**
     * The entries are Comparable by initial, so this list can be sorted into natural order.
     */
    private List<FriendItemInfo> info;

    public int getCode() {
        return code;
    }

    public List<FriendItemInfo> getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<FriendItemInfo> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
