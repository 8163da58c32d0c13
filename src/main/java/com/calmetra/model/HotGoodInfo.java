/*
 * Mutable holder for one listed goods item: goodId, picture, describe and price strings, plus
 * flash_open and remainCnt.
 */
package com.calmetra.model;

public class HotGoodInfo {
    private String goodId;
    private String picture;
    private String describe;
    private String price;
    /**
     * flash_open and remainCnt are Strings, so a caller that tests the flag or does arithmetic on
     * the count must parse them first; for example remainCnt "3" must become 3 before it can be
     * compared with a chosen quantity.
     */
    private String flash_open;	//是否秒杀商品
    private String remainCnt;//可购买数量

    public String getDescribe() {
        return describe;
    }

    public String getFlash_open() {
        return flash_open;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public String getRemainCnt() {
        return remainCnt;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFlash_open(String flash_open) {
        this.flash_open = flash_open;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemainCnt(String remainCnt) {
        this.remainCnt = remainCnt;
    }
}
