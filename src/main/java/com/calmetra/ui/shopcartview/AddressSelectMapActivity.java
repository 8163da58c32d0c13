/*
 * Lets the user pick an address on an AMap map and returns it to the calling activity as an
 * AddressFieldInfo extra with result code 6000. The first location fix, or a fixed fallback point
 * if locating fails, places an invisible center marker and moves the camera there. After that,
 * each finished camera move reverse-geocodes the map center into that marker's snippet and runs a
 * 1000 m nearby POI search. Typing a keyword and pressing search runs a keyword POI search. Both
 * kinds of search refill the shared poiItems list, which two PoiAdapter instances display. When a
 * JoinShopInfo extra is present, shop markers are drawn and results are filtered to those within
 * the shop distance of at least one shop.
 */
package com.calmetra.ui.shopcartview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.AddressFieldInfo;
import com.calmetra.model.JoinShopDetailInfo;
import com.calmetra.model.JoinShopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Poi搜索Activity
 */
public class AddressSelectMapActivity extends Activity implements Inputtips.InputtipsListener {

    /**
     * The MapView must receive the activity's lifecycle calls (create, resume, pause, save state,
     * destroy), which the overrides below forward.
     */
    MapView mapView;
    private ImageButton backButton;
    private EditText searchInput;
    AMap aMap;
    private Handler handler = new Handler();
    private RelativeLayout noResultLayout;
    Inputtips inputTips;
    private ListView resultList;
    ListView searchResultList;
    private ImageButton clearButton;
    /**
     * Holds the current results for both lists. Each search clears and refills it, and both
     * PoiAdapter instances read from it, so the nearby list and the keyword list always show the
     * same data.
     */
    ArrayList<PoiItem> poiItems = new ArrayList<>();
    ArrayList<PoiItem> nearbyPois = new ArrayList<>();
    /**
     * poiAdapter backs resultList (nearby results, first row highlighted). searchAdapter backs
     * searchResultList (keyword results, with distances). Each is created lazily on the first
     * search of its kind.
     */
    PoiAdapter poiAdapter;
    PoiAdapter searchAdapter;
    /**
     * Read from the launching intent. When non-null, it switches on shop markers and distance
     * filtering of POI results.
     */
    private JoinShopInfo shopInfo;

    /**
     * Set only by the location callback, to either the real fix or the fallback point.
     */
    private LatLng currentLatLng;
    /**
     * The map's callback, handed over in activate and cleared in deactivate. Each location result
     * is forwarded to it so the map can draw the my-location icon.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * Created in activate and destroyed and nulled in deactivate, so a later activate builds a
     * fresh client.
     */
    public AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption;
    /**
     * Invisible marker that tracks the camera target. It stays null until the first location
     * callback, so camera events before then do nothing. The nearby search reads its position as
     * the search center.
     */
    private Marker centerMarker;

