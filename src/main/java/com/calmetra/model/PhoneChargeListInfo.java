/*
 * Response wrapper with a numeric code, a message and a list of PhoneChargePriceInfo entries. The
 * list stays null until setInfo is called, so callers should check it before iterating.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 功能：话费充值列表信息
 *
 */
public class PhoneChargeListInfo {

    private int code;
    private String msg;
    private List<PhoneChargePriceInfo> info;

    public int getCode() {
        return code;
    }

    public List<PhoneChargePriceInfo> getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<PhoneChargePriceInfo> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
