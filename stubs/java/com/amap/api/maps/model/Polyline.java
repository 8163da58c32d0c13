// Stand-in for the AMap map SDK's Polyline: a line on the stand-in map (route drawing).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final Collection<Object> owner;

    /** Made by AMap.addPolyline; owner is the map's list of shapes, which remove() leaves. */
    public Polyline(PolylineOptions options, Collection<Object> owner) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        owner.remove(this);
    }
}
