/*
 * Mutable holder for code and msg plus three extra strings: extraRate, extraPrice and extraMsg.
 */
package com.calmetra.model;

public class GetCashExtraInfo {
    private int code;
    private String msg;
    /**
     * extraRate and extraPrice are both Strings and nothing here links one to the other, so a
     * caller that wants a product of rate and amount must parse both and work it out.
     */
    private String extraRate;
    private String extraPrice;
    private String extraMsg;

    public int getCode() {
        return code;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public String getExtraPrice() {
        return extraPrice;
    }

    public String getExtraRate() {
        return extraRate;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public void setExtraPrice(String extraPrice) {
        this.extraPrice = extraPrice;
    }

    public void setExtraRate(String extraRate) {
        this.extraRate = extraRate;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
