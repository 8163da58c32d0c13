/*
 * Shows a shop's goods for one category as a side list of subcategories beside a vertical pager
 * that holds one goods list per subcategory. onCreate reads the category and optional child id
 * from the intent, and loadCategories then fetches the subcategories and cart count, builds every
 * page up front and opens the page matching the child id, or page 0. Each page selection loads
 * that page's default-order goods through onPageSelected, which caches successful results in
 * defaultGoodsMap. The sort button reloads the current page through loadGoods. Pulling past a page
 * edge moves to the neighbouring page, and selectCategory keeps the side list highlight on
 * currentPage.
 */
package com.calmetra.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.CategoryGoodsInfo;
import com.calmetra.model.CategoryInfo;
import com.calmetra.model.CategoryItemInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.scrolldetail.PagerScroller;
import com.calmetra.scrolldetail.RefreshFooter;
import com.calmetra.scrolldetail.RefreshHeader;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.SpUtil;
import com.calmetra.ui.viewholder.CategoryGoodsViewHolder;
import com.calmetra.ui.viewholder.TextViewHolder;
import com.calmetra.widget.CustomVerticalViewPager;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCategoryActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener {
    // 垂直滚动的viewpager
    private CustomVerticalViewPager goodsViewPager;
    // 每页的商品分类
    private EasyRecyclerView categoryRecyclerView;
    /**
     * The last response from loadCategories, assigned inside its callback.
     */
    CategoryInfo categoryInfo;
    /**
     * Adapter for the side list, created once categories load and refilled by selectCategory to
     * redraw the highlight.
     */
    private RecyclerArrayAdapter categoryAdapter;
    // 分类数量
    private int pageCount = -1;
    // 标识当前的页面
    private int currentPage = -1;
    /**
     * Stays null until categories load, which is why the sort click checks it first.
     */
    private List<CategoryItemInfo> categoryItems;
    // 分类内容的页面集合
    private List<View> pageViews;
    // 排序的控件
    private LinearLayout sortLayout;
    private ImageView sortIcon;
    private TextView cartCountView;
    private ImageView cartIcon;
    private LinearLayout searchLayout;
    // 商品的分类id
    private String categoryId = "";
    /**
     * Optional subcategory id used to pick the starting page.
     */
    private String childId = "";
    // 标识排序类型
    private int sortType = 1;
    // 每页商品分类的默认数据、自定义排序数据
    private Map<Integer, CategoryGoodsInfo> defaultGoodsMap = new HashMap<>();
    /**
     * Results of sort clicks, keyed by page index; onPageSelected reads only defaultGoodsMap, so a
     * page selected again shows default order.
     */
    private Map<Integer, CategoryGoodsInfo> sortedGoodsMap = new HashMap<>();
    /**
     * Both maps are filled for every index from 0 to pageCount - 1 in loadCategories, and every
     * goods callback looks up its page here, so pages must be built before any goods load.
     */
    private Map<Integer, RecyclerArrayAdapter> pageAdapters = new HashMap<>();
    private Map<Integer, RecyclerView> pageRecyclerViews = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_category_layout);

        // getStringExtra returns null when the extra is absent, which replaces the ""
        // initializers; a null childId is handled later by TextUtils.isEmpty.
        categoryId = getIntent().getStringExtra("category_id");
        childId = getIntent().getStringExtra("child_id");
        // Views must exist before loadCategories, because its callback fills them.
        initViews();
        loadCategories();
    }

    private void initViews() {
        goodsViewPager = (CustomVerticalViewPager) findViewById(R.id.goods_category_viewpager);
        // Page changes drive goods loading through onPageSelected.
        goodsViewPager.setOnPageChangeListener(this);
        sortLayout = (LinearLayout) findViewById(R.id.goods_category_sort_ll);
        sortIcon = (ImageView) findViewById(R.id.goods_category_sort_iv);
        cartCountView = (TextView) findViewById(R.id.search_car_count);
        cartIcon = (ImageView) findViewById(R.id.goods_category_shopcart_view);
        PagerScroller mScroller = new PagerScroller(this);
        mScroller.attachToPager(goodsViewPager);
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in opens the login screen; otherwise this screen closes and the main
                // screen switches to tab index 2.
                if (!SpUtil.getBoolean("is_already_logined", false)) {
                    GoodsCategoryActivity.this.startActivity(new Intent(GoodsCategoryActivity.this, LoginActivity.class));
                } else {
                    GoodsCategoryActivity.this.finish();
                    MainActivity.getInstance().selectTab(2);
                }
            }
        });
        searchLayout = (LinearLayout) findViewById(R.id.goods_category_search_ll);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is passed to the search screen as "search_flag".
                GoodsCategoryActivity.this.startActivity(new Intent(GoodsCategoryActivity.this, SearchGoodsActivity.class).putExtra("search_flag",categoryId));
            }
        });
        categoryRecyclerView = (EasyRecyclerView) findViewById(R.id.goods_category_cate_recyclerview);

        // 控制商品的排序
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks until categories have loaded and a page is current.
                if (categoryItems == null || currentPage < 0) {
                    return;
                }
                // Sort type cycles 1 → 2 → 3 → 1 with icons default, up, down; three clicks return
                // to type 1, which reloads default order.
                if (sortType == 1) {
                    sortType = 2;
                    sortIcon.setImageResource(R.drawable.sort_up);
                } else if (sortType == 2) {
                    sortType = 3;
                    sortIcon.setImageResource(R.drawable.sort_down);
                } else {
                    sortType = 1;
                    sortIcon.setImageResource(R.drawable.sort_default);
                }
                // Only the current page is reloaded with the new sort type.
                loadGoods(GoodsCategoryActivity.this.currentPage);
            }
        });
    }

    /**
     * Fetches the page's goods with the current sortType and replaces the adapter contents;
     * position is copied into the final pp so the callback updates the page that asked, even if
     * the user moved on.
     */
    private void loadGoods(int position) {
        final int pp = position;
        // The subcategory id at this index is the query, and the sort type is sent as a string
        // such as "2".
        MallApi.getGoodsList(this, UserSession.getShopId(), categoryItems.get(position).getId(), sortType + "", new Converter() {
            @Override
            public <T> T transform(T obj) {
                CategoryGoodsInfo goodsInfo = (CategoryGoodsInfo) obj;
                // A code of 1 marks success; any other code shows one HomeGoodsInfo flagged empty
                // as a placeholder row.
                if (goodsInfo.getCode() == 1) {
                    sortedGoodsMap.put(pp, goodsInfo);
                    pageAdapters.get(pp).clear();
                    pageAdapters.get(pp).addAll(sortedGoodsMap.get(pp).getGoodsInfo());
                } else {
                    HomeGoodsInfo emptyGoodsInfo = new HomeGoodsInfo();
                    emptyGoodsInfo.setEmpty(true);
                    pageAdapters.get(pp).clear();
                    pageAdapters.get(pp).add(emptyGoodsInfo);
                }
                return null;
            }
        }, CategoryGoodsInfo.class);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moving to a page always resets sorting to type 1 and the default icon.
        sortType = 1;
        sortIcon.setImageResource(R.drawable.sort_default);
        // On a cache miss the default-order goods are fetched; on a hit the cached list is shown
        // again and scrolled to the top.
        if (defaultGoodsMap.get(position) == null) {
            final int pp = position;
            MallApi.getGoodsList(this, UserSession.getShopId(), categoryItems.get(position).getId(), sortType + "", new Converter() {
                @Override
                public <T> T transform(T obj) {
                    CategoryGoodsInfo goodsInfo = (CategoryGoodsInfo) obj;
                    if (goodsInfo.getCode() == 1) {
                        // Only successful responses are cached, so a page whose request failed is
                        // fetched again the next time it is selected.
                        defaultGoodsMap.put(pp, goodsInfo);
                        pageAdapters.get(pp).clear();
                        pageAdapters.get(pp).addAll(defaultGoodsMap.get(pp).getGoodsInfo());
                    } else {
                        HomeGoodsInfo emptyGoodsInfo = new HomeGoodsInfo();
                        emptyGoodsInfo.setEmpty(true);
                        pageAdapters.get(pp).clear();
                        pageAdapters.get(pp).add(emptyGoodsInfo);
                    }
                    return null;
                }
            }, CategoryGoodsInfo.class);
        } else {
            pageAdapters.get(position).clear();
            pageAdapters.get(position).addAll(defaultGoodsMap.get(position).getGoodsInfo());
            pageRecyclerViews.get(position).scrollToPosition(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 加载分类数据
     */
    private void loadCategories() {
        // Requests the subcategories of categoryId for the current shop and user; everything below
        // runs only for code 1, otherwise the pager gets no adapter.
        MallApi.getGoodsCategory(this, UserSession.getShopId(), UserSession.getAid(), categoryId, new Converter() {
            @Override
            public <T> T transform(T data) {
                categoryInfo = (CategoryInfo) data;
                if (categoryInfo.getCode() == 1) {
                    setTitleText(categoryInfo.getCategoryTitle());
                    pageCount = categoryInfo.getCategoryInfo().size();

                    // 加载购物车数量
                    if (!categoryInfo.getShopCartCnt().equals("0")) {
                        // The count badge shows only when the count string is not "0".
                        cartCountView.setVisibility(View.VISIBLE);
                        cartCountView.setText(categoryInfo.getShopCartCnt());
                    } else {
                        cartCountView.setVisibility(View.GONE);
                    }

                    // 加载菜单数据
                    categoryItems = categoryInfo.getCategoryInfo();
                    // Marks the first subcategory selected, which assumes a non-empty list.
                    categoryItems.get(0).setSelected(true);
                    currentPage = 0;

                    categoryRecyclerView.setLayoutManager(new LinearLayoutManager(GoodsCategoryActivity.this));
                    categoryAdapter = new RecyclerArrayAdapter(GoodsCategoryActivity.this) {
                        @Override
                        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int i) {
                            return new TextViewHolder(parent);
                        }
                    };
                    categoryRecyclerView.setAdapter(categoryAdapter);

                    categoryAdapter.addAll(categoryItems);
                    categoryAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            // Tapping a subcategory moves the pager and the highlight together.
                            currentPage = i;
                            // 切换页面
                            goodsViewPager.setCurrentItem(currentPage);
                            selectCategory(currentPage);
                        }
                    });

                    // 加载页面
                    pageViews = new ArrayList<>();
                    // One view per subcategory is built up front; pagerAdapter only adds and
                    // removes these same views.
                    for (int i = 0; i < pageCount; i++) {
                        View view = View.inflate(GoodsCategoryActivity.this, R.layout.goods_category_view_layout, null);
                        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.goods_category_refreshlayout);
                        final RecyclerView categoryGoodsRecyclerView = (RecyclerView) view.findViewById(R.id.goods_category_goods_recyclerview);
                        refreshLayout.setHeaderView(new RefreshHeader(GoodsCategoryActivity.this));
                        refreshLayout.setBottomView(new RefreshFooter(GoodsCategoryActivity.this));
                        // Pull-down is off on the first page and load-more off on the last, which
                        // keeps currentPage-- and currentPage++ within 0 to pageCount - 1; with
                        // one subcategory both are off.
                        if (i == 0) {
                            refreshLayout.setEnableRefresh(false);
                        }
                        if (i == pageCount - 1) {
                            refreshLayout.setEnableLoadmore(false);
                        }
                        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                            @Override
                            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                                // Pulling down at the top of a page goes to the previous
                                // subcategory, and finishRefreshing closes the header.
                                currentPage--;
                                // 切换页面
                                goodsViewPager.setCurrentItem(currentPage);
                                selectCategory(currentPage);
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                                // Pulling up at the end of a page goes to the next subcategory.
                                currentPage++;
                                // 切换页面
                                goodsViewPager.setCurrentItem(currentPage);
                                selectCategory(currentPage);
                                refreshLayout.finishLoadmore();
                            }
                        });
                        categoryGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(GoodsCategoryActivity.this));
                        categoryGoodsRecyclerView.setBackgroundColor(0xffffffff);
                        RecyclerArrayAdapter categoryGoodsAdapter = new RecyclerArrayAdapter(GoodsCategoryActivity.this) {
                            @Override
                            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int i) {
                                // Each goods row is given the cart icon and count view.
                                return new CategoryGoodsViewHolder(parent, cartIcon, cartCountView);
                            }
                        };
                        categoryGoodsRecyclerView.setAdapter(categoryGoodsAdapter);

                        // Keyed by i, the same index as the pager position and categoryItems.
                        pageAdapters.put(i, categoryGoodsAdapter);
                        pageRecyclerViews.put(i, categoryGoodsRecyclerView);
                        pageViews.add(view);
                    }
                    // Set only after pageViews is complete, because getCount reads it.
                    goodsViewPager.setAdapter(pagerAdapter);
                    if (!TextUtils.isEmpty(childId)) {
                        // Falls back to page 0 when no subcategory id matches childId.
                        int selectIndex = 0;
                        for (int i = 0; i < categoryItems.size(); i++) {
                            if (categoryItems.get(i).getId().equals(childId)) {
                                selectIndex = i;
                                break;
                            }
                        }
                        currentPage = selectIndex;
                        if (currentPage == 0) {
                            // The pager already shows page 0, so its goods are loaded by calling
                            // onPageSelected directly.
                            onPageSelected(0);
                        } else {
                            // 切换页面
                            goodsViewPager.setCurrentItem(selectIndex);
                            selectCategory(currentPage);
                        }
                    } else {
                        // No child id given, so the first page loads directly.
                        onPageSelected(0);
                    }
                }
                return null;
            }
        }, CategoryInfo.class);
    }

    // 定义垂直滚动的pageadapter
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is its own view, so identity comparison matches them.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((CustomVerticalViewPager)container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((CustomVerticalViewPager)container).addView(pageViews.get(position));
            // The prebuilt view is returned as its own key; destroyItem only detaches it, so the
            // view, its adapter and its list stay in pageViews for reuse.
            return pageViews.get(position);
        }
    };

    /**
     * Clears every flag, sets only the one at selectIndex and refills the side adapter to redraw
     * it; for example selectCategory(2) with four items leaves only item 2 selected. The pager
     * itself is not moved here.
     */
    private void selectCategory(int selectIndex) {
        for (CategoryItemInfo info : categoryItems) {
            info.setSelected(false);
        }
        categoryItems.get(selectIndex).setSelected(true);
        categoryAdapter.clear();
        categoryAdapter.addAll(categoryItems);
    }
}
