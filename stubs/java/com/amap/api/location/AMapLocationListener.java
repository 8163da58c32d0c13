// Stand-in for the AMap location SDK's AMapLocationListener: receives the fixes of an AMapLocationClient or a
// LocationManagerProxy. As in the SDK it is an android.location.LocationListener; the stand-in reports only
// AMapLocation fixes, so the plain Location callback does nothing unless a listener overrides it.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
