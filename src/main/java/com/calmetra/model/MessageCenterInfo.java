/*
 * Carries one message-center response: a count, a status code, a message and a list of
 * MessageCenterItemInfo entries.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 消息中心Info
 */
public class MessageCenterInfo {
    /**
     * cnt is set independently of info and is not recomputed from the list size.
     */
    private int cnt;

    /**
     * 消息代码
     */
    private int code;
    /**
     * Null until setInfo runs, and returned by reference.
     */
    private List<MessageCenterItemInfo> info;
    private String msg;

    public int getCnt() {
        return this.cnt;
    }

    public int getCode() {
        return this.code;
    }

    public List<MessageCenterItemInfo> getInfo() {
        return this.info;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<MessageCenterItemInfo> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
