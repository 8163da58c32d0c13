/*
 * Wraps a response made of an int code, a message and configs, a list of Configs entries;
 * accessors store and return values unchanged.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 违章费用
 */
public class WeiZhangAddressInfo {
    private int code;
    private List<Configs> configs;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<Configs> getConfigs() {
        return configs;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigs(List<Configs> configs) {
        this.configs = configs;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
