/*
 * Shows the user's coupons in a paged, pull-to-refresh list with two tabs: status "1" for the
 * first tab and "0" for the second, both fetched with ApiClient.getCouponList. onCreate builds the
 * views and runs loadCoupons once, and its reply fills the list and calls setupTabs, which builds
 * the tab row from that reply's counts and coupon URL. Pull-to-refresh and load-more go through
 * fetchCoupons, while a tab click sends its own request for page 1 of the new status. Every path
 * appends to the shared coupons list behind one adapter, and listVersion lets fetchCoupons and tab
 * requests drop replies that arrive after a tab switch.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.net.ResponseCallback;
import com.calmetra.net.ApiClient;
import com.calmetra.model.CouponInfo;
import com.calmetra.model.CouponListInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.adapter.CouponListAdapter;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.widget.AnimListView;
import com.calmetra.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends ToolBarActivity implements OnLoadMoreListener {
    /**
     * Link area that opens the coupon URL page; setupTabs and the tab-switch reply decide whether
     * it is shown.
     */
    LinearLayout emptyLayout;
    private AnimListView listView;
    /**
     * Rows of every page loaded for the current status, in load order; the adapter is built on
     * this same list, so it is cleared and refilled in place rather than replaced.
     */
    private List<CouponInfo> coupons = new ArrayList<>();
    /**
     * Latest reply from any request; setupTabs reads the counts and coupon URL from it, so it must
     * be set before setupTabs runs.
     */
    private CouponListInfo couponInfo;
    private CouponListAdapter adapter;
    /**
     * Index of the highlighted tab, 0 or 1; the tab click handler compares against it to ignore
     * taps on the current tab.
     */
    private int selectedTab;
    private CustomSwipeRefreshLayout refreshLayout;
    /**
     * Status sent with every request and given to the adapter: "1" while tab 0 is selected, "0"
     * while tab 1 is.
     */
    private String couponStatus = "1";
    /**
     * One-based page number of the last request; onLoadMore raises it and fetchCoupons lowers it
     * again if that page fails.
     */
    private int page = 1;
    /**
     * Totals reported by the server for each status; onLoadMore stops paging once coupons holds
     * the total for the current status.
     */
    private int canUseCount = 0;
    private int notUseCount = 0;
    private RelativeLayout emptyView;
    /**
     * Bumped on every tab switch; callbacks capture the value at request time and ignore their
     * reply if it has changed since.
     */
    private int listVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_list_view);
        setTitleText("优惠券");
        initViews();
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.my_coupon_list_view_empty_ll);
        listView = (AnimListView) findViewById(R.id.my_coupon_list_view_lv);
        emptyView = (RelativeLayout) findViewById(R.id.my_coupon_list_view_empty_tv);
        listView.setEmptyView(emptyView);
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.myc_coupon_list_refresh_layout);
        listView.setSwipeView(refreshLayout);
        listView.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 of the current status; the list is emptied and the
                // adapter told at once, so old rows vanish before the reply arrives.
                page = 1;
                coupons.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // fetchCoupons does not bump listVersion, so a refresh reply is still applied
                // unless a tab switch happens first.
                fetchCoupons();
            }
        });
        // loadCoupons is called only here, so setupTabs, which adds the tab views, runs once per
        // activity.
        loadCoupons();
    }

    private void loadCoupons() {
        // Posted rather than called directly, so the spinner is switched on from the view's
        // message queue after onCreate has returned.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // This first request does not capture listVersion, so its reply is always applied.
        ApiClient.getCouponList(MyCouponActivity.this, couponStatus, page + "", new ResponseCallback() {
            @Override
            public <T> T onResponse(T responseData) {
                couponInfo = (CouponListInfo) responseData;
                // Code 1 marks a successful reply, and only then are its rows appended; in both
                // branches the adapter is created on the first reply, so the list has an adapter
                // even after a failed load.
                if(couponInfo.getCode() == 1 ){
                    if(couponInfo.getList() != null && couponInfo.getList().size() > 0){
                        for(CouponInfo info:couponInfo.getList()){
                            coupons.add(info);
                        }
                    }
                if (adapter == null) {
                    adapter = new CouponListAdapter(MyCouponActivity.this, coupons, couponStatus);
                    listView.setAdapter(adapter);
                } else {
                    // setMode keeps the adapter's status in step with couponStatus before it
                    // redraws.
                    adapter.setMode(couponStatus);
                    adapter.notifyDataSetChanged();
                }

                }else{
                    if (adapter == null) {
                        adapter = new CouponListAdapter(MyCouponActivity.this, coupons, couponStatus);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                    // Runs after both outcomes, so the tab row is built from couponInfo even when
                    // the code is not 1.
                    setupTabs();
                refreshLayout.setRefreshing(false);
                return null;
            }
        }, CouponListInfo.class);
    }

    private void setupTabs() {
        // The URL has the form title$url and is split on the dollar sign in the click handler; it
        // is captured once here, so later replies do not change where the link goes.
        final String url = couponInfo.getCouponUrl();
        // A null or empty URL hides the link area; nothing in this method makes it visible again.
        if (url == null || url.equals("")){
            emptyLayout.setVisibility(View.INVISIBLE);
        }
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url holds "title$url"
                if (url != null && !url.equals("")) {
                    Intent intent = new Intent(MyCouponActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("webview_title", url.split("\\$")[0]);
                    intent.putExtra("webview_url", url.split("\\$")[1]);
                    startActivity(intent);
                }


            }
        });
        List<String> tabTitles = new ArrayList<>();
        final List<View> tabLines = new ArrayList<>();
        final List<TextView> tabViews = new ArrayList<>();
        // Labels embed the raw count strings, e.g. a canUseCnt of "3" gives a first label ending
        // in "(3)".
        tabTitles.add("可用优惠券(" + couponInfo.getCanUseCnt()+")");
        tabTitles.add("已过期优惠券(" + couponInfo.getNotUseCnt()+")");
        // Counts are parsed only when present, so a null or empty string leaves the previous
        // value, 0 at first.
        if (couponInfo.getCanUseCnt() != null && !couponInfo.getCanUseCnt().equals("")){
            canUseCount = Integer.parseInt(couponInfo.getCanUseCnt());
        }
        if (couponInfo.getNotUseCnt() != null && !couponInfo.getNotUseCnt().equals("")){
            notUseCount = Integer.parseInt(couponInfo.getNotUseCnt());
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.fragment_main_ll);
        // Weight 1 on every tab makes the two tabs split the row's spare width evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabItem = View.inflate(this, R.layout.coupon_top_view, null);
            final TextView tabView = (TextView) tabItem.findViewById(R.id.main_type_top_tv);
            final View tabLine = tabItem.findViewById(R.id.main_type_top_bo);
            // The tag holds the tab's index, read back on click to learn which tab was tapped.
            tabView.setTag(i);
            // Tab 0 starts highlighted, matching the initial selectedTab of 0 and couponStatus of
            // "1".
            if (i == 0) {
                tabLine.setVisibility(View.VISIBLE);
                tabView.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                tabLine.setVisibility(View.INVISIBLE);
                tabView.setTextColor(getResources().getColor(R.color.activity_text_third_color));
            }
            tabView.setText(tabTitles.get(i));
            linearLayout.addView(tabItem, layoutParams);
            tabLines.add(tabLine);
            tabViews.add(tabView);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) tabView.getTag();
                    // Tapping the tab that is already selected does nothing, so no request is
                    // sent.
                    if (position != selectedTab) {
                        selectedTab = position;
                        if (selectedTab == 0) {
                            couponStatus = "1";
                        } else {
                            couponStatus = "0";
                        }
                        for (int i = 0; i < tabLines.size(); i++) {
                            if (i == selectedTab) {
                                tabLines.get(i).setVisibility(View.VISIBLE);
                                tabViews.get(i).setTextColor(getResources().getColor(R.color.color_orange));
                            } else {
                                tabLines.get(i).setVisibility(View.INVISIBLE);
                                tabViews.get(i).setTextColor(getResources().getColor(R.color.activity_text_third_color));
                            }
                        }
                        refreshLayout.setRefreshing(true);
                        // Paging restarts at page 1 and the shared list is emptied before the
                        // request, so rows of the old status are never shown under the new tab.
                        page = 1;
                        coupons.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Bumping the version makes any reply still pending from the old tab, or
                        // from an earlier switch, be dropped; the value is copied into a final
                        // local for the callback.
                        listVersion++;
                        final int version = listVersion;
                        ApiClient.getCouponList(MyCouponActivity.this, couponStatus, page + "", new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T responseData) {
                                if (version != listVersion) {
                                    return null;
                                }
                                couponInfo = (CouponListInfo) responseData;
                                if (couponInfo != null) {
                                    if (couponInfo.getCode() == 1){
                                        if(couponInfo.getList() != null && couponInfo.getList().size() > 0){
                                            for(CouponInfo info:couponInfo.getList()){
                                                coupons.add(info);
                                            }

                                        }
                                        // On tab 0 with nothing to show, the link area appears
                                        // only if this reply carries a coupon URL.
                                        if (selectedTab == 0 && coupons.size() == 0) {
                                            if (couponInfo.getCouponUrl() != null && !couponInfo.getCouponUrl().equals("")){
                                                emptyLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyLayout.setVisibility(View.INVISIBLE);
                                            }
                                        }

                                        // The second tab never shows the link area.
                                        if (couponStatus.equals("0")) {
                                            emptyLayout.setVisibility(View.INVISIBLE);
                                        }

                                        if (adapter == null) {
                                            adapter = new CouponListAdapter(MyCouponActivity.this, coupons, couponStatus);
                                            listView.setAdapter(adapter);
                                        } else {
                                            adapter.setMode(couponStatus);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Only the total for the status just fetched is updated;
                                        // the other keeps its last value.
                                        if (couponStatus.equals("1")) {
                                            if (couponInfo.getCanUseCnt() != null && !couponInfo.getCanUseCnt().equals("")){
                                                canUseCount = Integer.parseInt(couponInfo.getCanUseCnt());
                                            }
                                        } else {
                                            if (couponInfo.getNotUseCnt() != null && !couponInfo.getNotUseCnt().equals("")){
                                                notUseCount = Integer.parseInt(couponInfo.getNotUseCnt());
                                            }
                                        }
                                        // Pull-to-refresh is turned off while the list is empty
                                        // and turned on again only when a later tab reply brings
                                        // rows.
                                        if (coupons.size() == 0) {
                                            refreshLayout.setEnabled(false);
                                        } else {
                                            refreshLayout.setEnabled(true);

                                        }
                                    }else{
                                        if (adapter == null) {
                                            adapter = new CouponListAdapter(MyCouponActivity.this, coupons, couponStatus);
                                            listView.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // A failed reply leaves the list empty, since it was
                                        // cleared on the switch, and turns pull-to-refresh off.
                                        if (selectedTab == 0 && coupons.size() == 0) {
                                            if (couponInfo.getCouponUrl() != null && !couponInfo.getCouponUrl().equals("")){
                                                emptyLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyLayout.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        if (couponStatus.equals("0")) {
                                            emptyLayout.setVisibility(View.INVISIBLE);
                                        }
                                        refreshLayout.setEnabled(false);
                                    }
                                }
                                // Not reached for a stale reply, so the spinner is stopped by the
                                // newer request's callback instead.
                                refreshLayout.setRefreshing(false);
                                return null;
                            }
                        }, CouponListInfo.class);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // More pages are requested only while fewer rows are held than the server's total for this
        // status, e.g. 20 held with a total of 25 asks for the next page, while 25 held ends
        // paging.
        if (couponStatus.equals("1")) {
            if (coupons.size() < canUseCount) {
                page++;
                fetchCoupons();
            } else {
                listView.completeRefreshView();
            }
        } else {
            if (coupons.size() < notUseCount) {
                page++;
                fetchCoupons();
            } else {
                listView.completeRefreshView();
            }
        }

    }

    private void fetchCoupons() {
        // Captures the version before the request; a tab switch while this is in flight makes the
        // reply be ignored, which keeps rows of the old status out of the new list.
        final int version = listVersion;
        ApiClient.getCouponList(this, couponStatus, page + "", new ResponseCallback() {
            @Override
            public <T> T onResponse(T responseData) {
                if (version != listVersion) {
                    return null;
                }
                couponInfo = (CouponListInfo) responseData;
                // Rows are appended rather than replacing the list, because page n follows page
                // n-1 in the same list; a refresh empties the list before calling here.
                if(couponInfo.getCode() == 1 ){
                    if(couponInfo.getList() != null && couponInfo.getList().size() > 0){
                        for(CouponInfo info:couponInfo.getList()){
                            coupons.add(info);
                        }
                    }
                    if (adapter == null) {
                        adapter = new CouponListAdapter(MyCouponActivity.this, coupons, couponStatus);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setMode(couponStatus);
                        adapter.notifyDataSetChanged();
                    }

                }else{
                    if (adapter == null) {
                        adapter = new CouponListAdapter(MyCouponActivity.this, coupons, couponStatus);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // A failed page is given back, e.g. page 3 failing sets page to 2 so the next
                    // load-more asks for page 3 again; page 1 is the floor.
                    if (page > 1) {
                        page--;
                    }
                }
                refreshLayout.setRefreshing(false);
                return null;
            }
        }, CouponListInfo.class);
    }


}
