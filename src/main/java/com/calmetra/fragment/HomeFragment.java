/*
 * Runs the home screen. On creation it checks whether a saved login has timed out and starts a
 * location lookup. The lookup result decides what the list shows: a list of shops (when no shop id
 * is found for the position, or location fails) or a paged feed of home modules for the chosen
 * shop. The fields inShopMode, page, modules, scrollY, shopId and adapter are shared by those
 * paths, and each path that starts over resets them and loads page 1 again. Scrolling fades the
 * title bar from transparent to opaque, and a "home_refresh" broadcast reloads the feed for the
 * shop stored in UserSession.
 */
package com.calmetra.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.HomeDataInfo;
import com.calmetra.model.ModuleInfo;
import com.calmetra.model.ShopInfo;
import com.calmetra.model.ShopListInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.PushUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.StatusBarUtils;
import com.calmetra.ui.adapter.HomeRecyclerViewAdapter;
import com.calmetra.ui.home.ChoiceAddressActivity;
import com.calmetra.ui.home.ErrorDialogActivity;
import com.calmetra.ui.home.SearchGoodsActivity;
import com.calmetra.ui.viewholder.ShopItemViewHolder;
import com.calmetra.widget.LoadingDialog2;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method here, including those of the anonymous classes, starts with the same PatchProxy
 * guard: when PatchProxy.isSupport accepts the method's index for changeQuickRedirect,
 * accessDispatch runs instead and the body in the else branch is skipped. Each method passes its
 * own index and its own argument and return types.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, LocationHelper.LocationCallback {

    /**
     * Redirect that every PatchProxy guard in this class consults; each anonymous class declares
     * its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private RecyclerView recyclerView;
    private TwinkleRefreshLayout refreshLayout;
    private HomeRecyclerViewAdapter adapter;
    private TextView locationText;
    private EditText searchEdit;
    private ImageView qrIcon; //扫码图标
    private LinearLayout titleBar;
    private ImageView bottomIcon;
    private ImageView mapIcon;
    private ImageView searchIcon;
    /**
     * Home modules from every page loaded since the last restart; loadHomeData appends to it and
     * then refills the adapter from the whole list.
     */
    private List<ModuleInfo> modules = new ArrayList<>();
    /**
     * Shop id last found for the location, picked from the shop list, or read from UserSession
     * when the refresh broadcast arrives.
     */
    private String shopId = "";
    /**
     * Page number sent to the homepage request, counting from 1; onLoadMore increments it and
     * every restart sets it back to 1.
     */
    private int page = 1;
    /**
     * Created and shown in onCreate, then dismissed by whichever result path finishes first, each
     * one checking isShowing before dismissing.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * True while the shop list is on screen; pull to refresh and load more are then off, and
     * onScrolled keeps the title bar opaque.
     */
    private boolean inShopMode = false; //显示门店图标
    /**
     * Running sum of the dy values passed to onScrolled since the last reset to 0, used as the
     * list's scroll offset.
     */
    private int scrollY = 0;
    /**
     * Scroll offset at which the title bar becomes fully opaque; the 400 is replaced in
     * onCreateView by a value based on screen width.
     */
    private int scrollThreshold = 400;
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy, so both lifecycle
     * calls refer to this same instance.
     */
    private HomeRefreshReceiver receiver;

    private ImageView upButton; //回到顶部图标
    private View topLine;
    private RelativeLayout searchLayout; //搜索框
    /**
     * Total number of modules reported by the homepage response; once modules holds at least this
     * many, load more is switched off.
     */
    private int shopCount; //数据总数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 95, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 95, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Inflating with a null parent means any layout_ attributes on the layout's root are
            // not applied.
            rootView = inflater.inflate(R.layout.home_fragment, null);
            // initViews must run before the lines below, because the location callback writes to
            // locationText, searchLayout, qrIcon and refreshLayout.
            initViews();
            // Example: with a screen 1080 wide and dpToPx(70) returning 210, 47 * 1080 / 100 is
            // 507 in integer division, so the threshold is 507 - 210 = 297.
            scrollThreshold = (47 * AppUtils.getScreenWidth() / 100) - AppUtils.dpToPx(70.0F);
            checkLogin();
            // This fragment is the callback, so the outcome arrives in either onLocationReceived
            // or onLocationFailed.
            LocationHelper.getInstance().startLocation(getActivity()).setCallback(this);
            return rootView;
        }
    }

    //检查登录超时
    private void checkLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE);
        } else {
            // Only a stored logged-in flag triggers the timeout check; otherwise the method just
            // returns.
            if (SpUtil.getBoolean("is_already_logined", false)) {
                // The timeout is stored in minutes. Example: with login_time_out "30" the limit is
                // 30 * 60 * 1000 = 1,800,000 ms, so a login saved 600,000 ms ago is still valid
                // and push is resumed. With no saved time, the default is now + 1, which makes the
                // difference about -1.
                if (System.currentTimeMillis() - Long.parseLong(SpUtil.getString("before_login_time", System.currentTimeMillis() + 1 + "")) < Long.parseLong(SpUtil.getString("login_time_out", "0")) * 60 * 1000) {
                    try {
                        // Any exception from the two push calls is caught and ignored, so view
                        // creation continues.
                        PushUtil.resumePush(getActivity());//恢复推送
                        PushUtil.setAlias(getActivity(), "CalmetraClient" + UserSession.getAid() + "W");
                    } catch (Exception e) {

                    }
                    return;
                } else {

                    // Expired login: user data is cleared, push stops and both badges in
                    // MainActivity are switched off.
                    UserSession.clearUserData();
                    JPushInterface.stopPush(getActivity());//停止推送
                    MainActivity.getInstance().setShopCartBadge(false);
                    MainActivity.getInstance().setPersonBadge(false);
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 97, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 97, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Created in onCreate, which runs before onCreateView, so the dialog already exists
            // when the location result or the first page arrives.
            loadingDialog = new LoadingDialog2(getActivity());
            loadingDialog.show();
            // Registering here means a "home_refresh" broadcast can arrive at any time until
            // onDestroy unregisters it.
            registerRefreshReceiver();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Void.TYPE);
        } else {
            topLine = rootView.findViewById(R.id.fragment_main_view_toplin);
            searchLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_home_search_rl);
            searchLayout.setOnClickListener(this);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_home_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            titleBar = (LinearLayout) rootView.findViewById(R.id.fragment_home_titlebar);
            // Below API 21 the title bar gets a fixed 45 dp height with no padding; from 21 on the
            // layout's own size and padding are kept.
            if (Build.VERSION.SDK_INT < 21) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(45.0F));
                titleBar.setPadding(0, 0, 0, 0);
                titleBar.setLayoutParams(params);
            }
            bottomIcon = (ImageView) rootView.findViewById(R.id.fragment_home_blow_iv);
            mapIcon = (ImageView) rootView.findViewById(R.id.fragment_home_icon_map);
            locationText = (TextView) rootView.findViewById(R.id.ragment_home_tv_location);
            searchIcon = (ImageView) rootView.findViewById(R.id.fragment_home_iv_search);
            searchEdit = (EditText) rootView.findViewById(R.id.fragment_home_et);
            qrIcon = (ImageView) rootView.findViewById(R.id.fragment_home_iv_qr);
            upButton = (ImageView) rootView.findViewById(R.id.fragment_main_up);
            locationText.setOnClickListener(this);
            qrIcon.setOnClickListener(this);
            // Scrolls the list back to the first item. onScrolled then brings scrollY back down
            // through the dy values it reports.
            upButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 77, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 77, new Class[]{View.class}, Void.TYPE);
                    } else {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            });
            refreshLayout = (TwinkleRefreshLayout) rootView.findViewById(R.id.ragment_home_refreshLayout);
            // The title bar is hidden while pulling up and shown again when pulling down or when
            // either refresh or load more finishes.
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // 下拉刷新，从第一页重新加载
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 80, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 80, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    } else {
                        // A refresh restarts from the top, so the scroll sum, page, accumulated
                        // modules and adapter are all reset before page 1 is requested.
                        scrollY = 0;
                        page = 1;
                        modules.clear();
                        initAdapter();
                        loadHomeData(true);
                    }
                }

                // 上拉加载下一页
                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 81, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 81, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    } else {
                        // page is incremented before the request so that loadHomeData asks for the
                        // next page and appends its modules to the existing ones.
                        page++;
                        loadHomeData(false);
                    }
                }

                @Override
                public void onFinishRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], Void.TYPE);
                    } else {
                        super.onFinishRefresh();
                        // Brings the title bar back after onPullingUp hid it.
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinishLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], Void.TYPE);
                    } else {
                        super.onFinishLoadMore();
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                    if (PatchProxy.isSupport(new Object[]{refreshLayout, new Float(fraction)}, this, changeQuickRedirect, false, 84, new Class[]{TwinklingRefreshLayout.class, Float.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshLayout, new Float(fraction)}, this, changeQuickRedirect, false, 84, new Class[]{TwinklingRefreshLayout.class, Float.TYPE}, Void.TYPE);
                    } else {
                        super.onPullingDown(refreshLayout, fraction);
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                    if (PatchProxy.isSupport(new Object[]{refreshLayout, new Float(fraction)}, this, changeQuickRedirect, false, 85, new Class[]{TwinklingRefreshLayout.class, Float.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshLayout, new Float(fraction)}, this, changeQuickRedirect, false, 85, new Class[]{TwinklingRefreshLayout.class, Float.TYPE}, Void.TYPE);
                    } else {
                        super.onPullingUp(refreshLayout, fraction);
                        // Hides the title bar while the list is pulled up for load more.
                        titleBar.setVisibility(View.GONE);
                    }
                }
            });


            // Recolors the title bar, icons, search box and status bar from the accumulated scroll
            // offset, and shows the up button once the list is far enough down.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 86, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 86, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        super.onScrolled(recyclerView, dx, dy);
                        // In shop mode every scroll event applies the opaque style and hides the
                        // up button; scrollY is not updated here.
                        if (inShopMode) {
                            titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            mapIcon.setBackgroundResource(R.drawable.map_b);
                            locationText.setTextColor(Color.argb(255, 255, 102, 2));
                            searchEdit.setTextColor(Color.argb(255, 153, 153, 153));
                            qrIcon.setImageResource(R.drawable.iv_main_qr_b);
                            bottomIcon.setBackgroundResource(R.drawable.bottom_b);
                            searchIcon.setBackgroundResource(R.drawable.search_icon);
                            upButton.setVisibility(View.GONE);
                            topLine.setVisibility(View.VISIBLE);
                        } else {
                            // Positive dy scrolls down and negative scrolls up, so the sum follows
                            // the offset as long as it is reset whenever the list is rebuilt.
                            scrollY += dy;
                            // Below 50 the bar is fully transparent, with white text and light
                            // icons, and the status bar uses light text.
                            if (scrollY < 50) {
                                titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                                mapIcon.setBackgroundResource(R.drawable.map);
                                locationText.setTextColor(Color.WHITE);
                                searchEdit.setTextColor(Color.WHITE);
                                qrIcon.setImageResource(R.drawable.iv_main_qr);
                                bottomIcon.setBackgroundResource(R.drawable.bottom);
                                searchIcon.setBackgroundResource(R.drawable.search);
                                StatusBarUtils.makeStatusBarTransparentWithNavBar(getActivity());
                                StatusBarUtils.applyStatusBarDarkMode(getActivity(), false);
                                searchLayout.setBackgroundResource(R.drawable.search_edit_background2);
                                topLine.setVisibility(View.GONE);
                            } else if (scrollY >= 50 && scrollY <= scrollThreshold) {
                                // Alpha rises in proportion to the offset. Example: scrollY 150
                                // with a threshold of 297 gives 150 / 297 * 255 ≈ 128.8, cast to
                                // 128.
                                float alpha = ((float) scrollY / scrollThreshold) * 255;
                                titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                                searchEdit.setTextColor(Color.WHITE);
                                searchLayout.setBackgroundResource(R.drawable.search_edit_background2);
                            } else {
                                // Past the threshold the bar is opaque white, with dark icons,
                                // grey search text and dark status bar text.
                                searchLayout.setBackgroundResource(R.drawable.search_edit_background);
                                titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                                mapIcon.setBackgroundResource(R.drawable.map_b);
                                locationText.setTextColor(Color.argb(255, 255, 102, 2));
                                searchEdit.setTextColor(Color.argb(255, 153, 153, 153));
                                qrIcon.setImageResource(R.drawable.iv_main_qr_b);
                                bottomIcon.setBackgroundResource(R.drawable.bottom_b);
                                searchIcon.setBackgroundResource(R.drawable.search_icon);
                                StatusBarUtils.applyStatusBarDarkMode(getActivity(), true);
                                topLine.setVisibility(View.VISIBLE);
                            }
                            // The up button appears once the summed offset reaches 600.
                            if (scrollY < 600) {
                                upButton.setVisibility(View.GONE);
                            } else {
                                upButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据滚动位置（是否超过scrollThreshold）判断状态栏字体颜色
     */
    public void updateStatusBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE);
        } else {
            // Dark status bar text is used only while scrollY is past scrollThreshold, which
            // matches the opaque title bar set in onScrolled.
            if (scrollY > scrollThreshold) {
                StatusBarUtils.makeStatusBarTransparentWithNavBar(getActivity());
                StatusBarUtils.applyStatusBarDarkMode(getActivity(), true);
            } else {
                StatusBarUtils.makeStatusBarTransparentWithNavBar(getActivity());
                StatusBarUtils.applyStatusBarDarkMode(getActivity(), false);
            }
        }

    }

    private void registerRefreshReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE);
        } else {
            // Listens only for the "home_refresh" action. The receiver is registered on the
            // activity, not on this fragment's view.
            receiver = new HomeRefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("home_refresh");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 101, new Class[0], Void.TYPE);
        } else {
            // Only while the shop list is shown is the coarse location permission requested again.
            // A result of 1 restarts location with this fragment as the callback, which can leave
            // shop mode if a shop id is found.
            if (inShopMode) {
                PermissionUtil.requestPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION", new ResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(Object o) {
                        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 87, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 87, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            if ((int) o == 1) {
                                LocationHelper.getInstance().startLocation(getActivity()).setCallback(HomeFragment.this);
                            }
                        }
                    }
                });
            }
            super.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 102, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 102, new Class[0], Void.TYPE);
        } else {
            // Unregisters the receiver registered in onCreate, using the same activity.
            getActivity().unregisterReceiver(receiver);
            super.onDestroy();
        }
    }

    @Override
    public void onLocationReceived(String address, String city, final double lat, final double lng) {
        if (PatchProxy.isSupport(new Object[]{address, city, new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, 103, new Class[]{String.class, String.class, Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address, city, new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, 103, new Class[]{String.class, String.class, Double.TYPE, Double.TYPE}, Void.TYPE);
        } else {
            // Requests the shop list; the converter below handles the ShopListInfo response using
            // the lat and lng captured from this call.
            MallApi.getConvenientList(getActivity(), new Converter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public <T> T transform(T in) {
                    if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 88, new Class[]{Object.class}, Object.class)) {
                        return (T) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 88, new Class[]{Object.class}, Object.class);
                    } else {
                        ShopListInfo info = (ShopListInfo) in;
                        // Only code 1 is treated as success; any other code just dismisses the
                        // loading dialog.
                        if (info.getCode() == 1) {
                            // The shop id for the coordinates is stored in UserSession before
                            // branching, because loadHomeData reads the id from
                            // UserSession.getShopId, not from the field.
                            shopId = LocationHelper.getInstance().findShopIdAt(getActivity(), info, new LatLng(lat, lng));
                            UserSession.setShopId(shopId);
                            if (TextUtils.isEmpty(shopId)) {
                                // No shop id found: the shop list is shown and search and scan are
                                // hidden, unless shop mode is already on, in which case nothing
                                // changes.
                                if (!inShopMode) {
                                    searchLayout.setVisibility(View.GONE);
                                    qrIcon.setVisibility(View.GONE);
                                    showShops(info.getList(), false);
                                }
                            } else {
                                // Shop id found: search and scan come back, pulling is re-enabled
                                // and shop mode ends. Then a new adapter is set, page and modules
                                // are reset, and page 1 is loaded.
                                searchLayout.setVisibility(View.VISIBLE);
                                qrIcon.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableRefresh(true);
                                refreshLayout.setEnableLoadmore(true);
                                inShopMode = false;
                                initAdapter();
                                page = 1;
                                modules.clear();
                                loadHomeData(true);
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        return null;
                    }
                }
            }, ShopListInfo.class);
            // The location text is set here whatever the shop list request returns.
            if (!TextUtils.isEmpty(address)) {
                // Example: a 10-character address shows its first 7 characters followed by "...";
                // a 7-character address is shown in full. A null or empty address shows "选择地址".
                if (address.length() >= 8) {
                    locationText.setText(address.substring(0, 7) + "...");
                } else {
                    locationText.setText(address);
                }
            } else {
                locationText.setText("选择地址");
            }
        }

    }

    @Override
    public void onLocationFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], Void.TYPE);
        } else {
            // Even without a position the shop list is requested, so the user can pick a shop by
            // hand.
            MallApi.getConvenientList(getActivity(), new Converter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public <T> T transform(T in) {
                    if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 89, new Class[]{Object.class}, Object.class)) {
                        return (T) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 89, new Class[]{Object.class}, Object.class);
                    } else {
                        ShopListInfo info = (ShopListInfo) in;
                        if (info.getCode() == 1) {
                            // Only a code 1 response shows the list; otherwise the screen is left
                            // with the failure text and the hidden search bar.
                            showShops(info.getList(), true);
                        }
                        return null;
                    }
                }
            }, ShopListInfo.class);
            // These changes and the dialog dismissal happen at once, without waiting for the shop
            // list request.
            locationText.setText("定位失败");
            searchLayout.setVisibility(View.GONE);
            qrIcon.setVisibility(View.GONE);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void showShops(final List<ShopInfo> shops, boolean setDarkMode) {
        if (PatchProxy.isSupport(new Object[]{shops, new Byte(setDarkMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 105, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shops, new Byte(setDarkMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 105, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Switches the screen to the shop list: dark status bar text, pulling disabled and
            // inShopMode set, so onScrolled keeps the title bar opaque.
            StatusBarUtils.applyStatusBarDarkMode(getActivity(), true);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);
            inShopMode = true;
            // Clears the current child views before the shop adapter replaces whatever adapter was
            // set.
            recyclerView.removeAllViews();
            // Every view type gets a ShopItemViewHolder, so all non-header rows are shops.
            RecyclerArrayAdapter adapter = new RecyclerArrayAdapter(getActivity()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
                    if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 90, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                        return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 90, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                    } else {
                        return new ShopItemViewHolder(viewGroup);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
            // Picking a shop stores its id, shows its address in the title bar and switches back
            // to the paged home feed for that shop.
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 91, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 91, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        searchLayout.setVisibility(View.VISIBLE);
                        qrIcon.setVisibility(View.VISIBLE);
                        // Stored in UserSession before loadHomeData runs, because the request
                        // reads the shop id from there.
                        UserSession.setShopId(shops.get(position).getShopId());
                        shopId = shops.get(position).getShopId();
                        String shopAddress = shops.get(position).getShopAddress();
                        // Same truncation as in onLocationReceived: 8 or more characters show the
                        // first 7 plus "...".
                        if (!TextUtils.isEmpty(shopAddress)) {
                            if (shopAddress.length() >= 8) {
                                locationText.setText(shopAddress.substring(0, 7) + "...");
                            } else {
                                locationText.setText(shopAddress);
                            }
                        } else {
                            locationText.setText("选择地址");
                        }
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadmore(true);
                        inShopMode = false;
                        // page, modules and scrollY are reset before page 1 is requested.
                        page = 1;
                        modules.clear();
                        scrollY = 0;
                        shops.clear();
                        initAdapter();
                        loadHomeData(true);
                    }
                }
            });
            // Adds a single header above the shops whose text opens ChoiceAddressActivity, so the
            // user can pick another delivery address.
            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public View onCreateView(ViewGroup parent) {
                    if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 93, new Class[]{ViewGroup.class}, View.class)) {
                        return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 93, new Class[]{ViewGroup.class}, View.class);
                    } else {
                        View v = View.inflate(getActivity(), R.layout.shop_list_header_layout, null);
                        TextView headerText = (TextView) v.findViewById(R.id.shop_list_header_tv);
                        headerText.setText("当前位置不在配送范围内，搜搜其他收货地址");
                        headerText.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 92, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 92, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    startActivity(new Intent(getActivity(), ChoiceAddressActivity.class));
                                }
                            }
                        });
                        return v;
                    }
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            // Shops are added after the header and click listener are set up; the dialog from
            // onCreate is then dismissed if it is still showing.
            adapter.addAll(shops);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void loadHomeData(final boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 106, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 106, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Requests one page for the shop id stored in UserSession, sending the page number as
            // a string; the converter below handles the HomeDataInfo response.
            MallApi.getHomepage(getActivity(), UserSession.getShopId(), page + "", new Converter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public <T> T transform(T in) {
                    if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 79, new Class[]{Object.class}, Object.class)) {
                        return (T) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 79, new Class[]{Object.class}, Object.class);
                    } else {
                        HomeDataInfo info = (HomeDataInfo) in;
                        if (info.getCode() == 1) {
                            // A freeze flag of "1" opens ErrorDialogActivity with action "1". The
                            // maintenance check below is separate, so both dialogs can be started
                            // from one response.
                            if (!TextUtils.isEmpty(info.getIsFreeze()) && info.getIsFreeze().equals("1")) {
                                Intent intent = new Intent(getActivity(), ErrorDialogActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setAction("1");
                                getActivity().startActivity(intent);
                            }
                            // A maintenance flag of "1" opens ErrorDialogActivity with action "2",
                            // and the page is still processed afterwards.
                            if (info.getIsMaintain().equals("1")) {
                                Intent intent = new Intent(getActivity(), ErrorDialogActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setAction("2");
                                getActivity().startActivity(intent);
                            }
                            shopCount = info.getCount();
                            // The timeout saved here is read by checkLogin on a later start and
                            // multiplied by 60 * 1000, so it is taken to be in minutes.
                            SpUtil.putString("login_time_out", info.getLoginTimeout());
                            // Appends this page to the modules already loaded; a refresh relies on
                            // the caller having cleared modules first.
                            for (int i = 0; i < info.getList().size(); i++) {
                                modules.add(info.getList().get(i));
                            }
                            // The adapter is emptied and refilled with the whole accumulated list,
                            // so it always holds every page loaded since the last reset.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            adapter.addAll(modules);

                            // Example: with a count of 25 and 10 modules per page, pages 1 and 2
                            // leave 20 < 25 and load more stays on. Page 3 brings 25 >= 25, so
                            // load more is switched off and the footer is added once.
                            if (modules.size() >= shopCount) {
                                refreshLayout.setEnableLoadmore(false);
                                adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public View onCreateView(ViewGroup parent) {
                                        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 78, new Class[]{ViewGroup.class}, View.class)) {
                                            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 78, new Class[]{ViewGroup.class}, View.class);
                                        } else {
                                            // The footer is a blank 70 dp strip in #F6F6F6 that
                                            // ends the list.
                                            View v = new View(getActivity());
                                            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(70.0F)));
                                            v.setBackgroundColor(Color.parseColor("#F6F6F6"));
                                            return v;
                                        }
                                    }

                                    @Override
                                    public void onBindView(View headerView) {

                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                                refreshLayout.setEnableLoadmore(true);
                            }
                            // Ends whichever gesture started the request, so the refresh header or
                            // load more footer does not stay visible.
                            if (refresh) {
                                refreshLayout.finishRefreshing();
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                        } else {
                            // Any code other than 1 switches off load more and ends the gesture
                            // without changing the list.
                            refreshLayout.setEnableLoadmore(false);
                            if (refresh) {
                                refreshLayout.finishRefreshing();
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                        }
                        // Dismisses the dialog from onCreate whatever the result code was.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        return null;
                    }
                }
            }, HomeDataInfo.class);
        }
    }

    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 107, new Class[0], Void.TYPE);
        } else {
            // A new adapter drops the previous items and any footer, so callers set it before
            // loadHomeData whenever they start again from page 1.
            adapter = new HomeRecyclerViewAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 108, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 108, new Class[]{View.class}, Void.TYPE);
        } else {
            Log.e("fsd1111sdf", "fds1111111df");
            // Only the three views given this fragment as click listener in initViews are handled;
            // other ids fall through with no action.
            switch (v.getId()) {
                case R.id.ragment_home_tv_location:
                    startActivity(new Intent(getActivity(), ChoiceAddressActivity.class));
                    break;
                case R.id.fragment_home_iv_qr:
                    // The scan icon delegates to MainActivity's onShake.
                    MainActivity.getInstance().onShake();
                    Log.e("fsdfs22222221dfsdf", "fd22222222sfsdf");
                    break;
                case R.id.fragment_home_search_rl:
                    startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
                    break;
            }
        }
    }

    /**
     * Handles "home_refresh": leaves shop mode, takes the shop id and address from UserSession,
     * and reloads page 1 of the home feed.
     */
    private class HomeRefreshReceiver extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 94, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 94, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                qrIcon.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadmore(true);
                inShopMode = false;
                // Only the field is updated from UserSession; loadHomeData reads UserSession
                // itself.
                shopId = UserSession.getShopId();
                String address = UserSession.getCurrentAddress();
                if (!TextUtils.isEmpty(address)) {
                    // An address of 9 or more characters shows its first 7 followed by "..."; a
                    // shorter one is shown in full.
                    if (address.length() >= 9) {
                        locationText.setText(address.substring(0, 7) + "...");
                    } else {
                        locationText.setText(address);
                    }
                } else {
                    locationText.setText("选择地址");
                }
                // Resets scroll, page, modules and adapter before loading, the same steps as a
                // pull to refresh.
                scrollY = 0;
                page = 1;
                modules.clear();
                initAdapter();
                loadHomeData(true);
            }
        }
    }
}
