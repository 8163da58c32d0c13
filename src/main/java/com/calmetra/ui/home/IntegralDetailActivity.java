/*
 * Shows a points summary passed in through the intent and a paged list of bill records fetched
 * through MallApi.getRecord. onCreate reads the BalanceInfo extra and builds the views in
 * initViews. It then calls loadBills(true) for page 1. Pull-to-refresh resets page and the
 * accumulated billItems list before reloading. The adapter's load-more footer increments page and
 * calls loadBills(false) until billItems reaches the count in the latest BillInfo response. Each
 * successful response replaces the adapter contents with the whole accumulated list; a failed one
 * hides the list behind the empty view.
 */
package com.calmetra.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.R;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.BillInfo;
import com.calmetra.model.BillItemInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.DialogHelper;
import com.calmetra.ui.viewholder.BillViewHolder;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends ToolBarActivity {

    // Hot-patch redirect consulted by PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Rows shown on screen; loadBills rebuilds its contents from billItems after each successful
     * response.
     */
    RecyclerArrayAdapter billAdapter;

    private String integral;
    private String consumedIntegral;
    private BalanceInfo balanceInfo;
    /**
     * Latest response from loadBills. onLoadMore reads its count, so load-more relies on at least
     * one response having arrived.
     */
    private BillInfo billInfo;

    /**
     * Page number sent as text to getRecord. It is reset to 1 by pull-to-refresh and incremented
     * before each load-more request.
     */
    private int page = 1;
    private boolean hasMore = true;
    private int offset = 0;

    TwinkleRefreshLayout refreshLayout;
    /**
     * Every item received since the last refresh. Its size is compared with the response count to
     * decide whether another page exists.
     */
    private List<BillItemInfo> billItems = new ArrayList<>();

    public void onCreate(Bundle bundle) {
        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // and the body below is skipped. The same guard opens every method and callback in this
        // file.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 856, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 856, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);

        setContentView(R.layout.integral_detail_layout);
        setTitleText("我的积分");

        // The caller must put a BalanceInfo under balance_info. Both points strings are copied out
        // here because initViews reads them for the header texts.
        balanceInfo = (BalanceInfo) getIntent().getSerializableExtra("balance_info");
        integral = balanceInfo.getIntegral();
        consumedIntegral = balanceInfo.getConsumedIntegral();

        // initViews must run before loadBills, because the response callback uses refreshLayout,
        // emptyView and billAdapter.
        initViews();

        loadBills(true);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 857, new Class[0], Void.TYPE);
            return;
        }
        emptyView = (TextView) findViewById(R.id.integral_detail_recycler_empty);
        TextView countView = (TextView) findViewById(R.id.integral_detail_count_tv);
        TextView roleView = (TextView) findViewById(R.id.integral_detail_role_tv);
        TextView consumeView = (TextView) findViewById(R.id.integral_detail_consume_tv);
        refreshLayout = (TwinkleRefreshLayout) findViewById(R.id.integral_detail_refreshlayout);
        // The layout's own load-more is off, so it only handles pull-to-refresh. Paging is driven
        // by the adapter footer set up below.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onRefresh(TwinklingRefreshLayout tkrefreshlayout) {
                if (PatchProxy.isSupport(new Object[]{tkrefreshlayout}, this, changeQuickRedirect, false, 851, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tkrefreshlayout}, this, changeQuickRedirect, false, 851, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    return;
                }
                // Resetting page and clearing billItems first makes the next response rebuild the
                // list from page 1 instead of appending to the old rows.
                page = 1;
                billItems.clear();
                loadBills(true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.integral_detail_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        billAdapter = new RecyclerArrayAdapter(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 852, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 852, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                } else {
                    return new BillViewHolder(parent);
                }
            }
        };
        recyclerView.setAdapter(billAdapter);
        billAdapter.setMore(R.layout.load_more_layout, new RecyclerArrayAdapter.OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 853, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 853, new Class[0], Void.TYPE);
                    return;
                }
                // A missing or empty count means the total is unknown, so no page is requested.
                if (billInfo.getCnt() == null || billInfo.getCnt().equals("")) {
                    return;
                }
                Log.e("size==", billAdapter.getAllData().size() + "");
                // Example: with a count of 25 and 20 items loaded, 20 < 25, so page goes from 1 to
                // 2 and the next response is appended. At 25 items the else branch shows the
                // no-more footer instead.
                if (billItems.size() < Integer.parseInt(billInfo.getCnt())) {
                    page++;
                    loadBills(false);
                } else {
                    billAdapter.addAll(new ArrayList());
                    billAdapter.setNoMore(R.layout.view_nomore);
                }

            }
        });

        countView.setText(integral);
        consumeView.setText("消费" + consumedIntegral);
        // The consumption label is hidden when the value is empty or the text 0; otherwise it is
        // shown with the text set above.
        if (consumedIntegral.equals("") || consumedIntegral.equals("0")) {
            consumeView.setVisibility(View.GONE);
        } else {
            consumeView.setVisibility(View.VISIBLE);
        }
        roleView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 854, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 854, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens a message dialog showing the points hint from the same BalanceInfo passed
                // in at creation.
                DialogHelper.showMessageDialog(IntegralDetailActivity.this, "积分规则", balanceInfo.getIntegralHint(), "知道了", "", false, false, null);
            }
        });

    }

    /**
     * refresh is true only for the first load and pull-to-refresh, and only then is
     * refreshLayout.finishRefreshing() called.
     */
    private void loadBills(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{refresh ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 858, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refresh ? (byte) 1 : 0}, this, changeQuickRedirect, false, 858, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The Converter callback receives the response parsed as BillInfo and updates the views
        // from it.
        MallApi.getRecord(this, "2", "" + page, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 855, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 855, new Class[]{Object.class}, Object.class);
                } else {
                    // Kept in the field so onLoadMore can compare billItems with this response's
                    // count.
                    billInfo = (BillInfo) t;
                    if (billInfo.getCode() == 1) {
                        // The new page is appended to the running list, then the whole accumulated
                        // list is passed to the adapter after billAdapter.clear().
                        for (BillItemInfo info : billInfo.getList()) {
                            billItems.add(info);
                        }
                        billAdapter.clear();
                        billAdapter.addAll(billItems);

                        if (refresh) {
                            refreshLayout.finishRefreshing();
                        }
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        // A code other than 1 hides the whole list area, including rows from
                        // earlier pages, and shows emptyView instead.
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return null;
                }

            }
        }, BillInfo.class);
    }
}
