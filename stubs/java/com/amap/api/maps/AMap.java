// Stand-in for the AMap map SDK's AMap (the map of a MapView; no map service or renderer here). It keeps
// the shapes the app adds, the camera and the my-location settings. Camera moves and the device location
// (from the AMap location stand-in's StandInLocationSource) reach the listeners on the main thread after
// the current message, as the SDK reports them once the map has moved.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.StandInLocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** setMyLocationType: locate once and move the camera there. */
    public static final int LOCATION_TYPE_LOCATE = MyLocationStyle.LOCATION_TYPE_LOCATE;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object> shapes = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Location myLocation;
    private LocationSource locationSource;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean destroyed;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    AMap() {
        AMapLocation here = StandInLocationSource.currentLocation(false);
        cameraPosition = new CameraPosition(new LatLng(here.getLatitude(), here.getLongitude()), 10, 0, 0);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, shapes);
        shapes.add(polygon);
        return polygon;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, shapes);
        shapes.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, shapes);
        shapes.add(polyline);
        return polyline;
    }

    /** Removes every marker, polygon and line. */
    public void clear() {
        shapes.clear();
    }

    /** Stand-in accessor: the polygons now on the map. */
    public List<Polygon> getPolygons() {
        return shapesOf(Polygon.class);
    }

    /** The markers now on the map. */
    public List<Marker> getMapScreenMarkers() {
        return shapesOf(Marker.class);
    }

    /** Stand-in accessor: the lines now on the map. */
    public List<Polyline> getPolylines() {
        return shapesOf(Polyline.class);
    }

    private <T> List<T> shapesOf(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object shape : shapes) {
            if (type.isInstance(shape)) {
                list.add(type.cast(shape));
            }
        }
        return list;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        final CameraPosition moved = cameraPosition;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    /** No animation on the stand-in: the same as moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /** The stand-in map has nothing to load: the listener hears it after the current message. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition);
    }

    /** A tap on the map at a point (the stand-in map has no touch surface, so a run or a test taps here). */
    public void tapMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** A tap on a marker: the marker-click listener hears it and says whether it handled it. */
    public boolean tapMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A tap on the info window of a marker. */
    public void tapInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * The info window of a marker whose window is shown, as the adapter builds it (its window, else its
     * contents); null when the window is hidden or the map draws its own plain window.
     */
    public View getInfoWindowView(Marker marker) {
        if (!marker.isInfoWindowShown() || infoWindowAdapter == null) {
            return null;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationStyle.myLocationType(type);
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Stand-in accessor: the adapter that draws the markers' info windows. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /**
     * Turning it on locates the device once: the fix goes to the my-location listener and, unless the
     * style only shows the dot, the camera moves to it. A failing source gives no fix.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        if (!enabled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || !myLocationEnabled) {
                    return;
                }
                if (locationSource != null) {
                    locationSource.activate(new LocationSource.OnLocationChangedListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (!destroyed && location != null) {
                                myLocation = location;
                            }
                        }
                    });
                    return;
                }
                AMapLocation fix = StandInLocationSource.currentLocation(false);
                if (fix.getErrorCode() != 0) {
                    return;
                }
                myLocation = fix;
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(fix);
                }
                if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
                    moveCamera(CameraUpdateFactory.newLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
                }
            }
        });
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void destroy() {
        destroyed = true;
        shapes.clear();
    }
}
