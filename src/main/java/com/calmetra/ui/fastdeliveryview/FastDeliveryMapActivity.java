/*
 * Lets the user pick a delivery address on an AMap map and returns the chosen address to the
 * caller as result code 500 with the extra "FastDeliveryAddress", which holds the POI's area name
 * followed by its title. The first successful location fix places a hidden center marker and moves
 * the camera there. After that, every finished camera move reverse-geocodes the map center and
 * runs a POI search within 1000 m of it. A typed keyword instead runs a search without that bound.
 * Both searches write into the shared poiItems list, keeping only POIs close enough to one of the
 * shops in the JoinShopInfo passed in through the intent, and both list adapters read that same
 * list.
 */
package com.calmetra.ui.fastdeliveryview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ImageView;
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
import com.calmetra.tools.AppUtils;
import com.calmetra.model.JoinShopDetailInfo;
import com.calmetra.model.JoinShopInfo;

import java.util.ArrayList;
import java.util.List;

public class FastDeliveryMapActivity extends Activity implements Inputtips.InputtipsListener {


    /**
     * Lifecycle calls must be forwarded to this MapView from onCreate, onResume, onPause,
     * onDestroy and onSaveInstanceState, as the overrides below do.
     */
    MapView mapView;
    AMap aMap;
    /**
     * Adapter for the bounded nearby list, with its first row highlighted; it is created lazily on
     * the first non-empty bounded search.
     */
    PoiAdapter poiAdapter;
    /**
     * Invisible marker that follows the camera target. Its position anchors the bounded POI search
     * and the distances shown in the keyword list, and its snippet holds the reverse-geocoded
     * address. It stays null until the first successful fix, and until then camera moves trigger
     * no search.
     */
    private Marker centerMarker;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private LatLng currentLatLng;
    /**
     * Ensures the fallback camera position is applied only on the first failed fix, so later
     * failures do not pull the camera away from where the user moved it.
     */
    private boolean defaultCameraMoved;
    private ListView poiListView;
    private RelativeLayout poiNoResultLayout;
    private AMapLocationClientOption locationOption;
    /**
     * Adapter for keyword results; it reads the same poiItems as poiAdapter, so refreshing one
     * list's data changes what both show.
     */
    PoiAdapter searchAdapter;
    ListView searchListView;

    private ImageButton backButton;
    private ImageButton clearButton;
    private EditText searchEditText;
    /**
     * Created on the UI thread, so runnables posted from map callbacks run on the main looper.
     */
    private Handler handler = new Handler();

    Inputtips inputTips;

    private JoinShopInfo shopInfo;

    /**
     * Single result list shared by both adapters and both item click handlers. Each search
     * callback clears and refills it, so a click position always indexes the most recent search.
     */
    ArrayList<PoiItem> poiItems = new ArrayList<>();
    private RelativeLayout searchNoResultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The view lookups below depend on this layout being set first.
        setContentView(R.layout.fastdelivery_map_view);

        mapView = (MapView) findViewById(R.id.fastdelivery_view_map);

        // The MapView must receive onCreate before getMap is used to configure the map.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        poiListView = (ListView) findViewById(R.id.fastdelivery_listview_lv);
        searchNoResultLayout = (RelativeLayout) findViewById(R.id.fastdelivery_listview_noresult1);

        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setLocationSource(locationSource);

        // Required extra: addShopMarkers and every POI search callback dereference shopInfo and
        // its list, so the launching intent must carry a JoinShopInfo under "JoinShopInfo".
        shopInfo = (JoinShopInfo) this.getIntent().getSerializableExtra("JoinShopInfo");

        // Enabling my-location lets the map activate locationSource, which starts the location
        // client and ends in the first fix creating centerMarker.
        aMap.setMyLocationEnabled(true);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        aMap.getUiSettings().setTiltGesturesEnabled(true);

        backButton = (ImageButton) findViewById(R.id.fastdelivery_view__back);

        searchEditText = (EditText) findViewById(R.id.fastdelivery_view_et);

        clearButton = (ImageButton) findViewById(R.id.fastdelivery_view_clear);

        poiNoResultLayout = (RelativeLayout) findViewById(R.id.fastdelivery_listview_noresult);

