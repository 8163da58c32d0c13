/*
 * Shows the user's coupons in a paged list with two tabs: usable ("1") and not usable ("0"). The
 * tab choice, the page number and the accumulated coupons list are activity state shared by
 * onClick, the refresh listener and loadCoupons. Each of these resets or advances page and then
 * calls loadCoupons, which requests one page for the current filter. The response callback appends
 * that page to coupons, refills the adapter from the whole list, and turns off load-more once the
 * list reaches the server's total. The first response after startup or a tab switch also decides
 * whether the empty placeholder or the list is shown.
 */
package com.calmetra.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.R;
import com.calmetra.model.CouponInfo;
import com.calmetra.model.MyCouponInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.viewholder.CouponsViewHolder;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends ToolBarActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;

    private TwinkleRefreshLayout refreshLayout;

    /**
     * Filled only through clear plus addAll from coupons, so its rows always mirror that list
     * after a successful response.
     */
    private RecyclerArrayAdapter adapter;

    private TextView canUseText; //可用

    private TextView notCanUseText;

    private View canUseIndicator;

    private View notCanUseIndicator;

    private RelativeLayout emptyLayout;

    /**
     * True until the first response for the current tab has set the empty/list visibility; onClick
     * sets it back to true on every tab switch.
     */
    private boolean checkEmpty = true;

    private int totalCount;

    /**
     * One-based page index sent to the server; onLoadMore raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Tab filter sent with each request and stamped onto every coupon it returns; onClick switches
     * it between "1" and "0".
     */
    private String canUse = "1";

    /**
     * Holds the latest parsed response, including ones that arrive for a tab the user has already
     * left.
     */
    private MyCouponInfo couponInfo;

    /**
     * Every coupon loaded so far for the current tab, across all pages; onClick, onRefresh and tab
     * switches empty it before reloading page 1.
     */
    List<CouponInfo> coupons = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1091, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1091, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mycoupons_layou);
            setTitleText("优惠券");
            emptyLayout = (RelativeLayout) findViewById(R.id.my_coupon_list_view_empty_tv);
            canUseText = (TextView) findViewById(R.id.use_coupon_canuse_tv);
            notCanUseText = (TextView) findViewById(R.id.use_coupon_notcanuse_tv);
            RelativeLayout canuse_rl = (RelativeLayout) findViewById(R.id.use_coupon_canuse_rl);
            RelativeLayout notcanuse_rl = (RelativeLayout) findViewById(R.id.use_coupon_notcanuse_rl);
            canuse_rl.setOnClickListener(this);
            notcanuse_rl.setOnClickListener(this);
            canUseIndicator = findViewById(R.id.use_coupon_canuse_view);
            notCanUseIndicator = findViewById(R.id.use_coupon_notcanuse_view);
            refreshLayout = (TwinkleRefreshLayout) findViewById(R.id.mycoupons_refreshLayout);
            recyclerView = (RecyclerView) findViewById(R.id.mycoupons_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Load-more starts enabled; the response handler turns it off once coupons holds the
            // server's full count.
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(TwinklingRefreshLayout layout) {
                    if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, 1087, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, 1087, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    } else {
                        // Refresh restarts from page 1 and empties both the adapter and the
                        // backing list, so page 1 is not appended after stale rows.
                        page = 1;
                        adapter.clear();
                        coupons.clear();
                        loadCoupons(true);
                    }
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout layout) {
                    if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, 1088, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, 1088, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    } else {
                        // For example, page 2 becomes 3 here; if that response fails, the callback
                        // puts it back to 2, so the next load-more asks for page 3 again.
                        page++;
                        loadCoupons(false);
                    }
                }
            });
            recyclerView.setAdapter(adapter = new RecyclerArrayAdapter<CouponInfo>(this) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1089, new Class[]{ViewGroup.class, int.class}, BaseViewHolder.class)) {
                        return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1089, new Class[]{ViewGroup.class, int.class}, BaseViewHolder.class);
                    } else {
                        // Every row uses CouponsViewHolder with the argument 1, whatever the view
                        // type.
                        return new CouponsViewHolder(parent, 1);
                    }
                }
            });
            // Initial load of page 1 for the usable tab, since canUse starts as "1".
            loadCoupons(true);
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1092, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1092, new Class[]{View.class}, Void.TYPE);
        } else {
            switch (v.getId()) {
                case R.id.use_coupon_canuse_rl:
                    canUseText.setTextColor(getResources().getColor(R.color.activity_main_color));
                    notCanUseText.setTextColor(Color.parseColor("#999999"));
                    canUseIndicator.setBackgroundResource(R.color.activity_main_color);
                    canUseIndicator.setVisibility(View.VISIBLE);
                    notCanUseIndicator.setVisibility(View.GONE);
                    // Filter is set before clearing and loading, so both the request and the
                    // stamped flags use the new tab, from its first page.
                    canUse = "1";
                    page = 1;
                    coupons.clear();
                    adapter.clear();
                    loadCoupons(true);
                    // Re-arms the empty check, so the response for the new tab decides between the
                    // placeholder and the list.
                    checkEmpty = true;
                    break;
                case R.id.use_coupon_notcanuse_rl:
                    canUseText.setTextColor(Color.parseColor("#999999"));
                    notCanUseText.setTextColor(getResources().getColor(R.color.activity_main_color));
                    notCanUseIndicator.setBackgroundResource(R.color.activity_main_color);
                    canUseIndicator.setVisibility(View.GONE);
                    notCanUseIndicator.setVisibility(View.VISIBLE);
                    // Same reset as the usable tab, but with the "0" filter and the highlight
                    // moved to the second tab.
                    canUse = "0";
                    page = 1;
                    coupons.clear();
                    adapter.clear();
                    loadCoupons(true);
                    checkEmpty = true;
                    break;
            }

        }
    }

    /**
     * 加载我的优惠券列表
     *
     * @param first 是否为刷新，否则为加载更多
     */
    private void loadCoupons(final boolean first) {
        if (PatchProxy.isSupport(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1093, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1093, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // Snapshot of the filter this request was made for; the callback compares it with
            // canUse to detect a tab switch while the request was pending. For example, a request
            // for "1" answered after the user taps the not-usable tab gives current false, so its
            // coupons are dropped and page is not changed.
            final String requestCanUse = canUse;
            // The page number is sent as a decimal string, such as "1".
            MallApi.getCouponList(this, "" + page, canUse, new Converter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public <T> T transform(T value) {
                            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 1090, new Class[]{Object.class}, Object.class)) {
                                return (T) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 1090, new Class[]{Object.class}, Object.class);
                            } else {
                                couponInfo = (MyCouponInfo) value;
                                // Stale responses still reach the spinner handling at the end, but
                                // they skip the append, the page rollback and the empty check.
                                boolean current = requestCanUse.equals(canUse);
                                if (current && couponInfo != null && couponInfo.getCode() == 1) {

                                    // Each returned coupon is stamped with the filter it was
                                    // fetched under and appended to the running list.
                                    for (int i = 0; i < couponInfo.getList().size(); i++) {
                                        couponInfo.getList().get(i).setIsCanUse(canUse);
                                        coupons.add(couponInfo.getList().get(i));
                                    }

                                    // The adapter is cleared and refilled with the whole
                                    // accumulated list, not just the new page, so earlier pages
                                    // stay in order.
                                    adapter.clear();
                                    adapter.addAll(coupons);
                                    // Worked example: with cnt "25" and pages of 10, the list
                                    // holds 10 and then 20 (below 25, so load-more stays on), then
                                    // 25 (25 >= 25, so load-more is turned off).
                                    totalCount = Integer.parseInt(couponInfo.getCnt());
                                    if (coupons.size() >= totalCount) {
                                        refreshLayout.setEnableLoadmore(false);
                                    } else {
                                        adapter.resumeMore();
                                        refreshLayout.setEnableLoadmore(true);
                                    }
                                } else if (current && !first) {
                                    page--;
                                }
                                zuo.biao.library.util.Log.i("flag=", "" + checkEmpty);
                                // Runs once per tab or start. A non-null list with any non-zero
                                // code hides the placeholder; otherwise the placeholder replaces
                                // the refresh layout. Later refreshes on the same tab leave this
                                // visibility as it is.
                                if (current && checkEmpty) {
                                    if (couponInfo.getList() != null && couponInfo.getCode() != 0) {
                                        emptyLayout.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }
                                    checkEmpty = false;

                                }

                                // Closes the indicator that matches the kind of request, including
                                // for stale responses, so the spinner started by this call is
                                // finished.
                                if (first) {
                                    refreshLayout.finishRefreshing();
                                } else {
                                    refreshLayout.finishLoadmore();
                                }

                                return null;
                            }
                        }
                    }
                    , MyCouponInfo.class);
        }
    }
}
