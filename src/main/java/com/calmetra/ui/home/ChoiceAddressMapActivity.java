/*
 * Lets the user pick a delivery address on an AMap map or by typing a search. Moving the map
 * searches for nearby points of interest around the new centre into one list, while typing runs a
 * text search into a second list that replaces the map. Each result is checked against the shops'
 * delivery fences, loaded once per screen and drawn as polygons, and marked as supported or not.
 * Picking a supported result either stores it as the home shop and address or returns it to the
 * caller, depending on the launch extra.
 */
package com.calmetra.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.FenceItemInfo;
import com.calmetra.model.ShopInfo;
import com.calmetra.model.ShopListInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.viewholder.ChoiceAddressMapViewHolder;

import java.util.List;

/**
 * Listens to camera changes so that every finished pan or zoom refreshes the nearby-address list
 * for the new map centre.
 */
public class ChoiceAddressMapActivity extends ToolBarActivity implements AMap.OnCameraChangeListener {
    /**
     * One-shot flag: the first camera change after a location fix recentres on that fix, and then
     * the flag is cleared.
     */
    private boolean needsInitialCenter = true;
    private View maskView;
    private LinearLayout tipLayout;
    private ImageView closeButton;
    private ImageButton clearButton;
    private MapView mapView;
    private AMap aMap;
    /**
     * Latest device position from the location listener; null until the first fix arrives.
     */
    private LatLng currentLatLng;
    private EasyRecyclerView searchRecyclerView,addressRecyclerView;
    private RecyclerArrayAdapter searchAdapter,addressAdapter;
    /**
     * Value of the "home_or_address" extra; "home" selects the session-and-broadcast path when a
     * result is picked, and any other value returns the result to the caller.
     */
    private String source;
    /**
     * Map centre set when the camera stops; each finish creates a new object, so comparing by
     * reference shows whether the map has moved since a search began.
     */
    private LatLonPoint centerPoint;
    /**
     * Stays true until a fence load succeeds with code 1, so a failed load is retried on the next
     * location fix.
     */
    private boolean fencesPending = true;
    private FrameLayout mapContainer;
    /**
     * Shop and fence data shared by fence drawing and result tagging; while null, each search
     * fetches it before tagging its results.
     */
    private ShopListInfo shopListInfo;
    private EditText locationEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_address_map_layout);
        setTitleText("选择地址");
        source = getIntent().getStringExtra("home_or_address");
        // The map must be set up before the views: the MapView has to receive onCreate with the
        // saved state before getMap is called.
        initMap(savedInstanceState);
        initViews();
    }

    private void initViews() {
        tipLayout = (LinearLayout) findViewById(R.id.choice_address_map_tip);
        closeButton = (ImageView) findViewById(R.id.choice_address_map_close);
        clearButton = (ImageButton) findViewById(R.id.choice_address_map_et_clear);
        locationEt = (EditText) findViewById(R.id.choice_address_map_et);
        mapContainer = (FrameLayout) findViewById(R.id.choice_address_have_map_fl);
        maskView = findViewById(R.id.choice_address_map_bg_view);
        searchRecyclerView = (EasyRecyclerView) findViewById(R.id.choice_address_map_search_recycler_view);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both lists use the same row holder; they differ only in which search fills them.
        searchAdapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChoiceAddressMapViewHolder(parent);
            }
        };
        searchRecyclerView.setAdapter(searchAdapter);
        addressRecyclerView = (EasyRecyclerView) findViewById(R.id.choice_address_map_recyclerview);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChoiceAddressMapViewHolder(parent);
            }
        };
        addressRecyclerView.setAdapter(addressAdapter);
        locationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new text search, so replies can arrive out of order;
                // searchAddress drops any reply whose text no longer matches the box.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    mapContainer.setVisibility(View.GONE);
                    searchAddress(s.toString(), searchAdapter,"isSearch");
                } else {
                    clearButton.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.GONE);
                    mapContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        locationEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A Done action or a hardware Enter key-down both count; the event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //按下完成或回车键时切换软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                } else {
                    return false;
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which hides the
                // search list and shows the map again.
                AppUtils.toggleKeyboard(ChoiceAddressMapActivity.this);
                locationEt.getText().clear();
            }
        });
        locationEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The mask is shown only while the search box has focus.
                if (hasFocus) {
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    maskView.setVisibility(View.GONE);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down is checked for leaving the search box; if it lands outside, the
        // keyboard is hidden before normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Any other action goes to the window first and then to the activity's own onTouchEvent,
        // the same route as the base dispatch.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * bounds; it also removes that field's focus.
     */
    public boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // Bounds in window coordinates: for a field at (0, 100) sized 300 by 50, right is 300
            // and bottom is 150.
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside; with the field
            // above, (150, 120) is inside and (150, 200) is outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                // Making the field unfocusable drops its focus, which hides the mask through the
                // focus listener; turning focusable-in-touch-mode back on lets a later tap focus
                // it again.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.choice_address_map);
        mapView.onCreate(savedInstanceState);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE); // 設置定位一次，且將視角移動到地圖中心點。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)); //設置小藍點的圖標
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));
        myLocationStyle.strokeWidth(5);  //設置圓形的邊框粗細
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));

        aMap = mapView.getMap();
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 設置為true表示啟動顯示定位藍點，false表示隱藏定位藍點，並不進行定位。
        aMap.setOnCameraChangeListener(this);
        // A fixed starting view at zoom 14 that is shown until the first location fix moves the
        // camera.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.520897118, 116.7053335905), 14, 0, 0)));
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Fences load on the first fix and again on later fixes until one load succeeds.
                if (fencesPending) {
                    loadShopFences(location.getLatitude(), location.getLongitude());
                }
                // Every fix recentres the map at zoom 14, and each move leads to a camera-finish
                // search around the new centre.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 14, 0, 0)));
            }
        });
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
    }

    private void loadShopFences(final double latitude, final double longitude) {
        // The shop list arrives through the Converter; transform's return value is not used here,
        // so it returns null.
        MallApi.getConvenientList(this, new Converter() {

            @Override
            public <T> T transform(T t) {
                shopListInfo = (ShopListInfo) t;
                // Only code 1 is treated as success; with any other code nothing is drawn and
                // fencesPending stays true.
                if (shopListInfo.getCode() == 1) {
                    // Shop id whose fence contains the fix position; it selects which shop's
                    // polygons get the highlight colour.
                    String shopId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressMapActivity.this, shopListInfo, new LatLng(latitude, longitude));
                    List<ShopInfo> shops = shopListInfo.getList();
                    for (ShopInfo shopInfo : shops) {
                        // A shop may have several fences; each one, a list of points, becomes its
                        // own polygon.
                        for (int i = 0; i < shopInfo.getFenceList().size(); i++) {
                            PolygonOptions polygonOptions = new PolygonOptions();
                            // The shop at the device position is drawn orange and the others red,
                            // both at alpha 76 of 255, about 30 percent.
                            if (shopInfo.getShopId().equals(shopId)) {
                                polygonOptions.strokeWidth(4)
                                        .strokeColor(Color.argb(76, 255, 127, 36))
                                        .fillColor(Color.argb(76, 255, 127, 36));
                            } else {
                                polygonOptions.strokeWidth(4)
                                        .strokeColor(Color.argb(76, 220, 60, 80))
                                        .fillColor(Color.argb(76, 220, 60, 80));
                            }
                            // Points are stored as strings and parsed with Double.valueOf, which
                            // throws NumberFormatException on text that is not a number.
                            for (FenceItemInfo fenceItemInfo : shopInfo.getFenceList().get(i)) {
                                polygonOptions.add(new LatLng(Double.valueOf(fenceItemInfo.getLatitude()), Double.valueOf(fenceItemInfo.getLongitude())));
                            }
                            aMap.addPolygon(polygonOptions);
                        }
                    }
                    fencesPending = false;
                }
                return null;
            }
        }, ShopListInfo.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Frees the shared LocationHelper instance that this screen used for fence checks and POI
        // search.
        LocationHelper.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive each lifecycle call from its host, including pause, resume, destroy
        // and save state.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Waits until a fix exists, then recentres once; later camera moves by the user are left
        // alone.
        if (needsInitialCenter && currentLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 14, 0, 0)));
            needsInitialCenter = false;
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng centerLatLng = cameraPosition.target;
        centerPoint = null;
        // Replaces the centre with a new object, so a search that captured the old one can see by
        // reference that the map has moved.
        centerPoint = new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude);
        // An empty query with an empty flag asks for points near the new centre and fills the
        // address list.
        searchAddress("",addressAdapter,"");
    }

    /**
     * Searches near centerPoint for the text in result, tags each item with its shop id and
     * support state, and fills the given adapter. A flag of "isSearch" marks a typed search, and
     * the empty flag marks a map-centre search.
     */
    private void searchAddress(String result, final RecyclerArrayAdapter adapter,final String flag) {
        // Captured so that a reply arriving after the shop list loads can tell whether the camera
        // moved meanwhile.
        final LatLonPoint searchedCenter = centerPoint;
        LocationHelper.getInstance().searchNearbyPoi(this, result, centerPoint, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                final List<PoiItem> list = (List<PoiItem>) data;
                // A typed search fills the list only while its text is still in the box.
                if (flag.equals("isSearch") && !result.equals(locationEt.getText().toString())) {
                    return;
                }
                // With the shop list already loaded, the results are tagged at once; otherwise it
                // is fetched first.
                if ( shopListInfo!= null) {
                    for (PoiItem poiItem : list){
                        // An empty shop id means the point lies in no shop fence, so the item is
                        // marked "notSupport"; for example, a point inside one shop's fence gets
                        // that shop's id and "support".
                        String cityCode = LocationHelper.getInstance().findShopIdAt(ChoiceAddressMapActivity.this, shopListInfo,new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude()));
                        if (!TextUtils.isEmpty(cityCode)) {
                            poiItem.setAdCode("support");
                        }else {
                            poiItem.setAdCode("notSupport");
                        }
                        // The flag and shop id travel on the item itself through setEmail and
                        // setCityCode, and the click handler reads the shop id back from
                        // getCityCode.
                        poiItem.setEmail(flag);
                        poiItem.setCityCode(cityCode);
                    }
                    // Clear then addAll replaces the list, so results from an older search are not
                    // kept alongside the new ones.
                    adapter.clear();
                    adapter.addAll(list);
                    // The listener captures this search's list, so positions are read from the
                    // results that are now shown.
                    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Items outside every fence show a toast and are not chosen.
                            if (list.get(position).getAdCode().equals("notSupport")){
                                ToastUtils.showLongToast("该地址不在配送范围内");
                            }else if (source.equals("home")){
                                UserSession.setShopId(list.get(position).getCityCode());
                                UserSession.setCurrentAddress(list.get(position).getTitle());
                                Intent i = new Intent();
                                i.setAction("home_refresh");
                                sendBroadcast(i);
                                finishAllActivities();
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("location_address", list.get(position).getTitle());
                                intent.putExtra("LatLon", list.get(position).getLatLonPoint());
                                // Other callers get the title and point back with result code
                                // 1111.
                                setResult(1111, intent);
                                finish();
                            }
                        }
                    });
                }else{
                    // Loads the shop list here when it is still null, then tags the results; the
                    // loaded list is kept for later searches.
                    MallApi.getConvenientList(ChoiceAddressMapActivity.this, new Converter() {
                        @Override
                        public <T> T transform(T t) {
                            // The list is stored before the staleness check, so even a dropped
                            // reply leaves the shop data ready for the next search.
                            shopListInfo= (ShopListInfo) t;
                            // The map has moved, or the typed text has changed, since this search: the later search fills the list.
                            if (searchedCenter != centerPoint || flag.equals("isSearch") && !result.equals(locationEt.getText().toString())) {
                                return null;
                            }
                            // Same tagging and click handling as the branch above, run once the
                            // shop list is available.
                            for (PoiItem poiItem : list){
                                String cityCode = LocationHelper.getInstance().findShopIdAt(ChoiceAddressMapActivity.this, shopListInfo,new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude()));
                                if (!TextUtils.isEmpty(cityCode)) {
                                    poiItem.setAdCode("support");
                                }else {
                                    poiItem.setAdCode("notSupport");
                                }
                                poiItem.setEmail(flag);
                                poiItem.setCityCode(cityCode);
                            }
                            adapter.clear();
                            adapter.addAll(list);
                            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (list.get(position).getAdCode().equals("notSupport")){
                                        ToastUtils.showLongToast("该地址不在配送范围内");
                                    }else if (source.equals("home")){
                                        UserSession.setShopId(list.get(position).getCityCode());
                                        UserSession.setCurrentAddress(list.get(position).getTitle());
                                        Intent i = new Intent();
                                        i.setAction("home_refresh");
                                        sendBroadcast(i);
                                        finishAllActivities();
                                    }else{
                                        Intent intent = new Intent();
                                        intent.putExtra("location_address", list.get(position).getTitle());
                                        intent.putExtra("LatLon", list.get(position).getLatLonPoint());
                                        setResult(1111, intent);
                                        finish();
                                    }
                                }
                            });
                            return null;
                        }
                    }, ShopListInfo.class);
                }
            }
        });
    }
}
