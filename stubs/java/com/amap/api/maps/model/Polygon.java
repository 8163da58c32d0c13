// Stand-in for the AMap map SDK's Polygon: a polygon on the stand-in map that can tell whether it holds a point.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final Collection<Object> owner;

    /** Made by AMap.addPolygon; owner is the map's list of shapes, which remove() leaves. */
    public Polygon(PolygonOptions options, Collection<Object> owner) {
        this.points = new ArrayList<>(options.getPoints());
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.owner = owner;
    }

    /**
     * Whether the point lies inside the polygon (even-odd ray casting on longitude/latitude). A polygon
     * with fewer than three points holds nothing.
     */
    public boolean contains(LatLng point) {
        if (point == null || points.size() < 3) {
            return false;
        }
        boolean inside = false;
        double x = point.longitude;
        double y = point.latitude;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double xi = points.get(i).longitude, yi = points.get(i).latitude;
            double xj = points.get(j).longitude, yj = points.get(j).latitude;
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        owner.remove(this);
    }
}
