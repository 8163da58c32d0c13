// Stand-in for the AMap search SDK's GeocodeSearch (no geocoding service here). A reverse geocode names the asked
// point after the stand-in's region (the city and place of StandInLocationSource's system properties, with
// calmetra.location.province and calmetra.location.district, default 浙江省 / 西湖区) and gives as its street number
// the point's direction and distance from that place. Answers reach the listener on the main thread after the
// current message with 0, the success code of the SDK generation whose callers this app has.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.StandInLocationSource;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final String[] DIRECTIONS = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, reverse(query.getPoint())), 0);
                }
            }
        });
    }

    static RegeocodeAddress reverse(LatLonPoint point) {
        AMapLocation here = StandInLocationSource.currentLocation(true);
        LatLng place = new LatLng(here.getLatitude(), here.getLongitude());
        LatLng asked = new LatLng(point.getLatitude(), point.getLongitude());
        int metres = Math.round(AMapUtils.calculateLineDistance(place, asked));
        double angle = Math.toDegrees(Math.atan2(asked.latitude - place.latitude,
                (asked.longitude - place.longitude) * Math.cos(Math.toRadians(place.latitude))));
        String number = metres == 0 ? "1号" : DIRECTIONS[(int) Math.round((angle + 360) % 360 / 45) % 8] + metres + "米";
        RegeocodeAddress address = new RegeocodeAddress();
        address.province = System.getProperty("calmetra.location.province", "浙江省");
        address.city = here.getCity();
        address.district = System.getProperty("calmetra.location.district", "西湖区");
        address.township = "";
        address.roads = Collections.singletonList(new RegeocodeRoad(here.getPoiName()));
        address.streetNumber = new StreetNumber(number);
        address.formatAddress = address.province + address.city + address.district + here.getPoiName() + number;
        return address;
    }
}
