// Stand-in for the AMap map SDK's CameraUpdateFactory: builds the camera changes the app asks for.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(current -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(current -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(current -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(current -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /**
     * Centres on the bounds, at the zoom where the wider of the two spans fills the map (web-mercator
     * levels: level z shows 360 / 2^z degrees across); padding is not measured on this map.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return new CameraUpdate(current -> {
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double span = Math.max(Math.max(latSpan, lngSpan), 1e-6);
            float zoom = (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
            LatLng centre = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            return new CameraPosition(centre, zoom, current.tilt, current.bearing);
        });
    }
}
