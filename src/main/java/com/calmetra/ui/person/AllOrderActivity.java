/*
 * Lists the user's orders under five status tabs, with pull-to-refresh, paged load-more, order
 * details on click and an optional web page of older orders. Tab changes, resume, refresh, the
 * adapter's empty callback and pay success all reset pageNo to 1, clear orders and call
 * loadOrders(true); load-more increments pageNo and calls loadOrders(false). loadOrders asks
 * MallApi for one page of the selected tab. In the Converter callback it appends that page to
 * orders and rebuilds the adapter from the full list. It then decides whether more pages remain by
 * comparing orders.size() with the server count. loadGeneration lets the callback drop responses
 * that a newer refresh has replaced.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.model.AllOrderInfo;
import com.calmetra.model.AllOrderItemInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.adapter.AllOrderAdapter;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * As the pay callback, it reloads from the first page on success and does nothing on failure.
 */
public class AllOrderActivity extends BaseActivity implements WXPayEntryActivity.PayCallback {
    /**
     * Each PatchProxy guard in this class reads this; the anonymous classes each declare their own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView rightText;
    private TwinkleRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private FrameLayout backLayout;
    /**
     * initTabs fills these three lists in step, so index i refers to the same tab in each.
     */
    private List<String> tabTitles = new ArrayList<String>();
    private List<View> tabIndicators = new ArrayList<View>();
    private List<TextView> tabTexts = new ArrayList<TextView>();
    /**
     * Tab index from 0 to 4. The status sent to the server is selectedTab - 1, so tab 0, all
     * orders, sends -1.
     */
    private int selectedTab = 0;
    private AllOrderAdapter orderAdapter;
    /**
     * pageNo counts from 1 and only load-more advances it. totalCount is the cnt from the last
     * successful response.
     */
    private int pageNo = 1;
    private int totalCount = 0;
    /**
     * Accumulates every page loaded since the last reset. Item clicks read the order number from
     * it by position.
     */
    private List<AllOrderItemInfo> orders = new ArrayList<>();
    /**
     * Incremented on each refresh. A response whose captured generation no longer matches is
     * dropped.
     */
    private int loadGeneration = 0;
    /**
     * The spacer added once all orders are loaded. It is kept so the next successful response can
     * remove it before deciding again.
     */
    private RecyclerArrayAdapter.ItemView endFooter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 966, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 966, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_order_layout);
        // The extra is shifted by one: a missing extra (-1) selects tab 0, and an extra of 0
        // selects tab 1.
        selectedTab = getIntent().getIntExtra("all_order_Id", -1) + 1;
        // initTabs, run from initViews, reads selectedTab, so it must be set first; the first load
        // happens in onResume, not here.
        initViews();
    }
    private void loadOrders(final boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 967, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 967, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only a refresh starts a new generation. Load-more shares the current one, so a refresh
        // issued later makes a pending load-more stale.
        if (isRefresh) {
            loadGeneration++;
        }
        // Captured so the callback can tell whether it still belongs to the newest load.
        final int generation = loadGeneration;
        // The status and page number are taken at call time, so later tab switches or load-more
        // calls don't change this request.
        MallApi.getOrderList(this, (selectedTab - 1) + "", pageNo + "", new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 953, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 953, new Class[]{Object.class}, Object.class);
                } else {
                    // The cast matches AllOrderInfo.class, passed as the last argument of this
                    // call.
                    final AllOrderInfo orderInfo = (AllOrderInfo) t;
                    // Example: a load-more runs in generation 2, then a pull refresh raises it to
                    // 3. The load-more reply sees 2 != 3, ends its load-more animation and returns
                    // without touching orders. A stale refresh reply ends nothing, since the newer
                    // refresh ends the pull animation itself.
                    if (generation != loadGeneration) {
                        if (!isRefresh) {
                            refreshLayout.finishLoadmore();
                        }
                        return null;
                    }
                    // Code 1 is treated as success. Any other code hides the list and rightText
                    // and shows the empty image.
                    if (orderInfo.getCode() == 1) {
                        // Items are appended. A refresh has already cleared orders, so it starts
                        // from an empty list, while load-more adds to the earlier pages.
                        for (AllOrderItemInfo item : orderInfo.getList()) {
                            orders.add(item);
                        }
                        // Clearing first keeps the adapter from ending up with earlier pages twice
                        // when the full list is added again.
                        orderAdapter.clear();
                        // The whole accumulated list, not just this page, is passed to
                        // orderAdapter.addAll right after orderAdapter.clear().
                        orderAdapter.addAll(orders);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The server's total, which decides below whether load-more stays enabled.
                        totalCount = orderInfo.getCnt();
                        // The previous end footer is removed before deciding again, so this path
                        // never leaves two attached.
                        if (endFooter != null) {
                            orderAdapter.removeFooter(endFooter);
                            endFooter = null;
                        }
                        // Example: with cnt 25 and 10 orders per page, after page 2 there are 20 <
                        // 25 orders and load-more stays on; after page 3 there are 25 >= 25, so
                        // load-more is disabled and the 20dp footer is shown.
                        if (orders.size() >= totalCount) {
                            refreshLayout.setEnableLoadmore(false);
                            // The assignment inside the call keeps a reference so the next
                            // response can remove this footer.
                            orderAdapter.addFooter(endFooter = new RecyclerArrayAdapter.ItemView() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public View onCreateView(ViewGroup parent) {
                                    if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 951, new Class[]{ViewGroup.class}, View.class)) {
                                        return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 951, new Class[]{ViewGroup.class}, View.class);
                                    } else {
                                        View view = new View(AllOrderActivity.this);
                                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(20f)));
                                        view.setBackgroundColor(Color.parseColor("#F6F6F6"));
                                        return view;
                                    }
                                }

                                @Override
                                public void onBindView(View headerView) {

                                }
                            });
                        } else {
                            // Re-enables load-more, for example when a refresh follows a list that
                            // had reached its end.
                            orderAdapter.resumeMore();
                            refreshLayout.setEnableLoadmore(true);
                        }
                    } else {
                        // rightText is hidden here, but the old-order check below may show it
                        // again for the same response.
                        rightText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    // Runs for success and failure alike, so the old-orders link can appear even
                    // over the empty image; an empty URL leaves rightText as it was.
                    if (!orderInfo.getOldOrderUrl().equals("")){
                        rightText.setVisibility(View.VISIBLE);
                        // The listener captures this response's orderInfo, so the link opens the
                        // URL from the latest response that carried one.
                        rightText.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 952, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 952, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    Intent intent = new Intent(AllOrderActivity.this, CommonWebViewActivity.class);
                                    intent.putExtra("webview_title", "历史订单");
                                    intent.putExtra("webview_url", orderInfo.getOldOrderUrl());
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    // This runs for every response, so the pending pull or load-more ends
                    // whichever branch ran. isRefresh chooses finishRefreshing() for a refresh and finishLoadmore() for
                    // load-more.
                    if (isRefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    return null;
                }
            }
        }, AllOrderInfo.class);
    }


    /**
     * Runs once from initViews; the load callback later relies on orderAdapter, so this must
     * finish before the first loadOrders.
     */
    void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Void.TYPE);
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new AllOrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#F6F6F6"), AppUtils.dpToPx(10f), 0, 0);
        // Dividers of 10dp grey separate items, with none drawn after the last one.
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // A 10dp grey view passed to orderAdapter.addHeader. It is half the height of the view added once
        // all orders are loaded.
        orderAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public View onCreateView(ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 955, new Class[]{ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 955, new Class[]{ViewGroup.class}, View.class);
                } else {
                    View view = new View(AllOrderActivity.this);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10f)));
                    view.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    return view;
                }
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // When the adapter reports that it is empty, the list reloads from page one the same way a
        // pull refresh does.
        orderAdapter.setListener(new AllOrderAdapter.OnEmptyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEmpty() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], Void.TYPE);
                } else {
                    pageNo = 1;
                    orders.clear();
                    loadOrders(true);
                }
            }
        });
        // The try covers only registering the listener; exceptions thrown later inside onItemClick
        // are not caught here.
        try {
            orderAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 959, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 959, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // Opens the detail screen with request code 1, passing the order number
                        // taken from orders at the clicked position.
                        startActivityForResult(new Intent(AllOrderActivity.this, AllOrderDetailActivity.class).putExtra("all_order_item_id", orders.get(position).getOrderNum()), 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and their listeners, then builds the list and the tabs; initTabs needs
     * selectedTab, which onCreate has already set.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 969, new Class[0], Void.TYPE);
            return;
        }
        rightText = findViewById(R.id.all_order_layout_right);
        emptyImage = findViewById(R.id.all_order_layout_empty);
        recyclerView = findViewById(R.id.all_order_layout_recyclerview);
        backLayout = findViewById(R.id.all_order_layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 960, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 960, new Class[]{View.class}, Void.TYPE);
                } else {
                    AllOrderActivity.this.finish();
                }
            }
        });
        refreshLayout = findViewById(R.id.all_order_layout_refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 961, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 961, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                } else {
                    // A pull refresh restarts at page 1 with an empty list.
                    pageNo = 1;
                    orders.clear();
                    loadOrders(true);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 962, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 962, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                } else {
                    // pageNo is advanced before the request, and no path rolls it back, so the
                    // next load-more asks for the page after this one even if this reply fails or
                    // is dropped.
                    pageNo += 1;
                    loadOrders(false);
                }
            }
        });
        initRecyclerView();
        initTabs();
    }

    /**
     * Reloads from page one each time the activity comes to the foreground, including first start
     * and return from order details.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        pageNo = 1;
        orders.clear();
        loadOrders(true);
    }

    /**
     * Builds the five tab views once; each tab's click handler switches the selected tab and
     * reloads the list.
     */
    private void initTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 971, new Class[0], Void.TYPE);
            return;
        }
        tabTitles.add("全部订单");
        tabTitles.add("待付款");
        tabTitles.add("待配送");
        tabTitles.add("配送/自提");
        tabTitles.add("评价送分");
        LinearLayout tabLayout = findViewById(R.id.all_order_layout_view_top_ll);
        // Each tab takes a fifth of the screen width; a 1080 px wide screen gives 216 px per tab.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.getScreenWidth() / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabView = View.inflate(this, R.layout.tab_item_layout, null);
            final TextView tabText = tabView.findViewById(R.id.tab_item_layout_tv);
            final View tabIndicator = tabView.findViewById(R.id.tab_item_layout_bo);
            // The tab index is stored as the view's tag and read back on click.
            tabText.setTag(i);
            // The initial highlight follows selectedTab from the intent; a value outside 0 to 4
            // highlights no tab.
            if (i == selectedTab) {
                tabIndicator.setVisibility(View.VISIBLE);
                tabText.setTextColor(Color.parseColor("#FF6602"));
            } else {
                tabIndicator.setVisibility(View.INVISIBLE);
                tabText.setTextColor(Color.parseColor("#333333"));
            }
            tabText.setText(tabTitles.get(i));
            tabLayout.addView(tabView, layoutParams);

            tabIndicators.add(tabIndicator);
            tabTexts.add(tabText);

            tabText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 963, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 963, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Any click, even on the current tab, re-highlights the tabs and reloads from
                    // page one.
                    Integer tag = (Integer) tabText.getTag();
                    selectedTab = tag;
                    for (int j = 0; j < tabIndicators.size(); j++) {
                        if (j == tag) {
                            tabIndicators.get(j).setVisibility(View.VISIBLE);
                            tabTexts.get(j).setTextColor(Color.parseColor("#FF6602"));
                        } else {
                            tabIndicators.get(j).setVisibility(View.INVISIBLE);
                            tabTexts.get(j).setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    pageNo = 1;
                    orders.clear();
                    loadOrders(true);
                }
            });

        }
    }

    /**
     * After payment succeeds the list reloads from page one, as a pull refresh does.
     */
    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 975, new Class[0], Void.TYPE);
        } else {
            pageNo = 1;
            orders.clear();
            loadOrders(true);
        }
    }

    @Override
    public void onFailure() {

    }
}
