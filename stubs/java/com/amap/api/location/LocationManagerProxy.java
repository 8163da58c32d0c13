// Stand-in for the AMap location SDK's older LocationManagerProxy (no location service or device here): a
// request for location data reports one fix from StandInLocationSource (system properties), with its
// address, to the listener on the main thread after the current message, as the SDK reports fixes.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        listeners.add(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation fix = StandInLocationSource.currentLocation(true);
                if (listeners.contains(listener) && fix.getErrorCode() == 0) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
