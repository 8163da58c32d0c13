// Stand-in for the AMap search SDK's PoiItemDetail (an older SDK's single-place answer): a place as PoiItem holds it.
// The PoiSearch stand-in never answers single-place searches, so none is made.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        super(poiId, latLonPoint, title, snippet);
    }
}
