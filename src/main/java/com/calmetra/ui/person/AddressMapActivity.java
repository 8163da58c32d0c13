/*
 * Shows a driving route on an AMap map from the device's current position to a shop point passed
 * in the launching intent. onCreate inflates the map, sets the location dot style, and registers
 * this activity as the listener for location, camera and route search, then reads the destination
 * into endPoint. When LocationHelper reports a position, onLocationReceived stores it as
 * startPoint and starts an asynchronous driving query. onDriveRouteSearched clears the map and
 * draws the first returned path, or shows a toast. The lifecycle methods forward to the MapView,
 * as the AMap SDK expects.
 */
package com.calmetra.ui.person;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.calmetra.R;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.MapUtils;
import com.calmetra.tools.DriveRouteOverlay;
import com.calmetra.tools.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import zuo.biao.library.util.Log;

/**
 * One object receives location fixes, camera moves and route results; only the location and
 * drive-route callbacks do work.
 */
public class AddressMapActivity extends ToolBarActivity implements LocationHelper.LocationCallback, AMap.OnCameraChangeListener, RouteSearch.OnRouteSearchListener {
    /**
     * PatchProxy reads this at the top of each guarded method; unless it offers a replacement, the
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MapView mapView;
    private AMap aMap;
    /**
     * startPoint is set by each location callback. endPoint is set only in onCreate, from the
     * order_detail_address extra.
     */
    LatLonPoint startPoint, endPoint;
    private RouteSearch routeSearch;
    /**
     * Holds the latest successful drive result whose first path is on the map.
     */
    private DriveRouteResult driveRouteResult;

    @Override
    public void onCreate(Bundle bundle) {
        // If PatchProxy supplies a replacement for this method, the call is handed to it and the
        // rest of the body is skipped; every guarded method in this class starts the same way.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 943, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 943, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Any exception during setup is logged and swallowed, so onCreate returns normally even if
        // inflation or reading the extra fails.
        try {
            setContentView(R.layout.address_map_layout);
            this.mapView = (MapView) findViewById(R.id.address_map);
            // initMap needs mapView assigned first. It also starts location and creates
            // routeSearch, which the location callback later uses.
            initMap(bundle);
            setTitleText("店铺路线");
            // The destination is used only when a location fix arrives and the route query is
            // built.
            endPoint = (LatLonPoint) getIntent().getParcelableExtra("order_detail_address");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("AddressMapActivity.tag=", ex.toString());
        }
    }

    private void initMap(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 944, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 944, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Starts a location request and registers this activity for the reply, which arrives later
        // through onLocationReceived or onLocationFailed.
        LocationHelper.getInstance().startLocation((Context) this).setCallback((LocationHelper.LocationCallback) this);
        // The MapView must get onCreate with the saved state before the map is used below.
        this.mapView.onCreate(bundle);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));//设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);//设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));//设置圆形的填充颜色
        this.aMap = this.mapView.getMap();
        this.aMap.setMyLocationStyle(myLocationStyle);
        this.aMap.setMyLocationEnabled(true);
        this.aMap.setOnCameraChangeListener(this);
        UiSettings uiSettings = this.aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false); // 设置是否显示缩放按钮
        uiSettings.setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        // One RouteSearch is created per activity and reused for every location fix; its results
        // come back to onDriveRouteSearched.
        this.routeSearch = new RouteSearch(this);
        this.routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }
    @Override
    public void onLocationReceived(String cityName,String address,double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{cityName,address,new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, 945, new Class[]{String.class, String.class, Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityName,address,new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, 945, new Class[]{String.class, String.class, Double.TYPE, Double.TYPE}, Void.TYPE);
            return;
        }
        // Every call replaces the start point and launches a fresh search, so each fix redraws the
        // route from the new position.
        startPoint = new LatLonPoint(latitude, longitude);
        Log.i("startPoint=", latitude + "," + longitude);
        // Pairs the freshly located start with the shop destination taken from the intent.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(this.startPoint, this.endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The search is asynchronous; the result is delivered through the listener set in initMap.
        this.routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The map view and the shared LocationHelper instance are both torn down with the
        // activity.
        this.mapView.onDestroy();
        LocationHelper.getInstance().release();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Forwarded so the map resumes along with the activity.
        this.mapView.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        this.mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 949, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 949, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(bundle);
        // The MapView writes its own state into the bundle that onCreate later passes back to
        // mapView.onCreate.
        this.mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(errorCode)}, this, changeQuickRedirect, false, 950, new Class[]{DriveRouteResult.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, new Integer(errorCode)}, this, changeQuickRedirect, false, 950, new Class[]{DriveRouteResult.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Earlier route overlays are cleared before every result, so a failed search leaves no
        // stale route on screen.
        this.aMap.clear();
        // A code of 1000 is treated as success; any other code shows the no-data toast.
        if (errorCode == 1000) {
            // A null result or a null path list shows the toast. An empty list matches no branch,
            // so the map stays cleared and no toast appears.
            if (result == null || result.getPaths() == null) {
                ToastUtils.showShortToast("对不起，没有搜索到相关数据");
            } else if (result.getPaths().size() > 0) {

                this.driveRouteResult = result;
                // Only the first path is drawn, even when several are returned.
                DrivePath drivePath = (DrivePath) this.driveRouteResult.getPaths().get(0);

                // The overlay uses the start and target positions echoed in the result, not the
                // startPoint and endPoint fields.
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(this, this.aMap, drivePath,
                        this.driveRouteResult.getStartPos(),
                        this.driveRouteResult.getTargetPos(), null);

                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.setColorfulLine(false);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();

                // The int casts drop any fraction; for example, a distance of 1234.9 becomes 1234
                // before it is formatted as duration followed by distance in brackets.
                int dis = (int) drivePath.getDistance();
                int dur = (int) drivePath.getDuration();
                String des = MapUtils.formatDuration(dur) + "(" + MapUtils.formatDistance(dis) + ")";
                int taxiCost = (int) this.driveRouteResult.getTaxiCost();
            } else if (result != null && result.getPaths() == null) {
                ToastUtils.showShortToast("对不起，没有搜索到相关数据");
            }
        } else {
            ToastUtils.showShortToast("对不起，没有搜索到相关数据");

        }
    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
