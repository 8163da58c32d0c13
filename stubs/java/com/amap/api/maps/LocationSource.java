// Stand-in for the AMap map SDK's LocationSource: the app's own source of the my-location dot. The stand-in map
// activates it when my-location is turned on, and the source reports fixes to the listener it was given.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
