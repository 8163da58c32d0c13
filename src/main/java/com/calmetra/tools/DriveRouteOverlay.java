package com.calmetra.tools;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive route (a DrivePath of the route search) on an AMap: the path as a line, a marker at
 * its start and its end (and at each pass-by point), a marker at each step when node icons are on,
 * and zooms the map to the whole route.
 */
public class DriveRouteOverlay {
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");
    private static final float ROUTE_WIDTH = 18f;
    private static final int ZOOM_PADDING = 50;

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    private boolean nodeIconVisible = true;
    /** Colours the line by traffic state; the path's steps carry none, so it stays one colour. */
    private boolean colorfulLine = true;

    /** Step and pass-by markers, shown or hidden by setNodeIconVisibility. */
    private final List<Marker> nodeMarkers = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                             LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    public void setColorfulLine(boolean colorful) {
        this.colorfulLine = colorful;
    }

    /** Adds the route line and its markers to the map. */
    public void addToMap() {
        if (drivePath == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        List<DriveStep> steps = drivePath.getSteps();
        if (steps != null) {
            for (DriveStep step : steps) {
                List<LatLonPoint> polyline = step.getPolyline();
                if (polyline == null || polyline.isEmpty()) {
                    continue;
                }
                nodeMarkers.add(aMap.addMarker(new MarkerOptions()
                        .position(toLatLng(polyline.get(0)))
                        .title(step.getInstruction())
                        .visible(nodeIconVisible)));
                for (LatLonPoint point : polyline) {
                    points.add(toLatLng(point));
                }
            }
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                nodeMarkers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")
                        .visible(nodeIconVisible)));
            }
        }
        lines.add(aMap.addPolyline(new PolylineOptions().addAll(points).width(ROUTE_WIDTH).color(ROUTE_COLOR)));
        if (startPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        }
        if (endPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
        }
    }

    /** Takes this overlay's line and markers off the map. */
    public void removeFromMap() {
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        nodeMarkers.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    /** Moves the camera so that the start, the end and every point of the route are in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        if (startPoint != null) {
            builder.include(startPoint);
            any = true;
        }
        if (endPoint != null) {
            builder.include(endPoint);
            any = true;
        }
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    builder.include(toLatLng(point));
                    any = true;
                }
            }
        }
        if (any) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ZOOM_PADDING));
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }
}
