/*
 * Runs a two-pane product browser. A left list holds top-level categories. A right paged goods
 * list is filtered by a child category id, a sort id and a list type, and popups can change the
 * sort or the child category. onCreateView inflates the layout and calls initViews. initViews
 * wires the listeners and, when the network is up, requests the categories and the availability
 * info. The category callback picks the first category, its first child and the first sort, then
 * calls loadGoods. Every goods load path shares childId, sortId, listType, pageNo and goodsList. A
 * pending AppConfig.jumpCategoryId is consumed after the categories arrive, or when the fragment
 * is shown again.
 */
package com.calmetra.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.ChildCategoryInfo;
import com.calmetra.model.FDIsCanUseInfo;
import com.calmetra.model.FastCategoryInfo;
import com.calmetra.model.FastDeliveryCategoryInfo;
import com.calmetra.model.FastDeliveryGoodsDetailInfo;
import com.calmetra.model.FastDeliveryGoodsInfo;
import com.calmetra.model.SortItemInfo;
import com.calmetra.MainActivity;
import com.calmetra.ui.adapter.FastGoodsAdapter;
import com.calmetra.ui.fastdeliveryview.SearchFragment;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.FastDeliveryChildToolsLogic;
import com.calmetra.ui.mainchildview.SortPopup;
import com.calmetra.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the child-type tab, and as the XListView listener for
 * pull-to-refresh and load-more on the goods list.
 */
public class FastDeliveryFragment extends Fragment implements View.OnClickListener, XListView.OnRefreshLoadListener {

    private TextView searchText;
    private ImageView clearButton;
    RelativeLayout searchBar;
    private LinearLayout searchLayout;

    private LinearLayout categoryLayout;
    private View upBackground;

    private ListView catListView;
    private XListView goodsListView;

    private LinearLayout bottomLayout;

    private LinearLayout zongheLayout;
    private TextView zongheText;
    private ImageView zongheArrow;
    /**
     * Zero means not yet computed. Whichever popup opens first computes it and keeps it, so the
     * other popup reuses that value. The sort path subtracts 1 and the child-type path subtracts
     * 2.
     */
    private int popupOffset = 0;

    //全部分类选择layout
    private LinearLayout childTypeLayout;
    //全部分类的文本
    private TextView childTypeText;
    //全部分类的箭头
    ImageView childTypeArrow;

    private FrameLayout contentLayout;

    private LinearLayout noNetworkLayout;

    private TextView emptyText;

    /**
     * Static reference assigned in onCreateView, so getInstance returns null until this fragment
     * has created its view at least once.
     */
    public static FastDeliveryFragment instance;

    public static FastDeliveryFragment getInstance() {
        return instance;
    }

    /**
     * One-based page number, sent as a string. Every full reload resets it to 1, onLoadMore raises
     * it, and a failed load-more rolls it back.
     */
    private int pageNo = 1; // 加载第几页的数据

    private int selectedTab = 0; // 当前选中的选项卡索引

    /**
     * The same list instance is used by every load path and handed to the adapter once. Loads
     * clear and refill it in place, and item clicks index into it.
     */
    List<FastDeliveryGoodsDetailInfo> goodsList = new ArrayList<FastDeliveryGoodsDetailInfo>();

    int selectedCategory = 0; // 选择的是第几个一级分类

    FastGoodsAdapter goodsAdapter;
    private FastCategAdapter categAdapter;

    String searchKeyword = ""; // 搜索的关键字

    private WebView webView;

    /**
     * Both start empty and are filled from the first sort entry and the first child of the first
     * category once categories load. The popups and category clicks then change them. Every goods
     * request sends both.
     */
    String sortId = ""; // 排序id
    String childId = ""; // 二级分类分类id

    /**
     * Stays null until the category request answers, and is reassigned by each category response.
     * The category adapter, category clicks and selectChildCategory all read from it, so they run
     * only after a successful load.
     */
    FastDeliveryCategoryInfo categoryInfo;
    FDIsCanUseInfo canUseInfo;
    /**
     * Sent with every goods request and passed to both popups. Each top-level category selection
     * and each category load sets it back to "1".
     */
    private String listType = "1"; // 商品列表类型

