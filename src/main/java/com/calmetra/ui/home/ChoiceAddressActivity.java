/*
 * Lets the user choose a delivery address and, through it, the shop that serves it. On create it
 * requests a location fix and shows a loading dialog. When the fix arrives, onLocationReceived
 * stores the coordinates and calls refreshAddressViews, which loads the shop list, then the user's
 * saved addresses and up to three nearby places, and tests each one against that list with
 * findShopIdAt. Typing in the search box runs searchPoi, and its results replace the list only if
 * the box text has not changed meanwhile. Every accepted choice writes the shop id and the address
 * text into UserSession, sends a "home_refresh" broadcast and closes the screen; choices with no
 * matching shop are greyed out and rejected on tap.
 */
package com.calmetra.ui.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.LoginActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.AddressInfo;
import com.calmetra.model.AddressListInfo;
import com.calmetra.model.ShopListInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.person.AddressEdit;
import com.calmetra.ui.viewholder.ChoiceAddressMapViewHolder;
import com.calmetra.widget.LoadingDialog2;

import java.util.List;

/**
 * 选择地址的界面
 */
public class ChoiceAddressActivity extends ToolBarActivity implements View.OnClickListener, LocationHelper.LocationCallback {

    /**
     * Shows the located address, or the failure text set in onLocationFailed; the tap handler on
     * this view checks for that failure text before accepting it.
     */
    private TextView locationTv;
    /**
     * Stays null until the first successful fix. It is replaced on every fix and is the centre
     * point for both the nearby search and the keyword search.
     */
    private LatLonPoint currentLocation;//当前位置经纬度
    private ImageView refreshIv;
    private LinearLayout myAddressLayout;
    private LinearLayout nearbyLayout;
    private LinearLayout myAddressListLayout;
    private TextView nearbyTv1, nearbyTv2, nearbyTv3;
    private LinearLayout searchLayout;
    private ScrollView scrollView;
    /**
     * Holds the PoiItem results of the latest accepted keyword search; searchPoi clears and
     * refills it, and the cancel and clear actions empty it.
     */
    private RecyclerArrayAdapter searchAdapter;
    private EasyRecyclerView searchRecyclerView;
    private TextView cancelTv;
    private EditText searchEt;
    private View topLine;
    private ImageView clearIv;
    /**
     * Filled by loadShopList, or by searchPoi when it is still null; every findShopIdAt call in
     * this screen tests points against it.
     */
    private ShopListInfo shopInfo;
    /**
     * Shown on create and on each manual refresh, and dismissed by both location callbacks, so it
     * stays up until a fix succeeds or fails.
     */
    private LoadingDialog2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_address_layout);
        setTitleText("选择地址");
        TextView rightTv = getRightTextView();
        rightTv.setText("新增地址");
        rightTv.setTextColor(Color.rgb(255, 102, 2));
        // The click is routed to this activity's onClick and handled under the toolbar_right_tv
        // case.
        rightTv.setOnClickListener(this);
        // The result comes back through onLocationReceived or onLocationFailed. The fix is
        // requested on every entry and again from the refresh icon.
        LocationHelper.getInstance().startLocation(this).setCallback(this);//刚进入就先去定位,定位成功后去计算哪个便利店承载该地址
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();//显示加载动画
        initViews();
    }

    private void initViews() {
        clearIv = (ImageView) findViewById(R.id.choice_address_et_clear);
        topLine = findViewById(R.id.choice_address_top_line);
        searchEt = (EditText) findViewById(R.id.choice_address_et);
        searchLayout = (LinearLayout) findViewById(R.id.choice_address_search_ll);
        locationTv = (TextView) findViewById(R.id.choice_address_tv);
        refreshIv = (ImageView) findViewById(R.id.choice_address_refresh_iv);
        myAddressLayout = (LinearLayout) findViewById(R.id.choice_address_my_address_ll);
        nearbyLayout = (LinearLayout) findViewById(R.id.choice_address_more_ll);
        myAddressListLayout = (LinearLayout) findViewById(R.id.choice_address_my_ll);
        nearbyTv1 = (TextView) findViewById(R.id.choice_address_nearby_tv1);
        nearbyTv2 = (TextView) findViewById(R.id.choice_address_nearby_tv2);
        nearbyTv3 = (TextView) findViewById(R.id.choice_address_nearby_tv3);
        scrollView = (ScrollView) findViewById(R.id.choice_address_scroll_view);
        cancelTv = (TextView) findViewById(R.id.choice_address_cancel_tv);
        searchRecyclerView = (EasyRecyclerView) findViewById(R.id.choice_address_search_recycler_view);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row is built with the same view holder type. The items are the PoiItem objects
        // that searchPoi tags before adding them.
        searchRecyclerView.setAdapter(searchAdapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChoiceAddressMapViewHolder(parent);
            }
        });
        // A tap on the located address is accepted only when location did not fail, the shop list
        // has loaded, and a shop covers the current coordinates; in every other case the tap does
        // nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locationTv.getText().toString().contains("定位失败") && shopInfo != null) {
                    // An empty id means no shop in shopInfo covers the point, so the screen stays
                    // open and nothing is stored.
                    String shopId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressActivity.this, shopInfo, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                    if (!TextUtils.isEmpty(shopId)) {
                        UserSession.setShopId(shopId);//存到单利中,记录当前用户对应的便利店的sid
                        UserSession.setCurrentAddress(locationTv.getText().toString());//把定位的地址存到单利中,用于显示在首页
                        Intent intent = new Intent();
                        intent.setAction("home_refresh");
                        sendBroadcast(intent);//首页接收广播,刷新sid
                        finish();
                    }
                }
            }
        };
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.choice_address_more_rl);
        cancelTv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        layout.setOnClickListener(this);
        locationTv.setOnClickListener(onClickListener);
        // Drives the keyword search. Every edit either starts a new search or clears the results.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search is issued for every change that leaves text in the box, and a
                // response replaces the list only while its text is still in the box.
                if (s.length() > 0) {//如果输入框中有内容
                    cancelTv.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // The "isSearch" marker is written into each result item's email field by
                    // searchPoi.
                    searchPoi(s.toString(), searchAdapter, "isSearch");
                    clearIv.setVisibility(View.VISIBLE);//显示清除数据按钮
                } else {
                    // An empty box only clears the results and the clear icon; the search panel
                    // stays visible until the cancel text is tapped.
                    searchAdapter.clear();//输入框为空时,把数据清空
                    clearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Gaining focus switches to the search panel even before anything is typed. Losing focus
        // does not switch back; only the cancel action does.
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    cancelTv.setVisibility(View.VISIBLE);
                    topLine.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches either the keyboard's Done action or a hardware Enter key-down. It only
                // hides the keyboard and consumes the event, because searching already happens on
                // each text change.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, and that handler
                // empties the adapter and hides this icon.
                AppUtils.toggleKeyboard(ChoiceAddressActivity.this);
                searchEt.getText().clear();
            }
        });
    }

    /**
     * Runs after every successful fix, so the sections are rebuilt for the new location.
     */
    private void refreshAddressViews() {
        // Section visibility follows whether UserSession.getShopId() is empty. loadShopList applies the
        // same rule again once the shop list arrives.
        if (TextUtils.isEmpty(UserSession.getShopId())) {
            myAddressLayout.setVisibility(View.GONE);
        } else {
            myAddressLayout.setVisibility(View.VISIBLE);
        }
        // The shop list is fetched again on each refresh, even if shopInfo is already set.
        loadShopList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared LocationHelper instance that onCreate started.
        LocationHelper.getInstance().release();
    }

    /**
     * 获取便利店列表
     */
    private void loadShopList() {
        // The requests are chained: shop list first, then saved addresses (only when a shop id is
        // stored), then nearby places. When the response code is not 1, no section is changed and
        // the nearby search is never started.
        MallApi.getConvenientList(this, new Converter() {
            @Override
            public <T> T transform(T data) {
                // Stored before the code is checked, so later findShopIdAt calls use this response
                // even when its code is not 1.
                shopInfo = (ShopListInfo) data;
                if (shopInfo.getCode() == 1) {
                    // Shown here, then hidden again below when no shop id is stored or the address
                    // request fails.
                    myAddressLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(UserSession.getShopId())) {
                        new MallApi().getAddress(ChoiceAddressActivity.this, new Converter() {
                            @Override
                            public <T> T transform(T data) {
                                AddressListInfo info = (AddressListInfo) data;
                                if (info.getCode() == 1) {
                                    // Rows from the previous refresh are removed first, so
                                    // repeated fixes do not stack duplicate rows.
                                    myAddressListLayout.removeAllViews();
                                    for (int i = 0; i < info.getInfo().size(); i++) {
                                        final AddressInfo addressInfo = info.getInfo().get(i);
                                        View view = View.inflate(ChoiceAddressActivity.this, R.layout.choice_my_address_item_layout, null);
                                        RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.choice_my_address_item_rl);
                                        View bottomLine = view.findViewById(R.id.choice_my_address_item_bottomline);
                                        final TextView nameTv = (TextView) view.findViewById(R.id.choice_my_address_item_name_tv);
                                        final TextView phoneTv = (TextView) view.findViewById(R.id.choice_my_address_item_phone_tv);
                                        final TextView supportTv = (TextView) view.findViewById(R.id.choice_my_address_item_support_tv);
                                        final TextView addressTv = (TextView) view.findViewById(R.id.choice_my_address_item_tv);
                                        ImageView duigouIv = (ImageView) view.findViewById(R.id.choice_my_address_item_duigou);
                                        nameTv.setText(addressInfo.getGetname());
                                        phoneTv.setText(addressInfo.getGetphone());
                                        addressTv.setText(addressInfo.getFull_name() + addressInfo.getAddress());
                                        // Computed once per row and captured by the row's click
                                        // listener, so a tap uses the shop found during this
                                        // refresh.
                                        final String shopId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressActivity.this, shopInfo, new LatLng(Double.valueOf(addressInfo.getLatitude()), Double.valueOf(addressInfo.getLongitude())));
                                        // The tick compares UserSession.getCurrentAddress() with the exact text
                                        // shown here (full name plus address). That is the same
                                        // string this row stores when tapped.
                                        if (UserSession.getCurrentAddress().equals(addressTv.getText())) {//如果地址等于保存在session中的对应的位置
                                            duigouIv.setVisibility(View.VISIBLE);
                                        } else {
                                            duigouIv.setVisibility(View.INVISIBLE);
                                        }
                                        // A row with no covering shop is greyed and its support
                                        // label hidden. That label's visibility is the flag the
                                        // row's click handler checks.
                                        if (TextUtils.isEmpty(shopId)) {//不能选取的地址变为灰色
                                            nameTv.setTextColor(getResources().getColor(R.color.activity_textcolor_gray_one));
                                            phoneTv.setTextColor(getResources().getColor(R.color.activity_textcolor_gray_one));
                                            addressTv.setTextColor(getResources().getColor(R.color.activity_textcolor_gray_one));
                                            supportTv.setVisibility(View.GONE);
                                        } else {//能选取的地址变为黑色
                                            nameTv.setTextColor(getResources().getColor(R.color.activity_textcolor_black_one));
                                            phoneTv.setTextColor(getResources().getColor(R.color.activity_textcolor_black_one));
                                            addressTv.setTextColor(getResources().getColor(R.color.activity_textcolor_black_two));
                                            supportTv.setVisibility(View.VISIBLE);
                                        }
                                        // For example, with three addresses the row at index 2 is
                                        // the last and gets no separator line, while rows 0 and 1
                                        // keep theirs.
                                        if (i == info.getInfo().size() - 1) {//最后一条,没有下边的线
                                            bottomLine.setVisibility(View.GONE);
                                        } else {
                                            bottomLine.setVisibility(View.VISIBLE);
                                        }
                                        itemLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The support label is visible only when shopId was
                                                // non-empty, so a tap on a greyed row does nothing.
                                                if (supportTv.getVisibility() == View.VISIBLE) {
                                                    UserSession.setShopId(shopId);//存到单利中,记录当前用户对应的便利店的sid
                                                    UserSession.setCurrentAddress(addressTv.getText().toString());
                                                    Intent intent = new Intent();
                                                    intent.setAction("home_refresh");
                                                    sendBroadcast(intent);//首页接收广播,刷新sid
                                                    finish();
                                                }
                                            }
                                        });
                                        myAddressListLayout.addView(view);
                                    }
                                } else {
                                    // A failed address response hides the whole saved-address
                                    // section.
                                    myAddressLayout.setVisibility(View.GONE);
                                }
                                return null;
                            }
                        }, AddressListInfo.class);
                    } else {
                        myAddressLayout.setVisibility(View.GONE);
                    }
                    // Reached only when the shop list code is 1, so each nearby place is always
                    // tested against a loaded shop list.
                    loadNearbyPois();//带着便利店列表去请求周边地址列表(仅仅获取三个展示给用户,并且计算该地址是否承载)
                }
                return null;
            }
        }, ShopListInfo.class);
    }

    /**
     * 搜索附近地址
     */
    private void loadNearbyPois() {
        // The empty keyword makes this a plain nearby search around currentLocation, in contrast
        // to searchPoi, which passes the typed text.
        LocationHelper.getInstance().searchNearbyPoi(this, "", currentLocation, new ResultCallback() {
            @Override
            public void onResult(final Object data) {
                final List<PoiItem> poiList = (List<PoiItem>) data;
                // A null or empty result hides the whole nearby section.
                if (poiList != null && poiList.size() > 0) {
                    nearbyLayout.setVisibility(View.VISIBLE);
                    // The first place's shop id is computed now and captured, so a later tap uses
                    // this value rather than looking it up again.
                    final String firstId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressActivity.this, shopInfo, new LatLng(poiList.get(0).getLatLonPoint().getLatitude(), poiList.get(0).getLatLonPoint().getLongitude()));
                    if (!TextUtils.isEmpty(firstId)) {//如果可以承载对应的地址,黑色显示
                        nearbyTv1.setTextColor(getResources().getColor(R.color.activity_textcolor_black_two));
                    } else {//不能承载,灰色显示
                        nearbyTv1.setTextColor(getResources().getColor(R.color.activity_textcolor_gray_two));
                    }
                    // The label is the place title, and that title becomes the stored current
                    // address when the row is tapped.
                    nearbyTv1.setText(poiList.get(0).getTitle());
                    nearbyTv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on a place no shop covers is ignored, matching the grey text
                            // set above.
                            if (!TextUtils.isEmpty(firstId)) {
                                UserSession.setShopId(firstId);//存到单利中,记录当前用户对应的便利店的sid
                                UserSession.setCurrentAddress(nearbyTv1.getText().toString());//把选中的地址存到单利中,用于显示在首页
                                Intent intent = new Intent();
                                intent.setAction("home_refresh");
                                sendBroadcast(intent);//首页接收广播,刷新sid
                                finish();
                            }
                        }
                    });
                    // The second and third rows are filled only when the result list is long
                    // enough; for example, with two results only nearbyTv1 and nearbyTv2 are set
                    // here.
                    if (poiList.size() > 1) {
                    final String secondId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressActivity.this, shopInfo, new LatLng(poiList.get(1).getLatLonPoint().getLatitude(), poiList.get(1).getLatLonPoint().getLongitude()));
                    if (!TextUtils.isEmpty(secondId)) {//如果可以承载对应的地址,黑色显示
                        nearbyTv2.setTextColor(getResources().getColor(R.color.activity_textcolor_black_two));
                    } else {
                        nearbyTv2.setTextColor(getResources().getColor(R.color.activity_textcolor_gray_two));
                    }
                    nearbyTv2.setText(poiList.get(1).getTitle());
                    nearbyTv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(secondId)) {
                                UserSession.setShopId(secondId);//存到单利中,记录当前用户对应的便利店的sid
                                UserSession.setCurrentAddress(nearbyTv2.getText().toString());//把选中的地址存到单利中,用于显示在首页
                                Intent intent = new Intent();
                                intent.setAction("home_refresh");
                                sendBroadcast(intent);//首页接收广播,刷新sid
                                finish();
                            }
                        }
                    });
                    }
                    // Same steps as for the second place, using index 2 and nearbyTv3.
                    if (poiList.size() > 2) {
                    final String thirdId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressActivity.this, shopInfo, new LatLng(poiList.get(2).getLatLonPoint().getLatitude(), poiList.get(2).getLatLonPoint().getLongitude()));
                    if (!TextUtils.isEmpty(thirdId)) {//如果可以承载对应的地址,黑色显示
                        nearbyTv3.setTextColor(getResources().getColor(R.color.activity_textcolor_black_two));
                    } else {
                        nearbyTv3.setTextColor(getResources().getColor(R.color.activity_textcolor_gray_two));
                    }
                    nearbyTv3.setText(poiList.get(2).getTitle());
                    nearbyTv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(thirdId)) {
                                UserSession.setShopId(thirdId);//存到单利中,记录当前用户对应的便利店的sid
                                UserSession.setCurrentAddress(nearbyTv3.getText().toString());//把选中的地址存到单利中,用于显示在首页
                                Intent intent = new Intent();
                                intent.setAction("home_refresh");
                                sendBroadcast(intent);//首页接收广播,刷新sid
                                finish();
                            }
                        }
                    });
                    }
                } else {
                    nearbyLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar text, the refresh icon, the cancel text and the map row,
        // and it chooses the action by view id.
        switch (v.getId()) {
            case R.id.toolbar_right_tv:
                // Adding an address needs a login, read from the "is_already_logined" flag, which
                // defaults to false. Without it the login screen opens instead.
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    Intent intent = new Intent(this, AddressEdit.class);
                    // Opens the address editor with address_type set to "select".
                    intent.putExtra("address_type", "select");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.choice_address_refresh_iv://刷新定位
                // The dialog is shown only if it is not already up, so a repeated tap does not
                // show it twice.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                LocationHelper.getInstance().startLocation(this).setCallback(this);
                // The icon turns once through 360 degrees as feedback. The animation does not wait
                // for the fix.
                ObjectAnimator animator = ObjectAnimator.ofFloat(refreshIv, "rotation", 0f, 360f);
                animator.setRepeatCount(0);
                animator.start();
                break;
            case R.id.choice_address_cancel_tv://输入框右边"取消"按钮
                // Restores the normal scroll view. Setting empty text fires onTextChanged, which
                // also clears the adapter, so the explicit clear below repeats that step.
                topLine.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
                searchEt.setText("");
                searchAdapter.clear();
                break;
            case R.id.choice_address_more_rl:
                // Opens the map picker with home_or_address set to "home".
                Intent intent = new Intent(this, ChoiceAddressMapActivity.class);
                intent.putExtra("home_or_address", "home");
                startActivity(intent);
                break;
        }
    }

    /**
     * Each fix replaces the shown address and the stored coordinates, then rebuilds every section
     * from them.
     */
    @Override
    public void onLocationReceived(String locationStr, String addCodeStr, double latitude, double longitude) {
        if (loadingDialog != null && loadingDialog.isShowing()) {//隐藏加载动画
            loadingDialog.dismiss();
        }
        locationTv.setText(locationStr);
        currentLocation = new LatLonPoint(latitude, longitude);
        refreshAddressViews();//刷新
    }

    @Override
    public void onLocationFailed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {//定位失败,隐藏加载动画
            loadingDialog.dismiss();
        }
        // Asks for coarse location permission. Any result other than 1 leads to a dialog that
        // opens this app's settings page.
        PermissionUtil.requestPermission(ChoiceAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                int res = (int) data;
                if (res != 1) {
                    DialogHelper.showMessageDialog(ChoiceAddressActivity.this,
                            "提示", "请在权限管理中打开定位权限", "进入设置", "", true, true, new ResultCallback() {
                                @Override
                                public void onResult(Object data) {
                                    AppUtils.openAppSettings(ChoiceAddressActivity.this, "com.calmetra");
                                }
                            });
                }
            }
        });
        // Set right after the permission request is issued. The text contains the substring that
        // the locationTv tap handler treats as failure, so that tap is ignored until a later fix
        // succeeds.
        locationTv.setText("定位失败，请重新定位");
    }

    /**
     * Runs a keyword search near currentLocation and tags each result with whether a shop covers
     * it. The results are shown only if the box still holds the searched text.
     */
    private void searchPoi(final String text, final RecyclerArrayAdapter adapter, final String isSearch) {
        LocationHelper.getInstance().searchNearbyPoi(this, text, currentLocation, new ResultCallback() {
            @Override
            public void onResult(final Object data) {
                final List<PoiItem> poiList = (List<PoiItem>) data;
                // Drops stale responses. For example, if "ab" is typed and then "abc", a response
                // for "ab" that arrives while the box holds "abc" is discarded.
                if (!text.equals(searchEt.getText().toString())) return;
                // With the shop list loaded, results are tagged at once; otherwise the list is
                // fetched first, which also fills shopInfo for later searches.
                if (shopInfo != null) {
                    for (PoiItem item : poiList) {
                        String shopId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressActivity.this, shopInfo, new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                        if (!TextUtils.isEmpty(shopId)) {
                            // The item's ad code carries "support" or "notSupport", and the click
                            // listener below reads it back.
                            item.setAdCode("support");//可以承载需求的地址
                        } else {
                            item.setAdCode("notSupport");
                        }
                        item.setEmail(isSearch);//用于判断是否是搜索
                        // The city code carries the matched shop id, which is empty for an
                        // unsupported place, and a tap stores it as the shop id.
                        item.setCityCode(shopId);
                    }
                    adapter.clear();
                    adapter.addAll(poiList);
                    // The listener is replaced on each accepted response and captures this
                    // poiList, so a click position indexes into the list just added.
                    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            if (poiList.get(i).getAdCode().equals("notSupport")) {//点击无法承载需求的地址,提示用户
                                ToastUtils.showLongToast("该地址不在配送范围内");
                            } else {
                                UserSession.setShopId(poiList.get(i).getCityCode());//存到单利中,记录当前用户对应的便利店的sid
                                UserSession.setCurrentAddress(poiList.get(i).getTitle());
                                Intent intent = new Intent();
                                intent.setAction("home_refresh");
                                sendBroadcast(intent);//首页接收广播,刷新sid
                                // Unlike the other selection paths, which call finish, a search
                                // selection ends with finishAllActivities.
                                finishAllActivities();
                            }
                        }
                    });
                } else {
                    MallApi.getConvenientList(ChoiceAddressActivity.this, new Converter() {
                        @Override
                        public <T> T transform(T data) {
                            // Stored so that the next search skips this extra fetch.
                            shopInfo = (ShopListInfo) data;
                            for (PoiItem item : poiList) {
                                String shopId = LocationHelper.getInstance().findShopIdAt(ChoiceAddressActivity.this, shopInfo, new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                                if (!TextUtils.isEmpty(shopId)) {
                                    item.setAdCode("support");//可以承载需求的地址
                                } else {
                                    item.setAdCode("notSupport");
                                }
                                item.setEmail(isSearch);//用于判断是否是搜索
                                item.setCityCode(shopId);
                            }
                            // Checked again because the shop list fetch adds a second wait, during
                            // which the text may have changed. The items are tagged before this
                            // check either way.
                            if (!text.equals(searchEt.getText().toString())) return null;
                            adapter.clear();
                            adapter.addAll(poiList);
                            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int i) {
                                    if (poiList.get(i).getAdCode().equals("notSupport")) {//点击无法承载需求的地址,提示用户
                                        ToastUtils.showLongToast("该地址不在配送范围内");
                                    } else {
                                        UserSession.setShopId(poiList.get(i).getCityCode());//存到单利中,记录当前用户对应的便利店的sid
                                        UserSession.setCurrentAddress(poiList.get(i).getTitle());
                                        Intent intent = new Intent();
                                        intent.setAction("home_refresh");
                                        sendBroadcast(intent);//首页接收广播,刷新sid
                                        finishAllActivities();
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

    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down, the keyboard is hidden when the touch falls outside the focused edit
        // text, and the event is then dispatched normally. Other actions go to the window first
        // and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // This call also clears the edit text's focus when it returns true.
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获取输入法管理服务
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏软键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏软键盘(手指点的位置不在当前输入框内)
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText with focus is considered; with no focus or another view focused, the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {//是输入框
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The bounds come from the view's window position plus its size.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, with left 20 and width 300, right is 320: an x of 20 hides the keyboard and
            // an x of 21 keeps it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;//可以编辑
            } else {
                // Dropping focusability removes the focus. Enabling focusable-in-touch-mode makes
                // the field focusable again, so the next tap on it can regain focus.
                v.setFocusable(false);//失去焦点
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }
}
