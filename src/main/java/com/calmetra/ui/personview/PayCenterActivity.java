/*
 * Lists the user's payment records under six type tabs, with pull-to-refresh and paging through
 * ApiClient.getChargeList. The selected tab's index is sent as the type, and each successful reply
 * appends to the shared records list and sets totalCount for paging; a reply also creates the
 * adapter when none exists. Tab clicks and the adapter's callback drop the adapter and reload page
 * 1, while pull-to-refresh keeps it. A reply whose type is not the one currently selected is
 * discarded.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.net.ResponseCallback;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.model.ChargeListInfo;
import com.calmetra.model.ChargeMsgInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.adapter.PayCenterListAdapter;
import com.calmetra.widget.AnimListView;
import com.calmetra.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付中心
 */
public class PayCenterActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private CustomSwipeRefreshLayout refreshLayout;
    private AnimListView listView;
    private TextView emptyView;
    private PayCenterListAdapter adapter;
    /**
     * Tab titles in display order; a title's index is the type number sent to the server.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<View> tabLines = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * Records of every page loaded for the current type; each successful reply appends to it, and
     * a refresh or tab change clears it.
     */
    private List<ChargeMsgInfo> records = new ArrayList<>();
    /**
     * One-based page of the latest request; onLoadMore raises it and a failed reply lowers it
     * again.
     */
    private int page = 1;
    /**
     * Total records the server reports for the current type; onLoadMore stops paging when records
     * reaches it.
     */
    private int totalCount = 0 ;
    /**
     * Index of the selected tab and also the type number in requests; loadRecords compares each
     * reply's type against it.
     */
    private int selectedType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_center_layout);
        setTitleText("支付中心");
        initViews();
    }

    private void initViews() {
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.pay_center_refresh_layout);
        listView = (AnimListView) findViewById(R.id.pay_center_layout_lv);
        listView.setSwipeView(refreshLayout);
        emptyView = (TextView) findViewById(R.id.pay_center_empty_tv);
        listView.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // Tabs are built before the first request, so tab 0 is already highlighted to match the
        // type 0 being loaded.
        initTabs();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // First load is type 0, the first tab, page 1.
        loadRecords(0, 1);
    }

    private void initTabs() {
        tabTitles.add("全部");
        tabTitles.add("充值");
        tabTitles.add("购物");
        tabTitles.add("提现");
        tabTitles.add("退款");
        tabTitles.add("转账");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pay_center_view_top_ll);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabItem = View.inflate(this, R.layout.tab_item_layout, null);
            final TextView tabView = (TextView) tabItem.findViewById(R.id.tab_item_layout_tv);
            final View tabLine = tabItem.findViewById(R.id.tab_item_layout_bo);
            tabView.setTag(i);
            if (i == 0) {
                tabLine.setVisibility(View.VISIBLE);
                tabView.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                tabLine.setVisibility(View.INVISIBLE);
                tabView.setTextColor(getResources().getColor(R.color.color_blank));
            }
            tabView.setText(tabTitles.get(i));
            linearLayout.addView(tabItem, layoutParams);
            tabLines.add(tabLine);
            tabViews.add(tabView);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) tabView.getTag();
                    // There is no check against the previous value, so tapping the selected tab
                    // also reloads it from page 1.
                    selectedType = position;
                    for (int i = 0; i < tabLines.size(); i++) {
                        if (i == position) {
                            tabLines.get(i).setVisibility(View.VISIBLE);
                            tabViews.get(i).setTextColor(getResources().getColor(R.color.color_orange));
                        } else {
                            tabLines.get(i).setVisibility(View.INVISIBLE);
                            tabViews.get(i).setTextColor(getResources().getColor(R.color.color_blank));
                        }
                    }
                    page = 1;
                    records.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The adapter is told the list is empty, then dropped, so the next reply
                    // builds a new adapter and sets it on the list.
                    adapter = null;
                    refreshLayout.setRefreshing(true);
                    loadRecords(selectedType, page);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // Another page is fetched only while fewer records are held than totalCount, e.g. 40 held
        // out of 45 asks for the next page, while 45 held ends paging.
        if (records.size() < totalCount) {
            page++;
            loadRecords(selectedType, page);
        } else {
            listView.completeRefreshView();
        }
    }


    /**
     * Type and page are sent as strings; the type captured here is compared with selectedType when
     * the reply arrives.
     */
    private void loadRecords(final int type, int pageStart) {
        ApiClient.getChargeList(this, type + "", pageStart + "", new ResponseCallback() {
            @Override
            public <T> T onResponse(T responseData) {
                // A reply for a type that is no longer selected is dropped.
                if (type != selectedType) {
                    return null;
                }
                ChargeListInfo listInfo = (ChargeListInfo) responseData;
                // Code 1 is success: totalCount is replaced by the server's count and the records
                // are appended. A failed later page is given back, e.g. page 3 failing sets page
                // to 2 so load-more asks for page 3 again.
                if (listInfo.getCode() == 1) {
                    totalCount = Integer.valueOf(listInfo.getCnt());
                    for (ChargeMsgInfo info : listInfo.getInfo()) {
                        records.add(info);
                    }
                } else if (page > 1) {
                    page--;
                }
                // A new adapter gets a ConfirmCallback that clears the records, drops the adapter
                // and reloads the current type from page 1, so the adapter can trigger a full
                // reload.
                if (adapter == null) {
                    adapter = new PayCenterListAdapter(PayCenterActivity.this, records, new ConfirmCallback() {
                        @Override
                        public void onConfirm(Object obj) {
                            page = 1;
                            records.clear();
                            adapter = null;
                            refreshLayout.setRefreshing(true);
                            loadRecords(selectedType, page);
                        }
                    });
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Stops the spinner for both outcomes, but a dropped reply returns before this
                // line, leaving the newer request's reply to stop it.
                refreshLayout.setRefreshing(false);
                return null;
            }
        }, ChargeListInfo.class);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 but keeps the adapter, notifying it of the emptied
        // list so old rows disappear before the reply.
        page = 1;
        records.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadRecords(selectedType, page);

    }
}
