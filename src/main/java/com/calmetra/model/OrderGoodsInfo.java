/*
 * Holds one ordered item's data, with every field kept as a string, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes the eleven strings in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR calls that constructor
 * when the platform rebuilds the object. The no-argument constructor and the setters let other
 * code fill an instance field by field. No field is checked or converted here.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：商品信息
 *
 */
public class OrderGoodsInfo implements Parcelable{

    private String goodsId;
    private String goodsName;
    /**
     * Price and count are strings, so any arithmetic on them has to parse them first and cope with
     * null or non-numeric text.
     */
    private String goodsPrice;//商品单价
    private String goodsCount;//购买数量
    private String goodsAttr;//商品属性
    private String goodsLogo;//商品图片
    private String isComm;//是否评论
    private String endTime;//下单结束时间
    private String beforeNumber;//前面几单
    private String url;//商品路径
    private String rechargePhone;//充值的手机号码

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved must change in both places, or every later field gets the wrong value. Strings written
     * as null come back as null.
     */
    protected OrderGoodsInfo(Parcel in) {
        goodsId = in.readString();
        goodsName = in.readString();
        goodsPrice = in.readString();
        goodsCount = in.readString();
        goodsAttr = in.readString();
        goodsLogo = in.readString();
        isComm = in.readString();
        endTime = in.readString();
        beforeNumber = in.readString();
        url = in.readString();
        rechargePhone = in.readString();
    }

    /**
     * Leaves every field null until the setters run.
     */
    public OrderGoodsInfo() {
    }

    /**
     * The platform finds this through the public static field named CREATOR and uses it to rebuild
     * instances from a Parcel.
     */
    public static final Creator<OrderGoodsInfo> CREATOR = new Creator<OrderGoodsInfo>() {
        @Override
        public OrderGoodsInfo createFromParcel(Parcel in) {
            return new OrderGoodsInfo(in);
        }

        @Override
        public OrderGoodsInfo[] newArray(int size) {
            return new OrderGoodsInfo[size];
        }
    };

    public String getBeforeNumber() {
        return beforeNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsLogo() {
        return goodsLogo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getIsComm() {
        return isComm;
    }

    public String getRechargePhone() {
        return rechargePhone;
    }

    public String getUrl() {
        return url;
    }

    public void setBeforeNumber(String beforeNumber) {
        this.beforeNumber = beforeNumber;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsLogo(String goodsLogo) {
        this.goodsLogo = goodsLogo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setIsComm(String isComm) {
        this.isComm = isComm;
    }

    public void setRechargePhone(String rechargePhone) {
        this.rechargePhone = rechargePhone;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used, since every field is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsPrice);
        dest.writeString(goodsCount);
        dest.writeString(goodsAttr);
        dest.writeString(goodsLogo);
        dest.writeString(isComm);
        dest.writeString(endTime);
        dest.writeString(beforeNumber);
        dest.writeString(url);
        dest.writeString(rechargePhone);
    }
}
