/*
 * Shows a route between two points supplied by the launching intent and lets the user switch
 * between bus, driving and walking results. onCreate reads the points and prepares the map view,
 * and initViews wires the controls before starting in walking mode. Each mode setter records
 * routeType and a strategy, then calls searchRoute. searchRoute shows a spinner and starts an
 * asynchronous search on the shared RouteSearch. The matching on*RouteSearched callback hides the
 * spinner, clears the map and draws the first returned path, or shows an error toast chosen from
 * the result code. Map taps can drop candidate start or end markers while a picking flag is set,
 * and tapping a marker's info window stores its position as the new endpoint.
 */
package com.calmetra.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.BusRouteQuery;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DriveRouteOverlay;
import com.calmetra.util.LatLngConverter;
import com.calmetra.view.overlay.BusRouteOverlay;
import com.calmetra.view.overlay.WalkRouteOverlay;
import com.umeng.analytics.MobclickAgent;

public class RouteActivity extends Activity implements
        OnRouteSearchListener, View.OnClickListener, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    /**
     * Obtained once from mapView in initViews; all overlays and markers are drawn on it.
     */
    private AMap aMap;
    private MapView mapView;
    private LinearLayout busTab, driveTab, walkTab;
    private TextView busLabel, walkLabel, driveLabel;
    private ProgressDialog progressDialog = null;
    /**
     * Strategy values passed straight into the route queries; each mode setter overwrites its own
     * one before searching.
     */
    private int busStrategy = 0;
    private int drivingStrategy = 0;
    private int walkingStrategy = 0;
    /**
     * 1 selects bus, 2 driving and 3 walking in searchRoute; any other value starts no query.
     */
    private int routeType = 1;
    /**
     * Set from the intent extras in onCreate and replaced when a picked marker's info window is
     * tapped.
     */
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    private ImageButton backButton;
    private Marker startMarker, endMarker;

    private RouteSearch routeSearch;
    /**
     * Each holds the last successful result of its kind; a failed or empty search leaves the
     * previous one in place.
     */
    private DriveRouteResult driveRouteResult;
    private BusRouteResult busRouteResult;
    private WalkRouteResult walkRouteResult;

    /**
     * Control whether a map tap adds a start or an end marker; both are cleared when any info
     * window is tapped.
     */
    private boolean pickingStart = false;
    private boolean pickingEnd = false;

    /**
     * Initialize the views
     */
    private void initViews() {
        // The null check means the map listeners are registered only on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setMapListeners();
        }

        // The search object and the tab views must exist before setWalkMode runs, since that call
        // changes the tabs and starts a search.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        busLabel = (TextView) findViewById(R.id.btn_bus);
        walkLabel = (TextView) findViewById(R.id.btn_walk);
        driveLabel = (TextView) findViewById(R.id.btn_car);
        driveTab = (LinearLayout) findViewById(R.id.route_car_layout);
        driveTab.setOnClickListener(this);
        busTab = (LinearLayout) findViewById(R.id.route_bus_layout);
        busTab.setOnClickListener(this);
        walkTab = (LinearLayout) findViewById(R.id.route_walk_layout);
        walkTab.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        setWalkMode();
    }

    /**
     * Turn on bus mode
     */
    private void setBusMode() {
        // Changing mode always starts a new search with the current start and end points.
        routeType = 1;
        busStrategy = 0;
        busTab.setBackgroundResource(R.drawable.icon_bus_mode_btn);
        driveTab.setBackgroundResource(R.drawable.icon_car_mode_inactive_btn);
        walkTab.setBackgroundResource(R.drawable.icon_walk_mode_inactive_btn);
        busLabel.setTextColor(getResources().getColor(
                R.color.actionBarTitleColor));
        walkLabel.setTextColor(getResources().getColor(
                R.color.lightGrayColor));
        driveLabel.setTextColor(getResources().getColor(
                R.color.actionBarTitleColor));
        searchRoute(startPoint, endPoint);
    }

    /**
     * Turn on car mode
     */
    private void setDriveMode() {
        routeType = 2;
        drivingStrategy = 1;
        // Makes the bus tab focusable; the other mode setters leave focusability unchanged.
        busTab.setFocusable(true);
        busTab.setBackgroundResource(R.drawable.icon_bus_mode_inactive_btn);
        driveTab.setBackgroundResource(R.drawable.icon_car_mode_btn);
        walkTab.setBackgroundResource(R.drawable.icon_walk_mode_inactive_btn);
        busLabel.setTextColor(getResources().getColor(
                R.color.lightGrayColor));
        walkLabel.setTextColor(getResources().getColor(
                R.color.actionBarTitleColor));
        driveLabel.setTextColor(getResources().getColor(
                R.color.actionBarTitleColor));
        searchRoute(startPoint, endPoint);
    }

    private void setWalkMode() {
        routeType = 3;
        walkingStrategy = 1;
        busTab.setBackgroundResource(R.drawable.icon_bus_mode_inactive_btn);
        driveTab.setBackgroundResource(R.drawable.icon_car_mode_inactive_btn);
        walkTab.setBackgroundResource(R.drawable.icon_walk_mode_btn);
        busLabel.setTextColor(getResources().getColor(
                R.color.actionBarTitleColor));
        walkLabel.setTextColor(getResources().getColor(
                R.color.actionBarTitleColor));
        driveLabel.setTextColor(getResources().getColor(
                R.color.lightGrayColor));
        searchRoute(startPoint, endPoint);

    }

    /**
     * Set map related listeners
     */
    private void setMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * Show a progress dialog
     */
    private void showProgress() {
        // Reuses one dialog across searches, so a second search before the first callback just
        // shows the same dialog again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在搜索");
        progressDialog.show();
    }

    /**
     * Hide the progress dialog
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Start route search
     *
     * @param startPoint beginning point
     * @param endPoint   end point
     */
    public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        // The spinner is shown before the query is built; only the three result callbacks hide it.
        showProgress();
        final FromAndTo fromAndTo = new FromAndTo(
                startPoint, endPoint);
        if (routeType == 1) {
            BusRouteQuery query = new BusRouteQuery(fromAndTo, busStrategy,
                    "廊坊", 0);
            routeSearch.calculateBusRouteAsyn(query);
        } else if (routeType == 2) {
            DriveRouteQuery query = new DriveRouteQuery(fromAndTo,
                    drivingStrategy, null,
                    null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        } else if (routeType == 3) {
            WalkRouteQuery query = new WalkRouteQuery(fromAndTo, walkingStrategy);
            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * implements Interface
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods lets the map use its default info window, which
        // shows the marker title.
        return null;
    }

    /**
     * implements Interface
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Hides the spinner first so that every result code, success or failure, dismisses it.
        hideProgress();
        // 1000 (the search SDK's success code) means success. 27 is shown as a network error, 32 as a
        // key error, and any other code as a generic error.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                busRouteResult = result;
                // Only the first path is drawn even when the search returns several.
                BusPath busPath = busRouteResult.getPaths().get(0);
                // Clears every overlay on the map, including any picked start or end markers,
                // before the new route is drawn.
                aMap.clear();
                //Adding route information on map
                BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this,
                        aMap, busPath, busRouteResult.getStartPos(),
                        busRouteResult.getTargetPos());
                // Removes the overlay's own items before adding them, then zooms the camera to fit
                // the route.
                busRouteOverlay.removeFromMap();
                busRouteOverlay.addToMap();
                busRouteOverlay.zoomToSpan();
            } else {
                AppUtils.showToast(getResources().getString(R.string.no_result),
                        false);
            }
        } else if (rCode == 27) {
            AppUtils.showToast(getResources().getString(R.string.error_network),
                    false);
        } else if (rCode == 32) {
            AppUtils.showToast(getResources().getString(R.string.error_key),
                    false);
        } else {
            AppUtils.showToast(getResources().getString(R.string.error_other),
                    false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.route_bus_layout:
                setBusMode();
                break;
            case R.id.back_btn:
                // Closes the screen; the other three cases switch mode and search again.
                finish();
                break;
            case R.id.route_walk_layout:
                setWalkMode();
                break;
            case R.id.route_car_layout:
                setDriveMode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routesearch);


        // Sets the map cache directory before the map view is created from the layout.
        MapsInitializer.sdcardDir = AppUtils.getSdCardPath() + "LFT/map/";
        mapView = (MapView) findViewById(R.id.route_map);
        // Forwards the saved state to the map view, which must happen before getMap in initViews.
        mapView.onCreate(savedInstanceState);

        // get parameter for start and end point
        Intent i = getIntent();
        // Both extras must be present as LatLng values, because their coordinates are read
        // straight into the search points.
        LatLng start = i.getParcelableExtra("startPoint");
        LatLng end = i.getParcelableExtra("endPoint");
        startPoint = new LatLonPoint(start.latitude, start.longitude);
        endPoint = new LatLonPoint(end.latitude, end.longitude);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown.
        mapView.onDestroy();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        hideProgress();
        // Uses the same result-code handling as the bus callback, drawing the first driving path.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {

                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                // The last constructor argument is null, so no extra points are given to the
                // overlay.
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                AppUtils.showToast(getResources().getString(R.string.no_result),
                        false);
            }
        } else if (rCode == 27) {
            AppUtils.showToast(getResources().getString(R.string.error_network),
                    false);
        } else if (rCode == 32) {
            AppUtils.showToast(getResources().getString(R.string.error_key),
                    false);
        } else {
            AppUtils.showToast(getResources().getString(R.string.error_other),
                    false);
        }

    }

    /**
     * implements Interface
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Any info window tap ends picking mode, whichever marker it belongs to.
        pickingStart = false;
        pickingEnd = false;
        if (marker.equals(startMarker)) {
            // Copies the marker's position into the search start and then removes the marker; no
            // new search starts until a mode tab is tapped.
            startPoint = LatLngConverter.toLatLonPoint(startMarker.getPosition());
            startMarker.hideInfoWindow();
            startMarker.remove();
        } else if (marker.equals(endMarker)) {
            endPoint = LatLngConverter.toLatLonPoint(endMarker.getPosition());
            endMarker.hideInfoWindow();
            endMarker.remove();
        }
    }

    /**
     * implements Interface
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap does nothing unless a picking flag is set; when both are set, the start marker
        // wins.
        if (pickingStart) {
            // The anchor (0.5, 1.0) places the icon's bottom centre on the tapped point, so the
            // marker sits on the location.
            startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point))
                    .position(latLng).title("点击选择为起点"));
            // Opens the info window at once, so the user can confirm the point by tapping it.
            startMarker.showInfoWindow();

        } else if (pickingEnd) {
            endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point))
                    .position(latLng).title("点击选择为目的地"));
            endMarker.showInfoWindow();
        }
    }

    /**
     * implements Interface
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles the info window on each marker tap.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        // Returning true keeps the map's default marker handling from running after the info
        // window is toggled.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Map view and analytics lifecycle calls follow the activity's own pause and resume.
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its state into the same bundle that onCreate later passes back to
        // it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        hideProgress();
        // Same result-code handling as the other two callbacks, drawing the first walking path.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {

                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                aMap.clear();
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
                        aMap, walkPath, walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
            } else {
                AppUtils.showToast(getResources().getString(R.string.no_result),
                        false);
            }
        } else if (rCode == 27) {
            AppUtils.showToast(getResources().getString(R.string.error_network),
                    false);
        } else if (rCode == 32) {
            AppUtils.showToast(getResources().getString(R.string.error_key),
                    false);
        } else {
            AppUtils.showToast(getResources().getString(R.string.error_other),
                    false);
        }
    }
}
