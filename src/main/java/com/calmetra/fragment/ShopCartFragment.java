/*
 * Shows the signed-in user's shopping cart as a flat list of category headers, goods rows and
 * category footers, and lets the user select, delete and order goods. Login state is read from the
 * is_already_logined preference when the view is created and again each time the fragment is
 * shown, while a LoginComplete broadcast receiver reloads the cart right after a login.
 * loadShopCart is the one place the cart is fetched: it checks the network, calls MallApi,
 * flattens the reply through buildAdapterList and replaces the adapter's contents.
 * Pull-to-refresh, the retry layout, a successful delete, the login broadcast and the adapter's
 * onCartUpdated callback all reach it. The adapter reports the total and the selection state back
 * through ShopcartCallback, which drives the price label, the bottom bar and the select-all box.
 */
package com.calmetra.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.Response;
import com.calmetra.model.ShopCartAdapterInfo;
import com.calmetra.model.ShopCartCategoryInfo;
import com.calmetra.model.ShopCartGoodsInfo;
import com.calmetra.model.ShopCartInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.ShopcartAdapter;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

public class ShopCartFragment extends Fragment implements View.OnClickListener, ShopcartAdapter.ShopcartCallback {
    /**
     * Checked at the top of every method: when PatchProxy.isSupport accepts it for that method's
     * index, the call goes to PatchProxy.accessDispatch and the body below is skipped. Each
     * anonymous and inner class keeps its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout titleLayout;
    private TextView loginText;
    private ImageView noWifiView;
    private LinearLayout noNetworkLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout bottomLayout;
    private ImageView emptyView;
    private TextView deleteText;
    private TextView totalPriceView;
    /**
     * Created in initViews with this fragment as its listener, so every callback below arrives
     * from it; all other methods assume initViews has already run.
     */
    private ShopcartAdapter adapter;
    private TwinkleRefreshLayout refreshLayout;
    private LinearLayout selectAllLayout;
    private LinearLayout goodsLayout;
    private CheckBox selectAllCheckBox;
    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private LoginReceiver loginReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 138, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 138, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied against the container.
        View view = inflater.inflate(R.layout.shopcart_fragment, null);
        // Views must be bound before the login check below, because both branches touch
        // loginLayout and loadShopCart uses the refresh, network and list views.
        initViews(view);
        registerLoginReceiver();
        // Only the stored login flag decides between fetching the cart and showing the login
        // prompt; no request is made while logged out.
        if (SpUtil.getBoolean("is_already_logined", false)) {
            loginLayout.setVisibility(View.GONE);
            loadShopCart();
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 139, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 139, new Class[]{boolean.class}, Void.TYPE);
        } else {
            super.onHiddenChanged(hidden);
            // The method only acts when the fragment becomes visible; hiding it leaves the current
            // list and views as they are.
            if (!hidden) {
                // Re-reading the flag here covers a login or logout that happened while another
                // tab was showing, and a logged-in user gets a fresh fetch on every show.
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    loadShopCart();
                    goodsLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                } else {
                    deleteText.setVisibility(View.GONE);
                    // Clearing the adapter stops a previous user's goods from staying in the list
                    // after logout, and the empty image is hidden so only the login prompt shows.
                    adapter.clear();
                    emptyView.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    goodsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 140, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 140, new Class[]{View.class}, Void.TYPE);
        } else {
            titleLayout = (FrameLayout) view.findViewById(R.id.shop_car_title_fl);
            // Below API 21 the title bar's margins are reset to zero, so the margins from the
            // layout apply only from API 21 upwards; the cast assumes the title's parent is a
            // LinearLayout.
            if (Build.VERSION.SDK_INT < 21) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                titleLayout.setLayoutParams(layoutParams);
            }
            selectAllLayout = (LinearLayout) view.findViewById(R.id.fragment_shopcart_main_cb_ll);
            refreshLayout = (TwinkleRefreshLayout) view.findViewById(R.id.shop_car_refresh_view);
            // Only pull-down refresh is used; the whole cart arrives in one response, so there is
            // nothing to load further.
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 131, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 131, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    } else {
                        loadShopCart();
                    }
                }
            });
            loginText = (TextView) view.findViewById(R.id.shop_car_login_tv);
            loginText.setOnClickListener(this);
            loginLayout = (RelativeLayout) view.findViewById(R.id.shop_car_login_layout);
            noNetworkLayout = (LinearLayout) view.findViewById(R.id.shop_car_nonetwork_layout);
            noNetworkLayout.setOnClickListener(this);
            noWifiView = (ImageView) view.findViewById(R.id.shop_car_no_wifi);
            bottomLayout = (RelativeLayout) view.findViewById(R.id.fragment_shopcart_bottom);
            goodsLayout = (LinearLayout) view.findViewById(R.id.shop_car_goods_layout);
            emptyView = (ImageView) view.findViewById(R.id.shop_car_empty_view);
            deleteText = (TextView) view.findViewById(R.id.fragment_shopcart_del_tv);
            deleteText.setOnClickListener(this);
            selectAllCheckBox = (CheckBox) view.findViewById(R.id.fragment_shopcart_main_cb);
            totalPriceView = (TextView) view.findViewById(R.id.cart_view_tv_total);
            ((Button) view.findViewById(R.id.fragment_shopcart_btn_order)).setOnClickListener(this);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_shopcart_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new ShopcartAdapter(getActivity());
            // Set before the adapter is attached so that total and selection callbacks from the
            // first bind already reach this fragment.
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 132, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 132, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // A CheckBox has already toggled itself by the time onClick runs, so its
                        // new state is read and passed straight on to the adapter.
                        boolean checked = ((CheckBox) view).isChecked();
                        adapter.selectAll(checked);
                    }
                }
            });
            selectAllLayout.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 133, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 133, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // A tap on the surrounding row does not toggle the box on its own, so the
                        // state is flipped by hand and then pushed to the adapter, as the box's
                        // own listener does.
                        selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                        adapter.selectAll(selectAllCheckBox.isChecked());
                    }
                }
            });
            // The box starts unchecked; it is later kept in step with the adapter through
            // onSelectionChanged.
            selectAllCheckBox.setChecked(false);
        }
    }

    void loadShopCart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE);
        } else {
            boolean connected = AppUtils.isNetworkAvailable(getActivity());
            // Offline, the no-wifi image and the retry layout are shown and the refresh is
            // finished here, since the method returns before the request.
            if (!connected) {
                noWifiView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefreshing();
                return;
            }
            // Both offline views are hidden before the request so a successful retry does not
            // leave the no-network state showing.
            noWifiView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            // The cart is fetched for the current shop; the server adds the user's aid.
            MallApi.getShoppingCartList(getActivity(), UserSession.getShopId(), new Converter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public <T> T transform(T json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 134, new Class[]{Object.class}, Object.class)) {
                        return (T) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 134, new Class[]{Object.class}, Object.class);
                    }
                    // The reply is cast to ShopCartInfo, matching the class passed as the last
                    // argument. The value returned by transform is always null, so the result is
                    // only used for its side effects on the views.
                    ShopCartInfo response = (ShopCartInfo) json;
                    // Code 1 is the only success case; any other code is handled as an empty cart,
                    // with the list cleared, the badge turned off and the empty image shown.
                    if (response.getCode() == 1) {
                        List<ShopCartAdapterInfo> allAdapterInfos = buildAdapterList(response);
                        // The old rows are cleared first, so a refresh replaces the list instead
                        // of appending to it; setCartItems receives the same list that addAll then
                        // adds.
                        adapter.clear();
                        adapter.setCartItems(allAdapterInfos);
                        adapter.addAll(allAdapterInfos);
                        goodsLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        deleteText.setVisibility(View.VISIBLE);
                        // On success the main activity's cart badge is only ever switched on here,
                        // when at least one row was built; the failure branch is the only place
                        // that switches it off.
                        if (allAdapterInfos.size() > 0) {
                            MainActivity.getInstance().setShopCartBadge(true);
                        }
                    } else {
                        adapter.clear();
                        MainActivity.getInstance().setShopCartBadge(false);
                        goodsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        deleteText.setVisibility(View.GONE);
                    }
                    // Called on both branches so the pull-to-refresh spinner stops whatever the
                    // reply code is.
                    refreshLayout.finishRefreshing();
                    return null;
                }
            }, ShopCartInfo.class);
        }
    }

    @Override
    public void onTotalChanged(String total) {
        if (PatchProxy.isSupport(new Object[]{total}, this, changeQuickRedirect, false, 142, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{total}, this, changeQuickRedirect, false, 142, new Class[]{String.class}, Void.TYPE);
        } else {
            // The text is shown exactly as the adapter formats it; no parsing or currency handling
            // happens here.
            totalPriceView.setText(total);
        }
    }

    @Override
    public void onSelectionChanged(boolean isAllSelected, boolean isHavaValidGoods) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAllSelected ? (byte) 1 : (byte) 0), new Byte(isHavaValidGoods ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 143, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAllSelected ? (byte) 1 : (byte) 0), new Byte(isHavaValidGoods ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 143, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        } else {
            Log.i("isHavaValidGoods", "" + isHavaValidGoods);
            // With no valid goods both the bottom order bar and the delete action are hidden, so
            // neither can be used on a cart holding only lapsed goods.
            if (isHavaValidGoods) {
                bottomLayout.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
            }
            // Keeps the select-all box in step with the adapter after single-item changes, for
            // example unchecking one item clears the box.
            selectAllCheckBox.setChecked(isAllSelected);
        }
    }

    @Override
    public void onCartUpdated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 144, new Class[0], Void.TYPE);
        } else {
            // Any change the adapter reports, such as a quantity edit, causes a full refetch
            // instead of a local update.
            loadShopCart();
        }
    }

    // Flattens each category into a header (type 1), its goods (type 2) and a footer (type 3)
    private List<ShopCartAdapterInfo> buildAdapterList(ShopCartInfo response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 145, new Class[]{ShopCartInfo.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 145, new Class[]{ShopCartInfo.class}, List.class);
        }
        // A category with no goods still produces a header and a footer row, so every category
        // adds at least two rows.
        List<ShopCartCategoryInfo> arrayList = response.getList();
        List<ShopCartAdapterInfo> allAdapterInfos = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            ShopCartAdapterInfo item = new ShopCartAdapterInfo();
            item.setType(1);
            ShopCartCategoryInfo info = arrayList.get(i);
            // Reset for each category, so the sum covers that category's goods only.
            double freeShippingTotal = 0;
            item.setCategoryTitle(info.getCategoryTitle());
            item.setCategoryType(info.getCategoryType());
            allAdapterInfos.add(item);
            List<ShopCartGoodsInfo> goodsInfos = info.getGoodsList();
            for (int j = 0; j < goodsInfos.size(); j++) {
                ShopCartAdapterInfo goodsItem = new ShopCartAdapterInfo();
                goodsItem.setType(2);
                // Each goods row carries its category's type so the adapter can treat it without
                // looking back to the header row.
                goodsItem.setCategoryType(info.getCategoryType());
                ShopCartGoodsInfo goodsInfo = goodsInfos.get(j);
                goodsItem.setGoodsId(goodsInfo.getGoodsId());
                goodsItem.setCartId(goodsInfo.getCartId());
                goodsItem.setGoodsName(goodsInfo.getGoodsName());
                goodsItem.setGoodsCount(goodsInfo.getGoodsCount());
                goodsItem.setGoodsPic(goodsInfo.getGoodsPic());
                goodsItem.setGoodsSpec(goodsInfo.getGoodsSpec());
                goodsItem.setChoiceness(goodsInfo.getChoiceness());
                goodsItem.setGoodsPrice(goodsInfo.getGoodsPrice());
                goodsItem.setIsSelected(goodsInfo.getIsSelected());
                goodsItem.setLapsedGoodsType(goodsInfo.getLapsedGoodsType());
                goodsItem.setGiftList(goodsInfo.getGiftList());
                goodsItem.setIsPresell(goodsInfo.getIsPresell());
                allAdapterInfos.add(goodsItem);
                // Only categories of type 1 collect a sum. With goods priced "12.5" × count "2"
                // and "3.0" × count "1", the sum is 25.0 + 3.0 = 28.0, and the footer gets "28.0".
                // A price or count string that does not parse makes valueOf throw
                // NumberFormatException.
                if (info.getCategoryType() == 1) {
                    int count = Integer.valueOf(goodsInfo.getGoodsCount());
                    freeShippingTotal += Double.valueOf(goodsInfo.getGoodsPrice()) * count;
                }
            }
            ShopCartAdapterInfo footerItem = new ShopCartAdapterInfo();
            footerItem.setType(3);
            // Footers of other category types get no total price set.
            if (info.getCategoryType() == 1) {
                footerItem.setTotalPrice(Double.toString(freeShippingTotal));
            }
            footerItem.setCategoryType(info.getCategoryType());
            allAdapterInfos.add(footerItem);
        }
        return allAdapterInfos;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 146, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 146, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Handles the retry layout, the login link, the order button and the delete action; the
        // select-all views have their own listeners.
        switch (v.getId()) {
            case R.id.shop_car_nonetwork_layout:
                boolean connected = AppUtils.isNetworkAvailable(getActivity());
                // The network is checked again before retrying; while still offline the tap does
                // nothing and the retry layout stays visible.
                if (connected) {
                    noNetworkLayout.setVisibility(View.GONE);
                    loadShopCart();
                }
                break;
            case R.id.shop_car_login_tv:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fragment_shopcart_btn_order:
                String selectedCartIds = adapter.getSelectedGoodsInfo();
                // Both null and an empty string count as nothing selected, and the method returns
                // before any activity is started.
                if (selectedCartIds == null || selectedCartIds.equals("")) {
                    ToastUtils.showHint("您还没有选择商品");
                    return;
                }
                Intent orderIntent = new Intent(getActivity(), ConfirmOrderActivity.class);
                // The adapter's selection string is passed as-is under the shop_cart_goods_info
                // key; ConfirmOrderActivity must read it under that same key.
                orderIntent.putExtra("shop_cart_goods_info", selectedCartIds);
                startActivity(orderIntent);
                break;
            case R.id.fragment_shopcart_del_tv:
                // Declared final because the anonymous callbacks below use it after this method
                // has returned.
                final String cartIds = adapter.getSelectedCartIds();
                if (TextUtils.isEmpty(cartIds)) {
                    ToastUtils.show("请选择待删除商品！");
                    return;
                }
                DialogHelper.showMessageDialog(getActivity(), "提示", "是否删除所选商品", "确定", "取消", false, true, new ResultCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 136, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 136, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            // The dialog's result is cast to int; only 1 starts the delete
                            // request, and any other value closes the dialog without a change.
                            int dialogAction = (int) result;
                            if (dialogAction == 1) {
                                MallApi.delCartGoods(getActivity(), UserSession.getAid(), cartIds, new Converter() {

                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public <T> T transform(T json) {
                                        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 135, new Class[]{Object.class}, Object.class)) {
                                            return (T) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 135, new Class[]{Object.class}, Object.class);
                                        }
                                        Response response = (Response) json;
                                        // On success the cart is refetched instead of the rows
                                        // being removed locally; on failure the server's message
                                        // is shown and the list stays as it was.
                                        if (response.getCode() == 1) {
                                            loadShopCart();
                                        } else {
                                            ToastUtils.show(response.getMsg());
                                        }
                                        return null;
                                    }
                                }, Response.class);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 147, new Class[0], Void.TYPE);
        } else {
            // Unregistering before super.onDestroy uses getActivity() while the fragment is still
            // attached.
            getActivity().unregisterReceiver(loginReceiver);
            super.onDestroy();
        }
    }

    private void registerLoginReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE);
        } else {
            loginReceiver = new LoginReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The filter matches only the LoginComplete action, the same string that onReceive
            // checks again.
            intentFilter.addAction("com.calmetra.action.LoginComplete");
            getActivity().registerReceiver(loginReceiver, intentFilter);
        }
    }

    private class LoginReceiver extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 137, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 137, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else {
                // A login-complete broadcast with data "login" hides the login prompt and fetches
                // the cart; goodsLayout is made visible by loadShopCart's success branch.
                if (intent.getAction().equals("com.calmetra.action.LoginComplete")) {
                    String action = intent.getStringExtra("data");
                    if (action.equals("login")) {
                        loginLayout.setVisibility(View.GONE);
                        loadShopCart();
                    }
                }
            }
        }
    }
}
