/*
 * Response wrapper that pairs a numeric code and a message with one PersonDetailInfo payload, all
 * set through setters; nothing here interprets the code.
 */
package com.calmetra.model;

/**
 * 功能：我的详细信息
 *
 */
public class PersonInfo {
    private int code;
    private String msg;
    private PersonDetailInfo info;

    public int getCode() {
        return code;
    }

    public PersonDetailInfo getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(PersonDetailInfo info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
