/*
 * Runs a product-search screen: typing a keyword and submitting loads paged results into a list,
 * with pull-to-refresh, load-more and a two-way sort toggle. When started without a "search_flag"
 * extra, it also fetches hot keywords and shows them as tappable chips. The shared fields
 * goodsList, pageIndex and sortMode carry the search state between the listeners and loadGoods,
 * which appends each page to goodsList and rebuilds the adapter from it. Every search path resets
 * pageIndex to 1 and clears goodsList before calling loadGoods(true); only load-more keeps the
 * list and advances the page.
 */
package com.calmetra.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.BaseActivity;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.model.KeywordsInfo;
import com.calmetra.model.SearchInfo;
import com.calmetra.model.SearchWordInfo;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.SearchGoodsViewHolder;
import com.calmetra.widget.FlowLayoutTwo;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchGoodsActivity extends BaseActivity {
    /**
     * Cart item count parsed from the hot-keyword response; it sets the badge text and decides
     * whether the badge is shown.
     */
    private int cartCount;
    private FlowLayoutTwo hotWordsLayout;
    private LinearLayout hotSearchLayout;
    private FrameLayout backLayout;
    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView goodsRecycler;
    private TwinkleRefreshLayout refreshLayout;
    private RecyclerArrayAdapter goodsAdapter;
    /**
     * Every result loaded so far for the current query, in display order; item clicks index into
     * it, so it must stay in step with the adapter contents.
     */
    private List<HomeGoodsInfo> goodsList = new ArrayList<>();
    /**
     * Total match count reported by the server; load-more is turned off once goodsList reaches it.
     */
    private int totalCount;
    private View emptyView;
    private FrameLayout cartLayout;
    private TextView cartCountView;
    /**
     * One-based page number sent to the search call; refresh and new searches set it back to 1,
     * load-more increments it.
     */
    private int pageIndex = 1;
    /**
     * Sort code sent to the server: 1 is the initial value (restored by loadHotKeywords and shown
     * with the default icon), after which the sort button alternates between 2 and 3.
     */
    private int sortMode = 1;
    private LinearLayout sortLayout;
    private ImageView sortIcon;
    /**
     * Extra from the starting intent that is passed straight to the search call; an empty or
     * missing value switches on the hot-keyword panel.
     */
    private String searchFlag;
    private ImageView clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_googds_layout);
        cartCountView = (TextView) findViewById(R.id.search_car_count);
        cartCountView.setVisibility(View.GONE);
        searchFlag = getIntent().getStringExtra("search_flag");
        backLayout = (FrameLayout) findViewById(R.id.fragment_home_search_back);
        searchEdit = (EditText) findViewById(R.id.fragment_home_et);
        sortLayout = (LinearLayout) findViewById(R.id.goods_category_sort_ll);
        sortIcon = (ImageView) findViewById(R.id.goods_category_sort_iv);
        goodsRecycler = (RecyclerView) findViewById(R.id.fragment_home_search_rv);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        clearButton = (ImageView) findViewById(R.id.fragment_home_search_clear);
        searchButton = (TextView) findViewById(R.id.goods_search_searchtv);
        emptyView = findViewById(R.id.empty_view);
        cartLayout = (FrameLayout) findViewById(R.id.fragment_home_search_car);
        hotWordsLayout = (FlowLayoutTwo) findViewById(R.id.fast_search_view_hot_search_word_layout);
        refreshLayout = (TwinkleRefreshLayout) findViewById(R.id.fragment_home_search_refresh_layout);
        refreshLayout.setEnableLoadmore(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                goodsAdapter.clear();
                goodsList.clear();
                loadGoods(true);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                loadGoods(false);
            }
        });

        hotSearchLayout = (LinearLayout) findViewById(R.id.fast_search_view_hot_search_layout);
        goodsRecycler.setAdapter(goodsAdapter = new RecyclerArrayAdapter<HomeGoodsInfo>(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row holder is handed the cart badge view as well as its parent.
                return new SearchGoodsViewHolder(parent, cartCountView);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空关键字
                AppUtils.toggleKeyboard(SearchGoodsActivity.this);
                searchEdit.getText().clear();
                // searchFlag cannot be null here because onCreate replaces a missing value with
                // "", so the hot panel reappears only on screens opened without a flag.
                if (searchFlag.equals("")) {
                    hotSearchLayout.setVisibility(View.VISIBLE);
                }
                goodsAdapter.clear();
                goodsList.clear();
                cartLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                sortLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //排序
                sortMode++;
                if (sortMode % 2 == 0) {
                    sortMode = 2;
                    sortIcon.setImageResource(R.drawable.sort_up);
                } else {
                    sortMode = 3;
                    sortIcon.setImageResource(R.drawable.sort_down);
                }
                // Only the backing list is emptied; the adapter keeps its old rows until loadGoods
                // clears and refills it from the new results.
                goodsList.clear();
                pageIndex = 1;
                loadGoods(true);
            }
        });
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored login flag decides the route: not logged in opens the login screen
                // and leaves this one in place.
                boolean isLogin = SpUtil.getBoolean("is_already_logined", false);
                if (!isLogin) {
                    startActivity(new Intent(SearchGoodsActivity.this, LoginActivity.class));
                } else {
                    // go back to the main screen and open the shopping cart tab
                    finishAllActivities();
                    MainActivity.getInstance().selectTab(2);
                }

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text only shows the clear icon; deleting all text resets the screen to
                // its pre-search state, here always showing the hot panel whatever searchFlag is.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    cartLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    hotSearchLayout.setVisibility(View.VISIBLE);
                    goodsAdapter.clear();
                    goodsRecycler.setVisibility(View.GONE);
                    sortLayout.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank keyword is rejected with a toast and no request is made; otherwise the
                // search starts over from page 1.
                if (searchEdit.getText().toString().equals("")) {
                    ToastUtils.showShortToast("关键字不能为空");
                } else {
                    goodsList.clear();
                    pageIndex = 1;
                    loadGoods(true);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Both the keyboard's search action and a hardware Enter press (key-down only, so
                // one press does not fire twice) start a search; returning true consumes the
                // event, and false lets other editor actions keep their default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH || (null != keyEvent && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (searchEdit.getText().toString().equals("")) {
                        ToastUtils.showShortToast("关键字不能为空");
                        return true;
                    } else {
                        goodsList.clear();
                        pageIndex = 1;
                        loadGoods(true);
                    }
                    return true;
                }
                return false;
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchGoodsActivity.this, GoodsDetailActivity.class);
                // position maps straight into goodsList because loadGoods always refills the
                // adapter from that same list in the same order.
                intent.putExtra("good_detail_id", goodsList.get(position).getId());
                startActivity(intent);
            }
        });
        // Screens opened without a flag show and fetch hot keywords; the flag is normalised to ""
        // so later equals("") checks work.
        if (TextUtils.isEmpty(searchFlag)) {
            hotSearchLayout.setVisibility(View.VISIBLE);
            searchFlag = "";
            loadHotKeywords();
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // The keyboard is shown after a 500 ms delay rather than at once; the single-use Timer
        // cancels itself after its one run, ending its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
                timer.cancel();
            }

        }, 500);
    }

    /**
     * Fetches hot keywords for the current shop; the response also carries the cart count, so this
     * is the only place in this class that sets cartCount and the badge.
     */
    private void loadHotKeywords() {
        MallApi.getKeywords(this, UserSession.getShopId(), new Converter() {
            @Override
            public <T> T transform(T result) {
                SearchWordInfo searchWordInfo = (SearchWordInfo) result;
                if (searchWordInfo.getCode() == 1) {
                    // Integer.parseInt throws NumberFormatException if the count is null or not a
                    // number, which would stop the rest of this callback.
                    cartCount = Integer.parseInt(searchWordInfo.getShopCartCount());
                    cartCountView.setText(cartCount + "");
                    sortMode = 1;
                    if (cartCount > 0) {
                        cartCountView.setVisibility(View.VISIBLE);
                    } else {
                        cartCountView.setVisibility(View.GONE);
                    }
                    if (searchWordInfo.getKeywords() != null) {
                        // Old chips are removed before rebuilding so a repeated response does not
                        // duplicate them.
                        hotWordsLayout.removeAllViews();
                        final List<KeywordsInfo> keywords = searchWordInfo.getKeywords();
                        if (keywords.size() > 0) {
                            // One LayoutParams instance with 10 dp top and left margins is shared
                            // by every chip.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(AppUtils.dpToPx(10), AppUtils.dpToPx(10), 0, 0);
                            for (int i = 0; i < keywords.size(); i++) {
                                final TextView keywordView = new TextView(SearchGoodsActivity.this);
                                keywordView.setTextSize(13);
                                keywordView.setPadding(AppUtils.dpToPx(10),
                                        AppUtils.dpToPx(5),
                                        AppUtils.dpToPx(10),
                                        AppUtils.dpToPx(5));
                                keywordView.setLayoutParams(lp);
                                keywordView.setBackgroundResource(R.drawable.rect_gray3);
                                keywordView.setText(keywords.get(i).getKeywordName());
                                // The keyword id rides on the view tag and is read back as a
                                // string when the chip is tapped.
                                keywordView.setTag(keywords.get(i).getKeywordId());
                                hotWordsLayout.addView(keywordView, lp);
                                // Chips at positions 3, 5 and 9 get the accent colour; all others
                                // get the regular text colour.
                                if (i == 3 || i == 5 || i == 9) {
                                    keywordView.setTextColor(Color.parseColor("#f76631"));
                                } else {
                                    keywordView.setTextColor(Color.parseColor("#333333"));
                                }
                                keywordView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping a chip opens the category screen with the
                                        // keyword id, its label and the current badge text.
                                        Intent intent = new Intent(SearchGoodsActivity.this, SearchCategoryActivity.class);
                                        intent.putExtra("category_id", keywordView.getTag() + "");
                                        intent.putExtra("title", keywordView.getText().toString());
                                        intent.putExtra("shopcart_count", cartCountView.getText().toString());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
                return null;
            }
        }, SearchWordInfo.class);

    }

    private void loadGoods(final boolean isRefresh) {
        // The keyword is trimmed before sending; searchFlag, sortMode and pageIndex go as strings.
        MallApi.searchGoods(this, searchEdit.getText().toString().trim(), searchFlag, sortMode + "", pageIndex + "", new Converter() {
            @Override
            public <T> T transform(T result) {
                SearchInfo searchInfo = (SearchInfo) result;
                if (searchInfo.getCode() == 1) {
                    // A page with items is appended to goodsList and the adapter is refilled from
                    // the whole list, so after loading pages 1 and 2 of 10 items each the adapter
                    // holds 20 rows.
                    if (searchInfo.getGoodsInfo() != null && searchInfo.getGoodsInfo().size() > 0) {
                        cartLayout.setVisibility(View.VISIBLE);
                        for (HomeGoodsInfo info : searchInfo.getGoodsInfo()) {
                            goodsList.add(info);
                        }
                        goodsAdapter.clear();
                        goodsAdapter.addAll(goodsList);
                        sortLayout.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                        goodsRecycler.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        if (isRefresh) {
                            // Only a fresh search or refresh scrolls back to the top; a load-more
                            // leaves the position alone.
                            goodsRecycler.smoothScrollToPosition(0);
                        }
                    } else if (goodsList.isEmpty()) {
                        goodsAdapter.clear();
                    }

                    if (sortMode == 1) {
                        sortIcon.setImageResource(R.drawable.sort_default);
                    }
                    // Worked example: with cnt "25" and 10 items per page, the sizes go 10, 20,
                    // 25, and load-more is switched off after the third page because 25 >= 25.
                    totalCount = Integer.parseInt(searchInfo.getCnt());
                    if (goodsList.size() >= totalCount) {
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        // While matches remain, the adapter's more-loading state is resumed and
                        // pull-up stays on.
                        goodsAdapter.resumeMore();
                        refreshLayout.setEnableLoadmore(true);
                    }
                } else {//搜索无数据
                    // A non-success code hides the list, sort bar and cart button and shows the
                    // empty view, bringing the search button back.
                    cartLayout.setVisibility(View.GONE);
                    sortLayout.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                    goodsRecycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                // This runs after every response, successful or not. finishRefreshing() is called for a
                // refresh-style load and finishLoadmore() for a load-more, matching how loadGoods was called.
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                // Any response hides the hot panel, since results or the empty view now fill the
                // screen.
                hotSearchLayout.setVisibility(View.GONE);
                return null;
            }
        }, SearchInfo.class);
    }
}
