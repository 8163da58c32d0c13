/*
 * Holds the tip texts for placing an order: the merchant reminder, the note text, two coupon tips
 * and the message for when an order cannot be placed. It also has its own code and msg.
 * PlaceOrderInfo holds one of these. Every field is a plain string or int, set one at a time.
 */
package com.calmetra.model;

/**
 * 功能：备注信息显示优惠券提示等
 *
 */
public class RemindInfo {

    /**
     * These code and msg fields are separate from those of a containing PlaceOrderInfo, so the two
     * pairs may differ.
     */
    private int code;
    private String msg;
    private String remind;//商家提示
    private String note;//备注信息文案
    private String couponUnusedTip;//优惠券不可用提示
    private String uniteSendTip;//优惠券不能与其他优惠券同时使用
    private String canNotPlaceOrderMsg;//不能下单的提示

    public String getCanNotPlaceOrderMsg() {
        return canNotPlaceOrderMsg;
    }

    public int getCode() {
        return code;
    }

    public String getCouponUnusedTip() {
        return couponUnusedTip;
    }

    public String getMsg() {
        return msg;
    }

    public String getNote() {
        return note;
    }

    public String getRemind() {
        return remind;
    }

    public String getUniteSendTip() {
        return uniteSendTip;
    }

    public void setCanNotPlaceOrderMsg(String canNotPlaceOrderMsg) {
        this.canNotPlaceOrderMsg = canNotPlaceOrderMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCouponUnusedTip(String couponUnusedTip) {
        this.couponUnusedTip = couponUnusedTip;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setUniteSendTip(String uniteSendTip) {
        this.uniteSendTip = uniteSendTip;
    }
}
