/*
 * Mutable holder for a code, a msg and a single keywords string; nothing here splits keywords, so
 * callers get the text exactly as it was set.
 */
package com.calmetra.model;

public class FastDeliverySearchWordInfo {
    private int code;
    private String msg;
    private String keywords;

    public int getCode() {
        return code;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
