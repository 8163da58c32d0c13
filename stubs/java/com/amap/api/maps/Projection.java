// Stand-in for the AMap map SDK's Projection: what part of the earth the map shows. The stand-in map has no
// screen; it shows a square around the camera target, 360 / 2^zoom degrees across (web-mercator levels).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double half = 360 / Math.pow(2, camera.zoom) / 2;
        LatLng t = camera.target;
        return new VisibleRegion(new LatLngBounds(new LatLng(Math.max(-90, t.latitude - half), t.longitude - half),
                new LatLng(Math.min(90, t.latitude + half), t.longitude + half)));
    }
}
