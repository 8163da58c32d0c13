// Stand-in for the AMap search SDK's GeocodeSearch (no geocoding service or map data here). It names a point
// from the one place the AMap stand-in knows, the device's (StandInLocationSource): a point within the
// query's radius of it lies in the device's city on the road of the device's place name; a point further
// away lies in the device's city, on no known road. The answer reaches the listener on the main thread
// after the current message, as the SDK answers asynchronously, with the code 0 that the app's SDK
// generation gives for success.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.StandInLocationSource;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinates in the AMap (GCJ-02) system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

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
                    listener.onRegeocodeSearched(new RegeocodeResult(name(query)), 0);
                }
            }
        });
    }

    private static RegeocodeAddress name(RegeocodeQuery query) {
        AMapLocation device = StandInLocationSource.currentLocation(true);
        List<RegeocodeRoad> roads = new ArrayList<>();
        if (device.getErrorCode() == 0) {
            float metres = AMapUtils.calculateLineDistance(
                    new LatLng(query.getPoint().getLatitude(), query.getPoint().getLongitude()),
                    new LatLng(device.getLatitude(), device.getLongitude()));
            if (metres <= query.getRadius()) {
                roads.add(new RegeocodeRoad(device.getPoiName()));
            }
        }
        return new RegeocodeAddress(device.getCity(), roads);
    }
}
