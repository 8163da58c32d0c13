package com.calmetra.tools;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.calmetra.model.JoinShopDetailInfo;
import com.calmetra.model.JoinShopInfo;

/**
 * 配送区域查找
 */
public class DeliveryAreaUtils {

    /**
     * The delivery area of the first shop, in list order, within the delivery distance (JoinShopInfo.distance, in
     * kilometres) of the point, as "areaId:shopId:addMoneyFlag"; "" when no shop delivers there.
     */
    public static String findDeliveryArea(LatLng latLng, JoinShopInfo shopInfo) {
        for (JoinShopDetailInfo shop : shopInfo.getList()) {
            if (AMapUtils.calculateLineDistance(new LatLng(shop.getLat(), shop.getLon()), latLng) < shopInfo.getDistance() * 1000.0F) {
                return shop.getAreaId() + ":" + shop.getShopId() + ":" + shop.getAddMoney();
            }
        }
        return "";
    }
}
