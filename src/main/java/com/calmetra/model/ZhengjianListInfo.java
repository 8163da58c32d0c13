/*
 * Wraps a list of ZhengjianSInfo entries together with a result code, a message and cnt.
 */
package com.calmetra.model;

import java.util.List;

public class ZhengjianListInfo {
    /**
     * cnt is set independently of list, so it may differ from list.size().
     */
    private int cnt;
    private int code;
    private List<ZhengjianSInfo> list;
    private String msg;

    public int getCnt() {
        return cnt;
    }

    public int getCode() {
        return code;
    }

    public List<ZhengjianSInfo> getList() {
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

    public void setList(List<ZhengjianSInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
