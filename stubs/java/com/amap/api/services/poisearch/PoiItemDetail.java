// Stand-in for the AMap search SDK's PoiItemDetail (the older SDK's answer about one place). The PoiSearch
// stand-in answers only whole searches, so it never makes one.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        super(poiId, latLonPoint, title, snippet);
    }
}
