/*
 * Response wrapper with a code, a message, a list of ServiceInfo entries and a separate count,
 * cnt. cnt is set independently of the list, and nothing here keeps it equal to the list's size.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 功能：客服列表信息
 *
 */
public class ServiceListInfo {
    private String msg;
    private int code;
    private int cnt;
    private List<ServiceInfo> list;

    public int getCnt() {
        return cnt;
    }

    public int getCode() {
        return code;
    }

    public List<ServiceInfo> getList() {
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

    public void setList(List<ServiceInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
