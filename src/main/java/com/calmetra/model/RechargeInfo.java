/*
 * Serializable holder for recharge data: three texts, a list of StoreCardInfo, and a msg and code
 * pair, each with a plain getter and setter and no checks.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class RechargeInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 充值优惠活动说明
    private String rechargeActiveInfo;
    // 充值说明
    private String rechargeDescribe;
    // 安全提示
    private String priceSafeHint;
    /**
     * Null until setStoreCardList runs and kept by reference; StoreCardInfo must also be
     * serializable for this object to serialize.
     */
    private List<StoreCardInfo> storeCardList;
    private String msg;
    /**
     * Defaults to 0 until setCode is called, so a 0 read back cannot be told apart from a code
     * that was never set.
     */
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRechargeActiveInfo() {
        return rechargeActiveInfo;
    }

    public void setRechargeActiveInfo(String rechargeActiveInfo) {
        this.rechargeActiveInfo = rechargeActiveInfo;
    }

    public String getRechargeDescribe() {
        return rechargeDescribe;
    }

    public void setRechargeDescribe(String rechargeDescribe) {
        this.rechargeDescribe = rechargeDescribe;
    }

    public String getPriceSafeHint() {
        return priceSafeHint;
    }

    public void setPriceSafeHint(String priceSafeHint) {
        this.priceSafeHint = priceSafeHint;
    }

    public List<StoreCardInfo> getStoreCardList() {
        return storeCardList;
    }

    public void setStoreCardList(List<StoreCardInfo> storeCardList) {
        this.storeCardList = storeCardList;
    }

}