    /**
     * Receives location results. Whether the fix succeeds or fails, it places the center marker,
     * moves the camera and stops locating, so in practice only the first result is used.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Forwarded before the error check, so the map receives failed results as well.
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(amapLocation);
            }
            if (amapLocation != null) {
                // Error code 0 means success. Any other code takes the fallback branch below.
                if (amapLocation.getErrorCode() == 0) {
                    Double geoLat = amapLocation.getLatitude();
                    Double geoLng = amapLocation.getLongitude();
                    currentLatLng = new LatLng(geoLat, geoLng);
                    Bundle bundle = amapLocation.getExtras();
                    String desc = "";
                    if (bundle != null) {
                        desc = bundle.getString("desc");
                    }
                    // Creates centerMarker. The desc text is passed in but not used by
                    // addCenterMarker.
                    addCenterMarker(currentLatLng, desc);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
                    // Stops and destroys the client after one fix even though it was set up for
                    // repeated updates. This also nulls locationChangedListener.
                    locationSource.deactivate();
                } else {
                    // Error code 12 shows a dialog asking the user to enable location permission,
                    // with cancel and go-to-settings buttons.
                    if (amapLocation.getErrorCode() == 12) {
                        DialogHelper.showDialog(AddressSelectMapActivity.this, "", "请开启定位权限，否则定位功能不能使用", "取消", "进入设置", false, new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object object) {
                                // A result of 0 opens system settings and finishes this activity.
                                // Any other result just closes the dialog, and the fallback below
                                // still runs.
                                int result = (Integer) object;
                                if (result == 0) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }
                    // Fixed fallback coordinate, so the center marker and nearby search still have
                    // a position when locating fails.
                    currentLatLng = new LatLng(39.51489665, 116.70596659);
                    Bundle bundle = amapLocation.getExtras();
                    String desc = "";
                    if (bundle != null) {
                        desc = bundle.getString("desc");
                    }
                    addCenterMarker(currentLatLng, desc);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
                    locationSource.deactivate();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
                }
            }
        }
    };
    /**
     * Bridges the AMap my-location layer to an AMapLocationClient. The map calls activate once
     * my-location is enabled, and deactivate runs from the listener after a fix and from onPause.
     */
    LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener listener) {
            locationChangedListener = listener;
            // A client is built only when none exists, so repeated activate calls reuse one
            // client. Because deactivate nulls it, the next activate starts fresh.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(getApplicationContext());
                locationClient.setLocationListener(locationListener);
                locationOption = new AMapLocationClientOption();
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationOption.setNeedAddress(true);
                // Continuous mode with a 2000 ms interval. The listener stops the client after the
                // first result anyway.
                locationOption.setOnceLocation(false);
                locationOption.setWifiActiveScan(true);
                locationOption.setMockEnable(false);
                locationOption.setInterval(2000);
                locationClient.setLocationOption(locationOption);
            }
            // Runs on every activate, including when the client already existed.
            locationClient.startLocation();
        }

        @Override
        public void deactivate() {
            // Null checks let this run when locating has already been stopped, which happens when
            // onPause follows a successful fix.
            locationChangedListener = null;
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            locationClient = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout ids below must exist in fastdelivery_map_view. findViewById returns null for any
        // missing id, and the later calls on that view would then throw.
        setContentView(R.layout.fastdelivery_map_view);

        mapView = (MapView) findViewById(R.id.fastdelivery_view_map);
        // Must run before getMap and before any other map call, because it initialises the map
        // view with the saved state.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        resultList = (ListView) findViewById(R.id.fastdelivery_listview_lv);
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        // The location source must be set before setMyLocationEnabled(true), because enabling the
        // layer is what calls activate.
        aMap.setLocationSource(locationSource);

        shopInfo = (JoinShopInfo) getIntent().getSerializableExtra("JoinShopInfo");
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setTiltGesturesEnabled(true);

        backButton = (ImageButton) findViewById(R.id.fastdelivery_view__back);
        searchInput = (EditText) findViewById(R.id.fastdelivery_view_et);
        clearButton = (ImageButton) findViewById(R.id.fastdelivery_view_clear);
        noResultLayout = (RelativeLayout) findViewById(R.id.fastdelivery_listview_noresult);
        // With shop info, the nearby list starts hidden behind the no-result view until a filtered
        // search finds something. Without it, the list is shown straight away.
        if (shopInfo != null) {
            noResultLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            addShopMarkers();
        } else {
            noResultLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
        searchResultList = (ListView) findViewById(R.id.fastdelivery_map_search_listview);
        inputTips = new Inputtips(this, this);

        // 清空搜索
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard only when the window's soft-input mode is not the hidden
                // state and some view has focus, since the window token comes from the focused
                // view.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Clearing the text also fires onTextChanged with length 0, which hides the clear
                // button and the search list.
                searchInput.getText().clear();
                searchResultList.setVisibility(View.GONE);
                // Emptying the shared list and notifying both adapters blanks the nearby list too,
                // not only the keyword results.
                poiItems.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                if (poiAdapter != null) {
                    poiAdapter.notifyDataSetChanged();
                }
            }
        });

        // 搜索框输入
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search list and clear button are shown or hidden purely by text length. No
                // search runs until the search action.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 点击搜索按钮
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action, or a hardware Enter key on key-down only, so a
                // single key press does not run the search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String dName = searchInput.getText().toString();
                    // Keyword search with no bound, using the fixed city code given here. Results
                    // go through the non-nearby branch of searchPoi.
                    searchPoi(dName, false, "0316");
                    return true;
                }
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(AddressSelectMapActivity.this);
                finish();
            }
        });
        // Replaces the default my-location icon with the app's drawable.
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.fast_iv_location_mark));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setLocationSource(locationSource);
        Log.e("=========", "====111======");
    }

    /**
     * Adds one marker per entry in shopInfo.getList(). Callers must ensure shopInfo is non-null.
     */
    private void addShopMarkers() {
        for (int i = 0; i < shopInfo.getList().size(); i++) {
            LatLng latLng = new LatLng(shopInfo.getList().get(i).getLat(), shopInfo.getList().get(i).getLon());
            addMarker(latLng);
        }
    }

    /**
     * Adds a marker with the shop icon. The returned Marker is not kept, so these markers cannot
     * be moved or removed later.
     */
    private void addMarker(LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.fast_shop_mar));
        aMap.addMarker(markerOption);
    }

    /**
     * Each call adds a new marker and overwrites centerMarker. Since the listener stops locating
     * after the first result, this normally runs only once.
     */
    private void addCenterMarker(LatLng latLng, String desc) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        // Hidden, so it serves only as a tracked position and a snippet holder, never as a visible
        // pin.
        markerOption.visible(false);
        centerMarker = aMap.addMarker(markerOption);
    }

    /**
     * Forwards saved state so the MapView can restore itself in its own onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops locating whenever the activity leaves the foreground. Nothing in onResume restarts
        // it.
        locationSource.deactivate();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Forwarding onDestroy lets the MapView release its resources. The location client is not
     * touched here, because deactivate has already run in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * While the camera moves, the hidden marker follows the target. When the move ends, the target
     * is reverse-geocoded and then a nearby search runs around it.
     */
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (centerMarker != null) {
                LatLng target = cameraPosition.target;
                centerMarker.setPosition(target);
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // The null check skips work until the first location result has created the marker.
            if (centerMarker != null) {
                LatLng target = cameraPosition.target;
                GeocodeSearch search = new GeocodeSearch(AddressSelectMapActivity.this);
                LatLonPoint locationPoint = new LatLonPoint(target.latitude, target.longitude);
                // The radius of 1000 is in meters, and GeocodeSearch.AMAP selects the AMap
                // coordinate system for the query.
                RegeocodeQuery query = new RegeocodeQuery(locationPoint, 1000, GeocodeSearch.AMAP);
                search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // Only result code 0 is handled. Other codes leave the snippet unchanged
                        // and trigger no nearby search.
                        if (i == 0) {
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                            StringBuffer address = new StringBuffer();
                            String province = regeocodeAddress.getProvince();
                            String city = regeocodeAddress.getCity();
                            String district = regeocodeAddress.getDistrict();
                            String township = regeocodeAddress.getTownship();
                            List<RegeocodeRoad> regeocodeRoads = regeocodeAddress.getRoads();
                            String road = null;
                            // Only the first returned road is used. The building name is used only
                            // when neither a road nor a street number was found.
                            if (regeocodeRoads != null && regeocodeRoads.size() > 0) {
                                RegeocodeRoad regeocodeRoad = regeocodeRoads.get(0);
                                if (regeocodeRoad != null) {
                                    road = regeocodeRoad.getName();
                                }
                            }
                            String number = null;
                            StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                            if (streetNumber != null) {
                                number = streetNumber.getNumber();
                            }
                            String building = regeocodeAddress.getBuilding();
                            if (province != null) {
                                address.append(province);
                            }
                            // City is skipped when it equals the province, so that a city which is
                            // itself a province-level area does not appear twice.
                            if (city != null && !city.equals(province)) {
                                address.append(city);
                            }
                            if (district != null) {
                                address.append(district);
                            }
                            if (township != null) {
                                address.append(township);
                            }
                            if (road != null) {
                                address.append(road);
                            }
                            if (number != null) {
                                address.append(number);
                            }
                            // The building is added with a "nearby" suffix only when it differs
                            // from the district name.
                            if (road == null && number == null && building != null && !district.equals(building)) {
                                address.append(building + "附近");
                            }
                            // The snippet is shown by fillInfoWindow when the marker's info window
                            // opens.
                            centerMarker.setSnippet(address.toString());
                            // The nearby search is posted to the main-thread handler instead of
                            // being called directly from the geocode callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    searchPoi("", true, "");
                                }
                            });
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                // 设置异步逆地理编码请求
                search.getFromLocationAsyn(query);
            }
        }
    };

    /**
     * getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents for
     * the inner view.
     */
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // custom_info_contents must contain TextViews with the ids title and snippet, because
            // fillInfoWindow looks both up.
            View view = getLayoutInflater().inflate(R.layout.custom_info_contents,
                    null);
            fillInfoWindow(marker, view);
            return view;
        }
    };

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
    }

    /**
     * Runs an async POI search. With isNearby true, it is bounded to 1000 m around centerMarker,
     * which must be non-null then. Results replace poiItems and are shown in resultList when
     * nearby, or in searchResultList otherwise.
     */
    private void searchPoi(String keyWord, final Boolean isNearby, String cityCode) {
        // Pipe-separated AMap POI category names that limit which kinds of places are returned.
        String text = "购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
        if (keyWord.equals("")) {
            keyWord = "";
        }
        PoiSearch.Query query = new PoiSearch.Query(keyWord, text, cityCode);
        // Results are limited to the first page of 30 items. No further pages are requested.
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        if (isNearby) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(centerMarker.getPosition().latitude, centerMarker.getPosition().longitude), 1000));
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A null result or a null POI list is treated as empty, so the code below always
                // iterates a non-null list.
                List<PoiItem> pois = poiResult != null ? poiResult.getPois() : null;
                if (pois == null) {
                    pois = new ArrayList<>();
                }
                // Shop mode: a POI is kept only if it lies within shopInfo.getDistance() * 1000
                // meters of at least one shop.
                if (shopInfo != null) {
                    poiItems.clear();
                    List<JoinShopDetailInfo> joinShopDetailInfos = shopInfo.getList();
                    for (int b = 0; b < pois.size(); b++) {
                        PoiItem poiItem = pois.get(b);
                        LatLng temp = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                        for (int a = 0; a < joinShopDetailInfos.size(); a++) {
                            // calculateLineDistance returns meters. Example: with getDistance() =
                            // 3 the limit is 3000 m, so a POI 2500 m from the second shop is kept.
                            // The break then stops further shops from adding it again.
                            if (AMapUtils.calculateLineDistance(new LatLng(joinShopDetailInfos.get(a).getLat(), joinShopDetailInfos.get(a).getLon()), temp) < shopInfo.getDistance() * 1000.0F) {
                                poiItems.add(poiItem);
                                break;
                            }
                        }
                    }
                    // Notifying here and again in the branches below can call notifyDataSetChanged
                    // twice. This is harmless but redundant.
                    if (poiAdapter != null) {
                        poiAdapter.notifyDataSetChanged();
                    }
                    if (isNearby) {
                        // An empty filtered nearby result shows the no-result view instead of the
                        // list.
                        if (poiItems.size() != 0) {
                            noResultLayout.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                            if (poiAdapter == null) {
                                poiAdapter = new PoiAdapter(AddressSelectMapActivity.this, true);
                                resultList.setAdapter(poiAdapter);
                            } else {
                                poiAdapter.notifyDataSetChanged();
                            }
                            // The click listener is reattached on every search. It reads poiItems
                            // at click time, so it always uses the latest results.
                            resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    AddressFieldInfo addressFieldInfo = new AddressFieldInfo();
                                    // full_name joins the area name and the POI title with no
                                    // separator. Coordinates are stored as decimal strings.
                                    addressFieldInfo.setFull_name(poiItems.get(position).getAdName() + poiItems.get(position).getTitle());
                                    addressFieldInfo.setLatitude(poiItems.get(position).getLatLonPoint().getLatitude() + "");
                                    addressFieldInfo.setLongitude(poiItems.get(position).getLatLonPoint().getLongitude() + "");
                                    intent.putExtra("AddressSelected", addressFieldInfo);
                                    // Result code 6000 together with the AddressSelected extra is
                                    // what the caller receives.
                                    setResult(6000, intent);
                                    AddressSelectMapActivity.this.finish();

                                }
                            });
                        } else {
                            noResultLayout.setVisibility(View.VISIBLE);
                            resultList.setVisibility(View.GONE);
                        }
                    } else {
                        // Keyword search in shop mode: when some results are in range, both lists
                        // are made visible.
                        if (poiItems.size() != 0) {
                            searchResultList.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                            if (searchAdapter == null) {
                                searchAdapter = new PoiAdapter(AddressSelectMapActivity.this, false);
                                searchResultList.setAdapter(searchAdapter);
                            } else {
                                searchAdapter.notifyDataSetChanged();
                            }
                            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    AddressFieldInfo addressFieldInfo = new AddressFieldInfo();
                                    addressFieldInfo.setFull_name(poiItems.get(position).getAdName() + poiItems.get(position).getTitle());
                                    addressFieldInfo.setLatitude(poiItems.get(position).getLatLonPoint().getLatitude() + "");
                                    addressFieldInfo.setLongitude(poiItems.get(position).getLatLonPoint().getLongitude() + "");
                                    intent.putExtra("AddressSelected", addressFieldInfo);
                                    setResult(6000, intent);
                                    AddressSelectMapActivity.this.finish();

                                }
                            });
                        } else {
                            // No keyword result is in range, so the code falls back to a nearby
                            // search around the center marker, hides the keyboard, shows a toast
                            // that the address is outside the delivery range, and hides both
                            // lists.
                            searchPoi("", true, "");
                            AppUtils.hideKeyboard(AddressSelectMapActivity.this);
                            ToastUtils.showShortToast("此地址不在配送范围内");
                            searchResultList.setVisibility(View.GONE);
                            resultList.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // Without shop info, every returned POI is copied unfiltered.
                    poiItems.clear();
                    for (int b = 0; b < pois.size(); b++) {
                        poiItems.add(pois.get(b));
                    }
                    if (poiAdapter != null) {
                        poiAdapter.notifyDataSetChanged();
                    }
                    // Outside shop mode, visibility is not changed here. The nearby list keeps its
                    // onCreate state, and the keyword list depends on the text watcher.
                    if (isNearby) {
                        if (poiAdapter == null) {
                            poiAdapter = new PoiAdapter(AddressSelectMapActivity.this, true);
                            resultList.setAdapter(poiAdapter);
                        } else {
                            poiAdapter.notifyDataSetChanged();
                        }
                        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                AddressFieldInfo addressFieldInfo = new AddressFieldInfo();
                                addressFieldInfo.setFull_name(poiItems.get(position).getAdName() + poiItems.get(position).getTitle());
                                addressFieldInfo.setLatitude(poiItems.get(position).getLatLonPoint().getLatitude() + "");
                                addressFieldInfo.setLongitude(poiItems.get(position).getLatLonPoint().getLongitude() + "");
                                intent.putExtra("AddressSelected", addressFieldInfo);
                                setResult(6000, intent);
                                AddressSelectMapActivity.this.finish();

                            }
                        });
                    } else {
                        // The keyword list's click listener is attached only when its adapter is
                        // first created. This is enough because the listener reads poiItems when
                        // clicked.
                        if (searchAdapter == null) {
                            searchAdapter = new PoiAdapter(AddressSelectMapActivity.this, false);
                            searchResultList.setAdapter(searchAdapter);
                            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    AddressFieldInfo addressFieldInfo = new AddressFieldInfo();
                                    addressFieldInfo.setFull_name(poiItems.get(position).getAdName() + poiItems.get(position).getTitle());
                                    addressFieldInfo.setLatitude(poiItems.get(position).getLatLonPoint().getLatitude() + "");
                                    addressFieldInfo.setLongitude(poiItems.get(position).getLatLonPoint().getLongitude() + "");
                                    intent.putExtra("AddressSelected", addressFieldInfo);
                                    setResult(6000, intent);
                                    AddressSelectMapActivity.this.finish();

                                }
                            });
                        } else {
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Copies the marker's title and snippet into the inflated view. A null value becomes an empty
     * string, so a reused view never shows stale text.
     */
    public void fillInfoWindow(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleTextView = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetTextView = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            snippetTextView.setText(snippet);
        } else {
            snippetTextView.setText("");
        }
    }

    /**
     * List adapter over the outer activity's poiItems. It has no list of its own, so its rows
     * always reflect the latest search.
     */
    public class PoiAdapter extends BaseAdapter {
        private Activity activity;
        /**
         * True for the nearby list: the first row gets the highlight color and no distance is
         * shown. False for the keyword list: every row shows its distance from the center marker.
         */
        private boolean highlightFirst;

        public PoiAdapter(Activity aty, Boolean hightlight) {
            activity = aty;
            highlightFirst = hightlight;
        }

        @Override
        public int getCount() {
            return poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The row id is simply the position.
            return id;
        }

        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            ViewHolder viewHolder;
            // Recycles rows through a ViewHolder stored in the view tag, so the child lookups run
            // only when a row is first inflated.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(activity, R.layout.poi_layout, null);
                viewHolder.nameView = (TextView) view.findViewById(R.id.poi_layout_name);
                viewHolder.detailView = (TextView) view.findViewById(R.id.poi_layout_detail);
                viewHolder.distanceView = (TextView) view.findViewById(R.id.poi_layout_detail_distance);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The color is set on every bind, because a recycled row that was once at position 0
            // would otherwise keep the highlight.
            if (index == 0 && highlightFirst) {
                viewHolder.nameView.setTextColor(Color.parseColor("#f6672f"));
            } else {
                viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
            }
            viewHolder.nameView.setText(poiItems.get(index).getTitle());
            viewHolder.detailView.setText(poiItems.get(index).getSnippet());
            if (!highlightFirst) {
                LatLng temp = new LatLng(poiItems.get(index).getLatLonPoint().getLatitude(), poiItems.get(index).getLatLonPoint().getLongitude());
                // Math.ceil returns a double, so a distance of 123.4 m is shown as "124.0"
                // followed by the meters unit. centerMarker must be non-null when keyword rows are
                // drawn.
                viewHolder.distanceView.setText(Math.ceil(AMapUtils.calculateLineDistance(temp, centerMarker.getPosition())) + "米");
                viewHolder.distanceView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Caches the three TextViews of a poi_layout row.
         */
        public class ViewHolder {
            TextView nameView;
            TextView detailView;
            TextView distanceView;
        }
    }

}