    private View rootView;

    /**
     * Only stores the value. It applies to the next goods request unless a category selection or
     * category load first resets it to "1".
     */
    public void setListType (String type) {
        listType = type;
    }

    /**
     * Needs rootView to be inflated first. Binds the views, attaches listeners, configures the web
     * view, and then starts the category and availability requests or shows the retry layout when
     * offline.
     */
    private void initViews () {

        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.fastdeliver_detail_nonetwork_layout);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fastdelivery_fl);
        zongheArrow = (ImageView) rootView.findViewById(R.id.ffragment_fastdelivery_tv_zonghe_arrow);

        catListView = (ListView) rootView.findViewById(R.id.fragment_fastdelivery_lv_cat);
        goodsListView = (XListView) rootView.findViewById(R.id.fragment_fastdelivery_lv_goods);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.fragment_fastdelivery_ll_bottom);

        webView = (WebView) rootView.findViewById(R.id.fragment_fastdelivery_wb_wb);

        searchText = (TextView) rootView.findViewById(R.id.fragment_fastdelivery_et_search);
        emptyText = (TextView) rootView.findViewById(R.id.fragment_fastdelivery_tv_empty);
        upBackground = rootView.findViewById(R.id.fragment_fastdelivery_gv_upbg);
        clearButton = (ImageView) rootView.findViewById(R.id.fragment_fastdelivery_clear);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.fragment_fastdelivery_ll_category);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.fragment_fastdelivery_search_ll);

        zongheText = (TextView) rootView.findViewById(R.id.ffragment_fastdelivery_tv_zonghe);
        zongheLayout = (LinearLayout) rootView.findViewById(R.id.ffragment_fastdelivery_tv_zonghe_ll);

        searchBar = (RelativeLayout) rootView.findViewById(R.id.fragment_fastdelivery_rl_search);

        childTypeText = (TextView) rootView.findViewById(R.id.fragment_fastdelivery_tv_childtype);
        childTypeLayout = (LinearLayout) rootView.findViewById(R.id.ffragment_fastdelivery_tv_childtype_ll);
        childTypeArrow = (ImageView) rootView.findViewById(R.id.ffragment_fastdelivery_tv_childtype_arrow);

        childTypeLayout.setOnClickListener(this);
        goodsListView.setXListViewListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置WebView属性，能够执行Javascript脚本
        // Wide-viewport mode together with overview mode lays the page out at its own viewport
        // width and zooms out so it fits the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        // Highlights the tapped category and resets the filters to that category's first child and
        // the first sort, updating both tab labels. It then reloads page 1. Each category must
        // have at least one child and the sort list must be non-empty, or get(0) throws.
        catListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categAdapter.setSelectedPosition(position);
                categAdapter.notifyDataSetChanged();

                childId = categoryInfo.getList().get(position).getChildList().get(0).getId();
                childTypeText.setText(categoryInfo.getList().get(position).getChildList().get(0).getName());
                selectedCategory = position;
                sortId = categoryInfo.getSortList().get(0).getSortId();
                zongheText.setText(categoryInfo.getSortList().get(0).getSortName());
                selectedCategory = position;

                listType = "1";
                loadGoods();
            }
        });
        // The XListView shows emptyText whenever the adapter reports no items, for example after a
        // failed load clears goodsList.
        goodsListView.setEmptyView(emptyText);
        goodsListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getActivity(), CommonWebViewActivity.class);
                in.putExtra("webview_title", "产品详情");
                // The list position is one ahead of the goodsList index, so tapping position 1
                // opens the detail page URL of goodsList entry 0.
                in.putExtra("webview_url", goodsList.get(position - 1).getUrl());
                getActivity().startActivity(in);
            }
        });

        zongheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if dpToPx(100) returns 300 on a 1920 px tall screen, the offset becomes
                // 1920 - 300 - 1 = 1619 and is kept from then on.
                if (popupOffset == 0) {
                    popupOffset = AppUtils.getScreenHeight() - AppUtils.dpToPx(100.0F) - 1;
                }
                showSortPopup();
            }
        });

        // Opens a new SearchFragment through the host activity. The cast requires the host to be
        // MainActivity.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment fr = new SearchFragment();
                ((MainActivity) getActivity()).showFragment(fr);
            }
        });

        // Retry tap on the no-network layout. If the network is now available, it switches to the
        // content, asks the activity to re-check, and repeats the same category and availability
        // loading as the initial path below. Otherwise it only shows a toast.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    noNetworkLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).checkNetworkAndInit();
                    ApiClient.getFastDeliveryCategory(getActivity(), new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T data) {
                            // Same handling as the initial category callback. Success rebuilds the
                            // category adapter on the new categoryInfo and loads page 1 of the
                            // default filters.
                            categoryInfo = (FastDeliveryCategoryInfo) data;
                            if (categoryInfo != null && categoryInfo.getCode() == 1) {
                                categAdapter = new FastCategAdapter(getActivity());
                                catListView.setAdapter(categAdapter);
                                selectedCategory = 0;

                                childId = categoryInfo.getList().get(selectedCategory).getChildList().get(0).getId();
                                listType = "1";
                                sortId = categoryInfo.getSortList().get(0).getSortId();
                                loadGoods();
                                // A pending jump is applied after the default loadGoods call, so
                                // two goods requests are sent. Each callback clears and refills
                                // goodsList, so the response that arrives last decides what is
                                // shown.
                                if (!AppConfig.jumpCategoryId.equals("")) {
                                    selectChildCategory(AppConfig.jumpCategoryId);
                                }
                            } else {
                                // A null response or a code other than 1 brings back the retry
                                // layout, so the user can tap to load again.
                                contentLayout.setVisibility(View.GONE);
                                noNetworkLayout.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    }, FastDeliveryCategoryInfo.class);
                    loadCanUseInfo();
                } else {
                    ToastUtils.show("网络未连接");
                }
            }
        });


        // 加载二级分类的列表
        if (AppUtils.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            ApiClient.getFastDeliveryCategory(getActivity(), new ResponseCallback() {
                @Override
                public <T> T onResponse(T data) {
                    categoryInfo = (FastDeliveryCategoryInfo) data;
                    if (categoryInfo != null && categoryInfo.getCode() == 1) {
                        // The adapter has to be built after categoryInfo is assigned, because its
                        // constructor reads categoryInfo.getList().
                        categAdapter = new FastCategAdapter(getActivity());
                        catListView.setAdapter(categAdapter);
                        selectedCategory = 0;

                        childId = categoryInfo.getList().get(selectedCategory).getChildList().get(0).getId();
                        listType = "1";
                        sortId = categoryInfo.getSortList().get(0).getSortId();
                        loadGoods();
                        if (!AppConfig.jumpCategoryId.equals("")) {
                            selectChildCategory(AppConfig.jumpCategoryId);
                        }
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }
                    return null;
                }
            }, FastDeliveryCategoryInfo.class);
            // The availability request runs independently of the category request. Only the bottom
            // banner depends on it.
            loadCanUseInfo();
        } else {
            // Offline at creation: no request is made, and the retry layout is the only way to
            // load.
            contentLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    // 加载商品列表
    private void loadGoods () {
        pageNo = 1;

        ApiClient.getFastDeliveryGoods(getActivity(), UserSession.getAid(), childId, sortId, "" + pageNo, listType, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                FastDeliveryGoodsInfo info = (FastDeliveryGoodsInfo) data;
                // Clearing happens before the code check, so a null or failed response leaves an
                // empty list rather than stale goods.
                goodsList.clear();

                if (info != null && info.getCode() == 1) {

                    for (FastDeliveryGoodsDetailInfo information : info.getList()) {
                        goodsList.add(information);
                    }

                    // The adapter is created the first time any load path completes. Later loads
                    // only refill goodsList and notify.
                    if (goodsAdapter == null) {
                        goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }

                    // Pull-to-load is enabled only while fewer items are held than the server
                    // total. Example: cnt 25 with 20 loaded keeps it on. After page 2 adds 5 more,
                    // 25 >= 25 turns it off and hides the footer.
                    if (goodsList.size() >= info.getCnt()) {
                        goodsListView.setFooterInvisible();
                        goodsListView.setPullLoadEnable(false);
                    } else {
                        goodsListView.setFooterVisible();
                        goodsListView.setPullLoadEnable(true);
                    }
                } else {
                    if (goodsAdapter == null) {
                        goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                goodsListView.stopLoadMore();
                goodsListView.stopRefresh();
                return null;
            }
        }, FastDeliveryGoodsInfo.class);
    }

    /**
     * Inner adapter that takes the category list from categoryInfo at construction. Each
     * successful category load replaces it with a new instance. selectedPosition starts at 0 to
     * match the default first category.
     */
    public class FastCategAdapter extends BaseAdapter {

        private Activity activity;
        private int selectedPosition;
        private List<FastCategoryInfo> categories;

        public FastCategAdapter(Activity activity) {
            this.activity = activity;

            this.categories = categoryInfo.getList();
            selectedPosition = 0;
        }

        /**
         * Only records the index. Callers call notifyDataSetChanged afterwards so the rows
         * repaint.
         */
        public void setSelectedPosition(int pos) {
            this.selectedPosition = pos;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.fast_cat_item, null);

                holder.titleText = (TextView) convertView.findViewById(R.id.fast_cat_item_title);
                holder.lineView = convertView.findViewById(R.id.fast_cat_item_line);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.fast_cat_item_ll);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleText.setText(categories.get(position).getName());

            // The selected row gets a white background, a visible underline and accent-coloured
            // text. Every other row gets a grey background, a hidden line and grey text.
            if (selectedPosition == position) {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.lineView.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(Color.parseColor("#f6672f"));
            } else {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
                holder.lineView.setVisibility(View.GONE);
                holder.titleText.setTextColor(Color.parseColor("#5c5c5c"));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView titleText;
            View lineView;
            RelativeLayout itemLayout;
        }
    }

    // 显示排序popup
    void showSortPopup () {
        zongheArrow.setBackgroundResource(R.drawable.fast_iv_zonghe_2);
        zongheText.setTextColor(Color.parseColor("#f6672f"));

        new SortPopup(getActivity(), categoryLayout, childId, upBackground, categoryInfo, zongheText, sortId, listType, popupOffset, new ConfirmCallback() {
            @Override
            public void onConfirm(Object data) {
                if (data == null) {
                    zongheArrow.setBackgroundResource(R.drawable.fast_iv_zonghe_3);
                    zongheText.setTextColor(Color.parseColor("#333333"));
                } else {
                    // The chosen sort id is read back from SortPopup's static instance, not from
                    // the callback data.
                    sortId = SortPopup.getInstance().getSortId();
                    selectedTab = 0; // 第一个选项卡被选择了。
                    // Resetting to page 1 makes the next load-more request page 2 of the new sort.
                    pageNo = 1;

                    zongheArrow.setBackgroundResource(R.drawable.fast_iv_zonghe_3);
                    zongheText.setTextColor(Color.parseColor("#333333"));

                    // The data is the goods response itself, so no separate loadGoods request is
                    // made here.
                    FastDeliveryGoodsInfo info = (FastDeliveryGoodsInfo) data;
                    goodsList.clear();
                    if (info != null && info.getCode() == 1) {
                        for (FastDeliveryGoodsDetailInfo informations : info.getList()) {
                            goodsList.add(informations);
                        }

                        if (goodsList.size() >= info.getCnt()) {
                            goodsListView.setFooterInvisible();
                            goodsListView.setPullLoadEnable(false);
                        } else {
                            goodsListView.setFooterVisible();
                            goodsListView.setPullLoadEnable(true);
                        }

                        if (goodsAdapter == null) {
                            goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                            goodsListView.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        goodsList.clear();
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).showPopup();
    }

    /**
     * Shows the bottom web banner and loads its URL only when the response has code 1, isCanUse 0
     * and a non-empty URL. Every other case, including a null response, hides the banner. Example:
     * isCanUse 1 hides it even when a URL is present.
     */
    public void loadCanUseInfo () {
        ApiClient.getFastDeliveryCanUse(getActivity(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                canUseInfo = (FDIsCanUseInfo) data;
                if (canUseInfo != null && canUseInfo.getCode() == 1 && canUseInfo.getIsCanUse() == 0) {
                    if (canUseInfo.getUrl() != null && !canUseInfo.getUrl().equals("")) {
                        webView.loadUrl(canUseInfo.getUrl());
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                return null;
            }
        }, FDIsCanUseInfo.class);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;

        ApiClient.getFastDeliveryGoods(getActivity(), UserSession.getAid(), childId, sortId, "" + pageNo, listType, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                FastDeliveryGoodsInfo gInfo = (FastDeliveryGoodsInfo) data;
                goodsList.clear();

                if (gInfo != null && gInfo.getCode() == 1) {
                    for (FastDeliveryGoodsDetailInfo info : gInfo.getList()) {
                        goodsList.add(info);
                    }

                    if (goodsAdapter == null) {
                        goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }

                    if (goodsList.size() >= gInfo.getCnt()) {
                        goodsListView.setFooterInvisible();
                        goodsListView.setPullLoadEnable(false);
                    } else {
                        goodsListView.setFooterVisible();
                        goodsListView.setPullLoadEnable(true);
                    }
                } else {
                    if (goodsAdapter == null) {
                        goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }

                goodsListView.stopLoadMore();
                goodsListView.stopRefresh();
                return null;
            }
        }, FastDeliveryGoodsInfo.class);
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        ApiClient.getFastDeliveryGoods(getActivity(), UserSession.getAid(), childId, sortId, "" + pageNo, listType, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                FastDeliveryGoodsInfo gInfo = (FastDeliveryGoodsInfo) data;

                if (gInfo != null && gInfo.getCode() == 1) {
                    for (FastDeliveryGoodsDetailInfo info : gInfo.getList()) {
                        goodsList.add(info);
                    }

                    if (goodsAdapter == null) {
                        goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }

                    if (goodsList.size() >= gInfo.getCnt()) {
                        goodsListView.setFooterInvisible();
                        goodsListView.setPullLoadEnable(false);
                    } else {
                        goodsListView.setFooterVisible();
                        goodsListView.setPullLoadEnable(true);
                    }
                } else {
                    if (goodsAdapter == null) {
                        goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    // A failed page is rolled back so the next pull asks for the same page.
                    // Example: page 3 fails, pageNo returns to 2, and the next load-more requests
                    // 3 again.
                    pageNo--;
                }
                goodsListView.stopLoadMore();
                goodsListView.stopRefresh();
                return null;
            }
        }, FastDeliveryGoodsInfo.class);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ffragment_fastdelivery_tv_childtype_ll:
                // Highlights the child-type tab and records tab 1 as the last filter used.
                childTypeArrow.setBackgroundResource(R.drawable.fast_iv_zonghe_2);
                selectedTab = 1;
                childTypeText.setTextColor(Color.parseColor("#f6672f"));
                if (popupOffset == 0) {
                    // Computed only if neither popup has set the offset yet. This path subtracts 2
                    // where the sort path subtracts 1.
                    popupOffset = AppUtils.getScreenHeight() - AppUtils.dpToPx(100.0F) - 2;
                }
                // The popup receives the selected category index so it can offer that category's
                // children. It also receives the current child, sort and list type for its own
                // request.
                new FastDeliveryChildToolsLogic(getActivity(), childTypeArrow, categoryLayout, selectedCategory, upBackground,
                        categoryInfo, childTypeText, childId, sortId, listType, popupOffset, new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        // Null means the popup closed without a choice, so only the arrow is
                        // restored.
                        if (data == null) {
                            childTypeArrow.setBackgroundResource(R.drawable.fast_iv_zonghe_3);
                        } else {
                            // The new child id is read back from the popup's static instance, and
                            // paging restarts at page 1.
                            childId = FastDeliveryChildToolsLogic.getInstance().getSelectedChildId();
                            selectedTab = 1;
                            pageNo = 1;

                            childTypeArrow.setBackgroundResource(R.drawable.fast_iv_zonghe_3);

                            FastDeliveryGoodsInfo gInfo = (FastDeliveryGoodsInfo) data;
                            // Same clear, refill, footer and adapter handling as loadGoods,
                            // applied to the response that the popup fetched.
                            goodsList.clear();

                            if (gInfo.getCode() == 1) {
                                for (FastDeliveryGoodsDetailInfo info : gInfo.getList()) {
                                    goodsList.add(info);
                                }

                                if (goodsList.size() >= gInfo.getCnt()) {
                                    goodsListView.setFooterInvisible();
                                    goodsListView.setPullLoadEnable(false);
                                } else {
                                    goodsListView.setFooterVisible();
                                    goodsListView.setPullLoadEnable(true);
                                }

                                if (goodsAdapter == null) {
                                    goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                                    goodsListView.setAdapter(goodsAdapter);
                                } else {
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (goodsAdapter == null) {
                                    goodsAdapter = new FastGoodsAdapter(getActivity(), goodsList);
                                    goodsListView.setAdapter(goodsAdapter);
                                } else {
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                            // Stops both indicators in case a refresh or load-more was still shown
                            // when the popup result arrived.
                            goodsListView.stopLoadMore();
                            goodsListView.stopRefresh();
                        }
                    }
                }).showPopup();

                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before initViews, so getInstance returns this fragment from this point on.
        instance = this;
        rootView = inflater.inflate(R.layout.fragment_fastdelivery_view, null);
        initViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // do nothing
        } else {
            // A jump requested while this fragment was hidden is applied when it is shown again,
            // or by the category load if the categories are not in place yet.
            if (!AppConfig.jumpCategoryId.equals("") && categoryInfo != null && categoryInfo.getCode() == 1) {
                selectChildCategory(AppConfig.jumpCategoryId);
            }
        }
    }

    // 根据二级分类id选中其所属的一级分类并加载商品
    private void selectChildCategory(String id) {
        // Clearing the pending id first means each jump request is consumed once, so neither
        // onHiddenChanged nor a later category load applies it again.
        AppConfig.jumpCategoryId = "";
        // Scans every category's children for the given id. On a match it selects and scrolls to
        // that top-level category, resets childId to that category's first child rather than to
        // the id itself, resets the sort to the first entry, and reloads page 1. Example: an id
        // found as child 3 of category 2 selects row 2 and loads category 2's child 0. If no child
        // matches, nothing changes apart from clearing the pending id. Callers run it only after
        // the category adapter exists.
        for (int i = 0; i < categoryInfo.getList().size(); i++) {
            FastCategoryInfo category = categoryInfo.getList().get(i);
            for (int j = 0; j < category.getChildList().size(); j++) {
                if (id.equals(category.getChildList().get(j).getId())) {
                    categAdapter.setSelectedPosition(i);
                    catListView.setSelection(i);
                    childId = categoryInfo.getList().get(i).getChildList().get(0).getId();
                    childTypeText.setText(categoryInfo.getList().get(i).getChildList().get(0).getName());
                    sortId = categoryInfo.getSortList().get(0).getSortId();
                    zongheText.setText(categoryInfo.getSortList().get(0).getSortName());
                    selectedCategory = i;

                    categAdapter.notifyDataSetChanged();

                    listType = "1";
                    loadGoods();
                    // This break leaves only the inner loop, so the scan goes on to the next
                    // categories and any further match triggers another selection and load.
                    break;
                }
            }
        }
    }
}
