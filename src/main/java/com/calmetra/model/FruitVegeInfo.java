/*
 * Mutable holder for a display block: activePic, type, title, logo and activeUrl strings plus a
 * fruitVegeList of FastDeliveryGoodsDetailInfo items. Unlike most holders in this package it has
 * no code or msg field.
 */
package com.calmetra.model;

import java.util.List;

public class FruitVegeInfo {
    private String activePic;
    /**
     * type is a free String; nothing here limits which values it may take.
     */
    private String type;
    private String title;
    private String logo;
    private String activeUrl;

    /**
     * Uses the same item type as the list in FastDeliveryGoodsInfo, so items from either holder
     * can be handled as one type.
     */
    private List<FastDeliveryGoodsDetailInfo> fruitVegeList;

    public String getActivePic() {
        return activePic;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public List<FastDeliveryGoodsDetailInfo> getFruitVegeList() {
        return fruitVegeList;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setActivePic(String activePic) {
        this.activePic = activePic;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public void setFruitVegeList(List<FastDeliveryGoodsDetailInfo> fruitVegeList) {
        this.fruitVegeList = fruitVegeList;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
