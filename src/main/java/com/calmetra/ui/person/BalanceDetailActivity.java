/*
 * Shows the balance screen with two tabs. The recharge tab lists store cards from the RechargeInfo
 * passed in the launching intent. The bill tab pages records from MallApi.getRecord into a
 * pull-to-refresh list. onCreate reads the intent extras before initViews, because initViews fills
 * the balance text and card grid from them, and then loads the first bill page. The page counter
 * and billItems are shared by the refresh and load-more listeners and the loadBills callback,
 * which refills the adapter from the whole accumulated list on each response. Tapping a card marks
 * it selected, and the confirm button hands the selected card to ChargeDetailActivity.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.calmetra.R;
import com.calmetra.model.BillInfo;
import com.calmetra.model.BillItemInfo;
import com.calmetra.model.RechargeInfo;
import com.calmetra.model.StoreCardInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.viewholder.BillViewHolder;
import com.calmetra.ui.viewholder.StoreCardBalanceViewHolder;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailActivity extends ToolBarActivity implements View.OnClickListener {

    private LinearLayout rechargeLayout;
    private TextView emptyView, rechargeTextView, billTextView;
    private ScrollView rechargeScrollView;
    private RecyclerView billRecyclerView;
    private View rechargeView, billView;
    private RechargeInfo rechargeInfo;
    private String balanceMoney;
    private BillInfo billInfo;
    /**
     * Bill page number sent with each request, starting at 1. Pull-to-refresh resets it to 1, and
     * each load-more increments it before requesting.
     */
    private int page = 1;
    /**
     * All bill records fetched since the last refresh. Each response appends to it and the adapter
     * is refilled from it, so it is the single source of the list's rows.
     */
    private List<BillItemInfo> billItems = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_detail_layout);
        setTitleText("我的余额");
        // initViews reads rechargeInfo directly for the description and the card grid, so the
        // launching intent is expected to carry this extra.
        rechargeInfo = (RechargeInfo) getIntent().getSerializableExtra("balance_info");
        balanceMoney = getIntent().getStringExtra("balance_money");
        initViews();
        // Page 1 is loaded as a refresh, so the callback ends by calling finishRefreshing.
        loadBills(true);
    }

    /**
     * Requests the current page with the first argument fixed to "1" and merges the result into
     * billItems in the converter callback. The refresh flag only decides which loading indicator
     * is stopped. Resetting page and clearing billItems are done by the caller.
     */
    private void loadBills(final boolean refresh) {
        MallApi.getRecord(this, "1", page +
                "", new Converter() {
            @Override
            public <T> T transform(T o) {
                billInfo = (BillInfo) o;
                if (billInfo.getCode() == 1) {
                    for (BillItemInfo info : billInfo.getList()) {
                        billItems.add(info);
                    }
                    // Load-more stays enabled until the accumulated count reaches the server total
                    // in cnt. For example, with cnt "25" and pages of 10 rows, billItems holds 25
                    // after page 3, and load-more is switched off.
                    if (billItems.size()>= Integer.valueOf(billInfo.getCnt())) {
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    // Clearing and re-adding the whole list, instead of adding only the new page,
                    // keeps the adapter identical to billItems after both a refresh and a
                    // load-more.
                    adapter.clear();
                    adapter.addAll(billItems);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    // Any code other than 1 hides the whole list, even rows from earlier pages,
                    // and shows the empty view instead.
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Whatever the response code, the indicator that started this request is stopped.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                return null;
            }
        }, BillInfo.class);
    }

    /**
     * Both are assigned in initViews and used by the loadBills callback, so initViews must run
     * before the first loadBills call.
     */
    TwinkleRefreshLayout refreshLayout;
    RecyclerArrayAdapter adapter;

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.balane_detail_recycler_empty);
        billRecyclerView = (RecyclerView) findViewById(R.id.balance_detail_bill_module);
        refreshLayout = (TwinkleRefreshLayout) findViewById(R.id.balance_detail_refreshlayout);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and drops the collected rows, so the
                // response replaces the list instead of extending it.
                page = 1;
                billItems.clear();
                loadBills(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page advances before the request, and the response is appended to the rows
                // already in billItems.
                page++;
                loadBills(false);
            }
        });
        billRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The assignment inside the call stores the adapter in the field that loadBills refills.
        billRecyclerView.setAdapter(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BillViewHolder(parent);
            }
        });


        TextView balanceTextView = (TextView) findViewById(R.id.balance_detail_currentba_tv);
        LinearLayout priceSafeTipLayout = (LinearLayout) findViewById(R.id.balance_detail_price_safe_tip_ll);
        RelativeLayout rechargeTabLayout = (RelativeLayout) findViewById(R.id.balance_detail_recharge_rl);
        rechargeTextView = (TextView) findViewById(R.id.balance_detail_recharge_tv);
        rechargeView = findViewById(R.id.balance_detail_recharge_view);
        RelativeLayout billTabLayout = (RelativeLayout) findViewById(R.id.balance_detail_bill_rl);
        billTextView = (TextView) findViewById(R.id.balance_detail_bill_tv);
        billView = findViewById(R.id.balance_detail_bill_view);
        EasyRecyclerView storeCardRecyclerView = (EasyRecyclerView) findViewById(R.id.balance_detail_recycler_view);
        TextView rechargeSureView = (TextView) findViewById(R.id.balance_detail_recharge_sure);
        TextView rechargeDescribeView = (TextView) findViewById(R.id.balance_detail_recharge_describe_tv);
        rechargeLayout = (LinearLayout) findViewById(R.id.balance_detail_recharge_ll);
        rechargeScrollView = (ScrollView) findViewById(R.id.balance_detail_recharge_module);

        priceSafeTipLayout.setOnClickListener(this);
        rechargeTabLayout.setOnClickListener(this);
        billTabLayout.setOnClickListener(this);
        rechargeSureView.setOnClickListener(this);

        balanceTextView.setText(balanceMoney);
        rechargeDescribeView.setText(rechargeInfo.getRechargeDescribe());
        // Store cards appear in a two-column vertical staggered grid with a spacing decoration of
        // 20 between items.
        storeCardRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        storeCardRecyclerView.addItemDecoration(new SpaceDecoration(20));

        final RecyclerArrayAdapter storeCardAdapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new StoreCardBalanceViewHolder(parent);
            }
        };
        storeCardRecyclerView.setAdapter(storeCardAdapter);
        // The adapter holds the same StoreCardInfo objects that the click listener and the confirm
        // button read, so a selection flag set in the listener is seen by onClick.
        storeCardAdapter.addAll(rechargeInfo.getStoreCardList());
        storeCardAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single selection: every card's flag is cleared first, then only the tapped
                // position is set, and re-adding the list refreshes every row.
                for (StoreCardInfo info : rechargeInfo.getStoreCardList()) {
                    info.setSelected(false);
                }
                rechargeInfo.getStoreCardList().get(position).setSelected(true);
                storeCardAdapter.clear();
                storeCardAdapter.addAll(rechargeInfo.getStoreCardList());
            }
        });

    }

    @Override
    public void onClick(View view) {

        // The two tab cases mirror each other. The chosen tab's label takes the main colour and
        // its indicator view shows, the other label switches colour and its indicator hides, and
        // only the matching content stays visible: the recharge scroll view or the bill list.
        switch (view.getId()) {
            case R.id.balance_detail_price_safe_tip_ll:
                break;
            case R.id.balance_detail_recharge_rl:
                rechargeTextView.setTextColor(getResources().getColor(R.color.activity_main_color));
                rechargeView.setVisibility(View.VISIBLE);
                billTextView.setTextColor(getResources().getColor(R.color.activity_textcolor_black_one));
                billView.setVisibility(View.GONE);
                rechargeScrollView.setVisibility(View.VISIBLE);
                billRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.balance_detail_bill_rl:
                billTextView.setTextColor(getResources().getColor(R.color.activity_main_color));
                billView.setVisibility(View.VISIBLE);
                rechargeTextView.setTextColor(getResources().getColor(R.color.activity_textcolor_black_one));
                rechargeView.setVisibility(View.GONE);
                rechargeScrollView.setVisibility(View.GONE);
                billRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.balance_detail_recharge_sure:

                // open the recharge page for the first selected card
                for (StoreCardInfo info : rechargeInfo.getStoreCardList()) {
                    if (info.isSelected()) {
                        Intent intent = new Intent(this, ChargeDetailActivity.class);
                        intent.putExtra("store_card_info", info);
                        startActivity(intent);
                        // This break exits only the for loop, so at most one activity starts. If
                        // no card is selected, nothing happens.
                        break;
                    }
                }

                break;
        }
    }
}
