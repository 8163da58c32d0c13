/*
 * Mutable holder for code, msg and a list of LogoInfo entries; each getter returns its stored
 * field, and each setter replaces it without any check.
 */
package com.calmetra.model;

import java.util.List;

public class LogoListInfo {
    private int code;
    private String msg;
    private List<LogoInfo> list;

    public int getCode() {
        return code;
    }

    public List<LogoInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<LogoInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
