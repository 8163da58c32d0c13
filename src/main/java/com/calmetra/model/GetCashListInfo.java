/*
 * Mutable holder for code, msg and a list of GetCashInfo entries; the setter keeps the given list
 * reference, and nothing here checks it for null or empty.
 */
package com.calmetra.model;

import java.util.List;

public class GetCashListInfo {
    private int code;
    private String msg;
    private List<GetCashInfo> list;

    public int getCode() {
        return code;
    }

    public List<GetCashInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<GetCashInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