        searchListView = (ListView) findViewById(R.id.fastdelivery_map_search_listview);

        inputTips = new Inputtips(this, this);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard only when the window's soft input mode isn't the hidden state
                // and a view holds focus, since the window token comes from the focused view.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                // Clearing the text also fires onTextChanged with an empty string, which hides the
                // clear button and the search list.
                searchEditText.getText().clear();
                searchListView.setVisibility(View.GONE);
                // Emptying the shared list and notifying both adapters clears the nearby list as
                // well as the search list.
                poiItems.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                if (poiAdapter != null) {
                    poiAdapter.notifyDataSetChanged();
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button and the search list are shown exactly while the field has text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles both the keyboard's search action and a hardware Enter key press; only
                // the key-down event counts, so one Enter press doesn't search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && (event.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))) {
                    // false runs an unbounded keyword search, not limited to the area around the
                    // map center.
                    searchPois(searchEditText.getText().toString(), false);
                    // Returning true consumes the action, so the default editor handling doesn't
                    // also run.
                    return true;
                }

                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MyLocationStyle locationStyle = new MyLocationStyle();

        // 自定义系统定位小蓝点
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.fast_iv_location_mark));

        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(locationStyle);

        // 定位只被触发 LOCATION_TYPE_LOCATE
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        aMap.setLocationSource(locationSource);

        // Shop markers are added once here and are never moved or removed by this class.
        addShopMarkers();

    }

    /**
     * Adds a marker only for shop entries whose isTrueStore is exactly "1"; null or other values
     * get no marker. The POI distance filter still uses every entry in the list.
     */
    private void addShopMarkers() {
        for (int i = 0; i < shopInfo.getList().size(); i++) {
            String isTrueStore = shopInfo.getList().get(i).getIsTrueStore();
            if (isTrueStore != null && isTrueStore.equals("1")) {
                addMarker(new LatLng(shopInfo.getList().get(i).getLat(), shopInfo.getList().get(i).getLon()));
            }

        }

    }

    private void addMarker(LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.fast_shop_mar));
        aMap.addMarker(options);
    }

    /**
     * Each call adds a new invisible marker and points centerMarker at it. Only its position and
     * snippet are used, and the snippet appears through infoWindowAdapter.
     */
    private void addCenterMarker(LatLng latLng, String name) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.visible(false);
        centerMarker = aMap.addMarker(options);
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The map's own listener is fed first so the location dot updates even when the fix
            // failed.
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
            if (amapLocation != null) {
                // An error code of 0 marks a successful fix; any other code takes the fallback
                // branch.
                if (amapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    Double geoLat = amapLocation.getLatitude();
                    Double geoLng = amapLocation.getLongitude();
                    currentLatLng = new LatLng(geoLat, geoLng);
                    Bundle bundle = amapLocation.getExtras();
                    String desc = "";
                    if (bundle != null) {
                        desc = bundle.getString("desc");
                    }
                    // The new center marker must exist before the camera moves, because the
                    // camera-finish callback only geocodes and searches when centerMarker is
                    // non-null.
                    addCenterMarker(currentLatLng, desc);
                    // Zoom level 17 is used both here and for the fallback position.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));

                    // Stops updates after the first successful fix. The map center then changes
                    // only when the user moves the camera, instead of snapping back every 2 s.
                    locationSource.deactivate();
                } else {
                    //定位失败
                    if (!defaultCameraMoved) {
                        defaultCameraMoved = true;
                        // Fallback camera position used when the fix reports an error. No center
                        // marker is created here, so no bounded search follows until a fix
                        // succeeds.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.51489665, 116.70596659), 17));
                    }
                }
            }
        }
    };

    LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            // Kept so locationListener can forward each fix to the map's location layer.
            locationChangedListener = onLocationChangedListener;
            // The client is built lazily and only once per activation, because deactivate destroys
            // it and resets the field to null.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(getApplicationContext());
                //设置定位监听
                locationClient.setLocationListener(locationListener);
                locationOption = new AMapLocationClientOption();

                //设置定位模式为高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                //设置为true，会返回逆地理信息
                locationOption.setNeedAddress(true);

                //设置为true，只定位一次
                locationOption.setOnceLocation(false);

                //设置是否开启WiFi扫描
                locationOption.setWifiActiveScan(true);

                //不允许模拟位置
                locationOption.setMockEnable(false);

                //设置定位间隔为2s
                locationOption.setInterval(2000);

                locationClient.setLocationOption(locationOption);
            }
            // Runs on every activate, including one that reuses an existing client.
            locationClient.startLocation();
        }

        @Override
        public void deactivate() {
            // Clearing the listener first stops locationListener from forwarding later fixes to
            // the map.
            locationChangedListener = null;
            if (locationClient != null) {
                locationClient.stopLocation();
                // The destroyed client can't be restarted, which is why the field is set to null
                // for activate to build a new one.
                locationClient.onDestroy();
            }
            locationClient = null;
        }
    };

    /**
     * Runs an asynchronous POI search. isFirst true means a search within 1000 m of centerMarker
     * that fills the nearby list. false means an unbounded keyword search that fills the search
     * list, and it falls back to a bounded search when nothing passes the filter.
     */
    private void searchPois(String keyword, Boolean isFirst) {
        if (keyword.equals("")) {
            keyword = "";
        }
        // The category argument is a pipe-separated list of POI types, and the third argument
        // limits the search to the given city.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅" +
                "|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|地名地址信息", "廊坊");
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        // Page numbering here starts at 0, so only the first 30 results are ever fetched.
        query.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, query);
        if (isFirst) {
            // Requires centerMarker to be non-null whenever isFirst is true. Every caller that
            // passes true runs after the marker exists or checks for it first.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(centerMarker.getPosition().latitude, centerMarker.getPosition().longitude), 1000));
        }

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A null result or a null POI list is treated as an empty list, so failures lead
                // to the "no result" paths below.
                List<PoiItem> poiItems1 = poiResult == null ? null : poiResult.getPois();
                if (poiItems1 == null) {
                    poiItems1 = new ArrayList<PoiItem>();
                }

                poiItems.clear();
                List<JoinShopDetailInfo> shopDetailInfoList = shopInfo.getList();
                // Keeps a POI if it lies within getDistance() × 1000 metres of any shop in the
                // list, then breaks so it is added only once. For example, with getDistance() of 3
                // the limit is 3000 m, so a POI 2500 m from the second shop is kept even if it is
                // far from the first. Results keep the search's order.
                for (int j = 0; j < poiItems1.size(); j++) {
                    PoiItem item = poiItems1.get(j);
                    LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                    for (int k = 0; k < shopDetailInfoList.size(); k++) {
                        if (AMapUtils.calculateLineDistance(new LatLng(shopDetailInfoList.get(k).getLat(), shopDetailInfoList.get(k).getLon()),
                                latLng) < shopInfo.getDistance() * 1000.0F) {
                            poiItems.add(item);
                            break;
                        }
                    }
                }

                // A keyword search has just replaced the shared list, so an existing nearby
                // adapter must be told its data changed.
                if (!isFirst && poiAdapter != null) {
                    poiAdapter.notifyDataSetChanged();
                }

                if (isFirst) {
                    // An empty filtered result swaps the nearby list for the no-result layout.
                    if (poiItems.size() == 0) {
                        poiNoResultLayout.setVisibility(View.VISIBLE);
                        poiListView.setVisibility(View.GONE);
                    } else {
                        poiNoResultLayout.setVisibility(View.GONE);
                        poiListView.setVisibility(View.VISIBLE);

                        if (poiAdapter == null) {
                            poiAdapter = new PoiAdapter(FastDeliveryMapActivity.this, true);
                            poiListView.setAdapter(poiAdapter);
                        } else {
                            poiAdapter.notifyDataSetChanged();
                        }

                        // The listener is set again on every non-empty search. It reads poiItems
                        // at click time, so it always uses the newest results.
                        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.putExtra("FastDeliveryAddress", poiItems.get(position).getAdName() + poiItems.get(position).getTitle());
                                // Result code 500 and the "FastDeliveryAddress" extra are what the
                                // caller receives; the value is the area name joined directly to
                                // the POI title.
                                setResult(500, intent);
                                finish();
                            }
                        });
                    }
                } else {
                    if (poiItems.size() == 0) {
                        // When nothing passes the filter, a bounded search around the map center
                        // runs instead and refills the shared list for the nearby view. It is
                        // skipped before the first fix, because the bounded search needs
                        // centerMarker.
                        if (centerMarker != null) {
                            searchPois("", true);
                        }

                        AppUtils.hideKeyboard(FastDeliveryMapActivity.this);

                        searchListView.setVisibility(View.GONE);
                    } else {
                        searchListView.setVisibility(View.VISIBLE);
                        searchNoResultLayout.setVisibility(View.GONE);

                        // Created on the first non-empty keyword result, with highlighting off so
                        // every row shows its distance from the center marker.
                        if (searchAdapter == null) {
                            searchAdapter = new PoiAdapter(FastDeliveryMapActivity.this, false);
                            searchListView.setAdapter(searchAdapter);
                        } else {
                            searchAdapter.notifyDataSetChanged();
                        }

                        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                System.out.println("click me ");
                                Intent intent = new Intent();
                                intent.putExtra("FastDeliveryAddress", poiItems.get(position).getAdName() + poiItems.get(position).getTitle());
                                setResult(500, intent);
                                finish();
                            }
                        });
                    }
                }

            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

            }
        });
        poiSearch.searchPOIAsyn();//开始搜索

    }

    /**
     * Created in locationSource.activate and set back to null in deactivate; the location options
     * are only applied when it is built.
     */
    public AMapLocationClient locationClient = null;

    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Keeps the invisible marker at the camera target while the map moves, so its position
            // always equals the visible center.
            if (centerMarker != null) {
                LatLng target = cameraPosition.target;
                centerMarker.setPosition(target);
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {

            // Reverse-geocoding and the nearby search only start once the camera stops and only
            // after the first fix has created centerMarker.
            if (centerMarker != null) {
                LatLng target = cameraPosition.target;

                GeocodeSearch geocoderSearch = new GeocodeSearch(FastDeliveryMapActivity.this);
                LatLonPoint point = new LatLonPoint(target.latitude, target.longitude);
                // Looks up the address within 1000 m of the new center point.
                RegeocodeQuery query = new RegeocodeQuery(point, 1000, GeocodeSearch.AMAP);
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        // Only result code 0 builds the address and triggers the search; other
                        // codes leave the snippet and lists as they are.
                        if (i == 0) {
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

                            StringBuffer sb = new StringBuffer();
                            String province = regeocodeAddress.getProvince();
                            String city = regeocodeAddress.getCity();
                            String district = regeocodeAddress.getDistrict();
                            String township = regeocodeAddress.getTownship();
                            List<RegeocodeRoad> regeocodeRoads = regeocodeAddress.getRoads();
                            String road = null;
                            // Only the first road returned is used.
                            if (regeocodeRoads != null && regeocodeRoads.size() > 0) {
                                RegeocodeRoad regeocodeRoad = regeocodeRoads.get(0);
                                if (regeocodeRoad != null) {
                                    road = regeocodeRoad.getName();
                                }
                            }
                            StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                            String streetNumberStr = null;
                            if (streetNumber != null) {
                                streetNumberStr = streetNumber.getNumber();
                            }
                            String buildName = regeocodeAddress.getBuilding();

                            if (province != null) {
                                sb.append(province);
                            }

                            if (city != null) {
                                // The city is skipped when it equals the province. For example,
                                // province "X" with city "X" gives a single "X" in the string.
                                if (!city.equals(province)) {
                                    sb.append(city);
                                }
                            }

                            if (district != null) {
                                sb.append(district);
                            }

                            if (township != null) {
                                sb.append(township);
                            }

                            if (road != null) {
                                sb.append(road);
                            }

                            if (streetNumberStr != null) {
                                sb.append(streetNumberStr);
                            }

                            // The building name, with a "nearby" suffix, is added only when
                            // neither a road nor a street number was found and the building name
                            // differs from the district.
                            if (road == null && streetNumberStr == null && buildName != null) {
                                if (!district.equals(buildName)) {
                                    sb.append(buildName + "附近");
                                }
                            }

                            centerMarker.setSnippet(sb.toString());
                            // The bounded search is posted to the main looper instead of being
                            // called inside the geocoder callback; it refreshes the nearby list
                            // for the new center.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    searchPois("", true);
                                }
                            });

                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                geocoderSearch.getFromLocationAsyn(query);

            }

        }
    };

    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null here makes the map draw its default window frame around the view from
            // getInfoContents.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // A fresh view is inflated for every marker whose info window is shown.
            View infoContent = getLayoutInflater().inflate(
                    R.layout.custom_info_contents, null);
            fillInfoWindow(marker, infoContent);
            return infoContent;
        }
    };

    /**
     * Writes the marker's title and snippet into the info view. A null value becomes an empty
     * string, so the view never shows text from its layout defaults. For centerMarker the title is
     * empty and the snippet is the geocoded address.
     */
    public void fillInfoWindow(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            titleUi.setText(title);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            snippetUi.setText(snippet);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Location updates are stopped when the activity leaves the foreground, and the client is
        // destroyed along with them.
        locationSource.deactivate();
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * List adapter over the shared poiItems. The bounded nearby list uses it with the first row
     * highlighted. The keyword list uses it without highlighting and with each row's distance from
     * the center marker.
     */
    public class PoiAdapter extends BaseAdapter {

        private Activity activity;
        private boolean firstIsHighLight;

        public PoiAdapter(Activity activity, Boolean highLight) {
            this.activity = activity;
            this.firstIsHighLight = highLight;
        }

        @Override
        public int getCount() {
            // Reads the activity's shared list, so the count follows whichever search ran last.
            return poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through a view holder stored in the row's tag, so every styling property
         * is set explicitly on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoiViewHolder holder = null;
            if (convertView == null) {
                holder = new PoiViewHolder();
                convertView = View.inflate(activity, R.layout.poi_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.poi_layout_name);
                holder.detailView = (TextView) convertView.findViewById(R.id.poi_layout_detail);
                holder.distanceView = (TextView) convertView.findViewById(R.id.poi_layout_detail_distance);
                holder.markIcon = (ImageView) convertView.findViewById(R.id.poi_layout_mark);
                holder.secondMarkIcon = (ImageView) convertView.findViewById(R.id.poi_layout_mark1);
                convertView.setTag(holder);
            } else {
                holder = (PoiViewHolder) convertView.getTag();
            }

            // With highlighting on, only the first row gets the accent color and the visible first
            // mark icon, while the second icon keeps its space as INVISIBLE. All other rows hide
            // both icons with GONE.
            if (position == 0 && firstIsHighLight) {
                holder.nameView.setTextColor(Color.parseColor("#f6672f"));
                holder.detailView.setTextColor(Color.parseColor("#f6672f"));
                holder.markIcon.setVisibility(View.VISIBLE);
                holder.secondMarkIcon.setVisibility(View.INVISIBLE);

            } else {
                holder.nameView.setTextColor(Color.parseColor("#333333"));
                holder.detailView.setTextColor(Color.parseColor("#333333"));
                holder.markIcon.setVisibility(View.GONE);
                holder.secondMarkIcon.setVisibility(View.GONE);
            }
            holder.nameView.setText(poiItems.get(position).getTitle());
            holder.detailView.setText(poiItems.get(position).getSnippet());
            // Distance is shown only in the keyword list and only once centerMarker exists.
            // Math.ceil returns a double, so 1233.4 m is displayed as "1234.0米".
            if (!firstIsHighLight && centerMarker != null) {
                LatLng latLng = new LatLng(poiItems.get(position).getLatLonPoint().getLatitude(), poiItems.get(position).getLatLonPoint().getLongitude());
                holder.distanceView.setText(Math.ceil(AMapUtils.calculateLineDistance(latLng, centerMarker.getPosition())) + "米");
                holder.distanceView.setVisibility(View.VISIBLE);

            }

            return convertView;

        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        public class PoiViewHolder {
            TextView distanceView;
            TextView nameView;
            TextView detailView;
            ImageView markIcon;
            ImageView secondMarkIcon;
        }
    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {

    }
}
