/*
 * Response wrapper with a code, a message and a list of ServiceCategoryInfo entries. The list is
 * null until setList runs.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 功能：客服类型列表信息
 *
 */
public class ServiceCategoryListInfo {
    private int code;
    private String msg;
    private List<ServiceCategoryInfo> list;

    public int getCode() {
        return code;
    }

    public List<ServiceCategoryInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<ServiceCategoryInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
