// Stand-in for the AMap map SDK's LocationSource: an app's own location provider for the map. The AMap
// stand-in activates it when my-location is turned on, and the fixes that the app hands to the listener
// become the map's location.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
