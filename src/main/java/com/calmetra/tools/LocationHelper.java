/*
 * Wraps AMap for three jobs. It takes a one-shot high-accuracy location fix and reports it through
 * LocationCallback. It runs a nearby place search and reports the results through ResultCallback.
 * It tests whether a point lies inside the fence polygons of shops. getInstance lazily creates one
 * shared helper. startLocation builds a new client each time, and onLocationChanged destroys that
 * client after the first result. The fence checks reuse a lazily created MapView that is never put
 * on screen, until release clears it and drops the shared instance.
 */
package com.calmetra.tools;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calmetra.model.FenceItemInfo;
import com.calmetra.model.ShopInfo;
import com.calmetra.model.ShopListInfo;
import com.calmetra.net.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位助手
 */
public class LocationHelper implements AMapLocationListener{
    //hotfixRedirected
    public static ChangeQuickRedirect changeQuickRedirect;

    private AMapLocationClientOption locationOption = null;

    private AMapLocationClient locationClient;

    /**
     * Receives the outcome of a fix; only one listener is held, and setCallback replaces it.
     */
    private LocationCallback callback;

    /**
     * Public and writable; release sets it to null, so the next getInstance builds a fresh helper.
     */
    public static LocationHelper instance;

    /**
     * Returns the same helper on every call until release clears the field.
     */
    public static LocationHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 490, new Class[0], LocationHelper.class)) {
            return (LocationHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 490, new Class[0], LocationHelper.class);
        }
        if(instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * 定位回调
      */
    public interface LocationCallback {
        /**
         * description receives the place name at the fix and address the full address text;
         * latitude and longitude are in degrees.
         */
        void onLocationReceived(String description, String address, double latitude, double longitude);

        void onLocationFailed();
    }

    /**
     * Used only by the fence checks; created on first use and kept until release.
     */
    private AMap aMap;
    private MapView mapView;

    /**
     * Must be set before a fix arrives, because onLocationChanged calls the callback without a
     * null check.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the shared instance field, not this; for a helper obtained through getInstance, the
     * two are the same object.
     */
    public LocationHelper startLocation(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 491, new Class[]{Context.class}, LocationHelper.class)) {
            return (LocationHelper) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 491, new Class[]{Context.class}, LocationHelper.class);
        }
        //初始化定位
        locationClient = new AMapLocationClient(context);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        locationOption.setOnceLocationLatest(true);
        // Requests address text, which onLocationChanged passes on to the callback.
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
        return instance;
    }

    /**
     * 搜索周边兴趣点。
     * @param keyword 搜索关键字
     * @param point 查询中心点
     * @param resultCallback 这是搜索结果的回调接口。
     */
    public void searchNearbyPoi(Context context, String keyword, LatLonPoint point, final ResultCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{context, keyword, point, resultCallback}, this, changeQuickRedirect, false, 492, new Class[]{Context.class, String.class, LatLonPoint.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, keyword, point, resultCallback}, this, changeQuickRedirect, false, 492, new Class[]{Context.class, String.class, LatLonPoint.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        // Pipe-separated list of place categories that the search is restricted to.
        String type = "购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|地名地址信息";
        // The query is also limited to one fixed city, given by name.
        PoiSearch.Query query = new PoiSearch.Query(keyword, type, "廊坊");
        // Asks for one page of at most 20 results; only the first page (0) is ever requested here.
        query.setPageSize(20);
        query.setPageNum(0);
        // With a null point no search runs and resultCallback is never called, so the caller gets
        // no answer.
        if (point != null) {
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                //hotfixRedirected
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPoiItemSearched(PoiItem result, int rCode) {
                }

                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    if (PatchProxy.isSupport(new Object[]{result, new Integer(rCode)}, this, changeQuickRedirect, false, 489, new Class[]{PoiResult.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result, new Integer(rCode)}, this, changeQuickRedirect, false, 489, new Class[]{PoiResult.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // A null result becomes an empty list; rCode is not checked, so any non-null
                    // result passes its place list on.
                    resultCallback.onResult(result != null ? result.getPois() : new ArrayList<PoiItem>());
                }
            });
            // 设置搜索边界的圆心和半径
            poiSearch.setBound(new PoiSearch.SearchBound(point, 5000, true));
            // Returns at once; results arrive later through the listener above.
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (PatchProxy.isSupport(new Object[]{amapLocation}, this, changeQuickRedirect, false, 493, new Class[]{AMapLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amapLocation}, this, changeQuickRedirect, false, 493, new Class[]{AMapLocation.class}, Void.TYPE);
            return;
        }
        // A null location is ignored.
        if (amapLocation != null) {
            // Error code 0 means success; any other code takes the failure branch.
            if (amapLocation.getErrorCode() == 0) {
//可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                amapLocation.getPoiName();//获取当前定位点的POI名称
                amapLocation.getAoiName();//获取当前定位点的AOI信息
                amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                amapLocation.getFloor();//获取当前室内定位的楼层
                // The place name at the fix is passed as the description.
                callback.onLocationReceived(amapLocation.getPoiName(), amapLocation.getAddress(), amapLocation.getLatitude(), amapLocation.getLongitude());
                // 销毁定位客户端之后, 若要重新开启定位请重新New一个AMapLocationClient对象
                locationClient.stopLocation();
                locationClient.onDestroy();
            } else {
                //定位失败
                locationClient.stopLocation();
                locationClient.onDestroy();
                // The client is torn down before the failure callback runs, so the callback can
                // call startLocation again to retry with a new client.
                callback.onLocationFailed();
            }
        }
    }

    /**
     * Returns the id of the first shop, in list order, that has any fence polygon containing
     * latLng. It returns an empty string when the response code is not 1 or no fence matches.
     * Fence coordinates arrive as strings and are parsed with Double.valueOf, so a non-numeric
     * value throws NumberFormatException. Containment is tested on AMap Polygon objects, which
     * come from adding each fence to the hidden map.
     */
    public String findShopIdAt(Activity mActivity, ShopListInfo shopListInfo, LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{mActivity, shopListInfo, latLng}, this, changeQuickRedirect, false, 494, new Class[]{Activity.class, ShopListInfo.class, LatLng.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mActivity, shopListInfo, latLng}, this, changeQuickRedirect, false, 494, new Class[]{Activity.class, ShopListInfo.class, LatLng.class}, String.class);
        }
        // Any code other than 1 skips the search entirely.
        if (shopListInfo.getCode() == 1) {
            if(mapView==null)mapView=new MapView(mActivity);
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            for (ShopInfo shop : shopListInfo.getList()) {
                // Clearing before each shop removes the previous shop's polygons, so the map holds
                // only the fences currently being tested.
                aMap.clear();//清理地图缓存

                List<Polygon> polylist=new ArrayList<>();

                for (int i = 0; i < shop.getFenceList().size(); i++){
                    PolygonOptions polygonOptions = new PolygonOptions();
                    for (FenceItemInfo info : shop.getFenceList().get(i)){
                        polygonOptions.add(new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLongitude())));
                    }
                    polylist.add(aMap.addPolygon(polygonOptions));
                }
                for (Polygon list : polylist) {
                    // Example: a shop with two fences returns its id if either one contains the
                    // point.
                    if (list.contains(latLng)) {
                        return shop.getShopId();
                    }
                }

            }
        }
        return "";
    }

    /**
     * 判断当前点是否在当前商店范围内
     */
    public boolean isPointInShop(Activity mActivity, ShopListInfo shopListInfo, String shopId, LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{mActivity, shopListInfo, shopId, latLng}, this, changeQuickRedirect, false, 495, new Class[]{Activity.class, ShopListInfo.class, String.class, LatLng.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mActivity, shopListInfo, shopId, latLng}, this, changeQuickRedirect, false, 495, new Class[]{Activity.class, ShopListInfo.class, String.class, LatLng.class}, Boolean.TYPE)).booleanValue();
        }
        // Runs the same polygon test as findShopIdAt, but only for shops whose id equals shopId.
        // It returns true on the first fence that contains the point, and false if none does or
        // the code is not 1.
        if (shopListInfo.getCode() == 1) {
            if(mapView==null)mapView=new MapView(mActivity);
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            for (ShopInfo shop : shopListInfo.getList()) {
                aMap.clear();//清理地图缓存
                // equals is called on the shop's own id, so a null shop id throws, while a null
                // shopId argument simply never matches.
                if (!shop.getShopId().equals(shopId)) {
                    continue;
                }
                List<Polygon> polylist=new ArrayList<>();

                for (int i = 0; i < shop.getFenceList().size(); i++){
                    PolygonOptions polygonOptions = new PolygonOptions();
                    for (FenceItemInfo info : shop.getFenceList().get(i)){
                        polygonOptions.add(new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLongitude())));
                    }
                    polylist.add(aMap.addPolygon(polygonOptions));
                }
                for (Polygon list : polylist) {
                    if (list.contains(latLng)) {
                        return true;
                    }
                }

            }
        }
        return false;
    }


    /**
     * Clears the polygons, destroys the hidden MapView and drops the shared instance; the location
     * client is left as it is, and a later getInstance builds a new helper.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 496, new Class[0], Void.TYPE);
            return;
        }
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        instance=null;
    }
}
