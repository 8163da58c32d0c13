/*
 * Holds one cart line: identifiers, name, image, price, count, attributes, selection state and
 * stock texts, all as strings. It implements Serializable rather than Parcelable, so it can be put
 * into an Intent or Bundle as a Serializable and is copied through Java serialization of every
 * field. No setter validates anything. Flags such as isSelected are text, and callers compare that
 * text themselves.
 */
package com.calmetra.model;

import java.io.Serializable;

/**
 * 功能：购物车中每种商品信息
 *
 */
public class ShopCartGoodInfo implements Serializable{
    /**
     * Flag-like fields here are strings whose accepted values are set by whoever fills the object.
     */
    private String buyGetOne;//是否低买
    private String cartId;
    private String choiceness;//是否精选
    private String generalAttr;//商品重复购买介绍
    private String goodsAttr;
    /**
     * goodsCount and goodsPrice are strings, so any total has to parse them and handle null or
     * non-numeric text.
     */
    private String goodsCount;
    private String goodsLogo;
    private String goodsName;
    private String goodsPrice;
    /**
     * The setter only assigns this object's field and writes nothing elsewhere.
     */
    private String isSelected;//是否选中
    private String status;
    private String url;
    /**
     * The three outStock strings are stored separately, and nothing here links them.
     */
    private String outStockBtnStr;//是否缺货
    private String outStockNoticeStr;
    private String outStockPicStr;
    private String goodsId;
    private String goodsExpress;
    /**
     * Declaration order does not matter here: default Java serialization matches fields by name,
     * unlike the fixed order a Parcel needs.
     */
    private String spec;




    public String getBuyGetOne() {
        return buyGetOne;
    }

    public String getCartId() {
        return cartId;
    }

    public String getChoiceness() {
        return choiceness;
    }

    public String getGeneralAttr() {
        return generalAttr;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsExpress() {
        return goodsExpress;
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

    public String getIsSelected() {
        return isSelected;
    }

    public String getOutStockBtnStr() {
        return outStockBtnStr;
    }

    public String getOutStockNoticeStr() {
        return outStockNoticeStr;
    }

    public String getOutStockPicStr() {
        return outStockPicStr;
    }

    public String getSpec() {
        return spec;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setBuyGetOne(String buyGetOne) {
        this.buyGetOne = buyGetOne;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setChoiceness(String choiceness) {
        this.choiceness = choiceness;
    }

    public void setGeneralAttr(String generalAttr) {
        this.generalAttr = generalAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsExpress(String goodsExpress) {
        this.goodsExpress = goodsExpress;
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

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setOutStockBtnStr(String outStockBtnStr) {
        this.outStockBtnStr = outStockBtnStr;
    }

    public void setOutStockNoticeStr(String outStockNoticeStr) {
        this.outStockNoticeStr = outStockNoticeStr;
    }

    public void setOutStockPicStr(String outStockPicStr) {
        this.outStockPicStr = outStockPicStr;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
