/*
 * Shows presale goods as a vertical pager of category pages beside a category list, with a
 * shopping-cart shortcut. onCreate builds the fixed views first. initCategories then parses a
 * fixed one-category JSON and builds one page view, refresh layout and goods adapter per category.
 * It sets the pager adapter and loads page 0 by calling onPageSelected directly. onPageSelected
 * fetches goods for a page, caches a successful response by position in goodsCache and fills that
 * page's adapter from pageAdapters; later selections of the same page reuse the cache. Pulling
 * past the top or bottom of a page steps selectedIndex to the neighbouring category, and
 * selectCategory keeps the list's selected flag in step with it.
 */
package com.calmetra.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.CategoryInfo;
import com.calmetra.model.CategoryItemInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.model.PresellGoodsInfo;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresellGoodsActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener {

    // Hot-patch redirect consulted by PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    private CustomVerticalViewPager viewPager;
    private EasyRecyclerView categoryRecycler;
    private List<View> pageViews;
    private RecyclerArrayAdapter categoryAdapter;
    private ImageView shopCartView;
    private TextView shopCartCount;
    /**
     * Number of categories, and so of pager pages; it stays -1 until initCategories sets it.
     */
    private int pageCount = -1;
    /**
     * Current category index, shared by the list click handler and the page refresh listeners,
     * which step it by one.
     */
    private int selectedIndex = -1;
    CategoryInfo categoryInfo;
    private List<CategoryItemInfo> categoryItems;
    /**
     * Successful goods responses keyed by page position. Failed responses are not stored, so
     * selecting that page again sends a new request.
     */
    private Map<Integer, PresellGoodsInfo> goodsCache = new HashMap<>();
    /**
     * Goods adapter of each page, keyed by the same position. It is filled in initCategories
     * before the first onPageSelected call, so lookups there find an entry.
     */
    private Map<Integer, RecyclerArrayAdapter> pageAdapters = new HashMap<>();

    /**
     * Serves the prebuilt views in pageViews, so pageViews must be assigned before the pager gets
     * this adapter. Each page object is the view itself, which is why isViewFromObject compares by
     * identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 891, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 891, new Class[0], Integer.TYPE)).intValue();
            } else {
                return pageViews.size();
            }
        }

        // Removing the view only detaches it from the pager. It stays in pageViews, and
        // instantiateItem adds the same instance back later.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 892, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 892, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else {
                ((CustomVerticalViewPager) container).removeView(pageViews.get(position));
            }
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 893, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 893, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            } else {
                ((CustomVerticalViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }
        }
    };

    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 894, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 894, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // initViews must run first, because initCategories uses viewPager, categoryRecycler,
        // shopCartView and shopCartCount.
        setContentView(R.layout.goods_category_layout);
        initViews();
        initCategories();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 895, new Class[0], Void.TYPE);
            return;
        }
        // These two parts of goods_category_layout are hidden on this screen.
        findViewById(R.id.goods_category_search_sort_ll).setVisibility(View.GONE);
        findViewById(R.id.goods_category_search_blow_view).setVisibility(View.GONE);
        viewPager = (CustomVerticalViewPager) findViewById(R.id.goods_category_viewpager);
        // The activity is the page listener, so a swipe to another page runs onPageSelected.
        viewPager.setOnPageChangeListener(this);
        shopCartCount = (TextView) findViewById(R.id.search_car_count);
        shopCartView = (ImageView) findViewById(R.id.goods_category_shopcart_view);
        PagerScroller scroller = new PagerScroller(this);
        scroller.attachToPager(viewPager);
        shopCartView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 884, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 884, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Without the login flag, the login screen opens. Otherwise this activity closes
                // and MainActivity is asked to select tab index 2.
                if (!SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(PresellGoodsActivity.this, LoginActivity.class));
                } else {
                    finish();
                    MainActivity.getInstance().selectTab(2);
                }
            }
        });
        categoryRecycler = (EasyRecyclerView) findViewById(R.id.goods_category_cate_recyclerview);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(final int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 896, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 896, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null cache entry means the page has not loaded successfully yet, so a request is made.
        // Otherwise the cached list is rebound with no network call.
        if (goodsCache.get(position) == null) {
            // position is final, so the callback writes into the cache slot and adapter of the
            // page that was selected when the request started.
            MallApi.getAppointmentGoodsList(this, UserSession.getShopId(), UserSession.getAid(), new Converter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public <T> T transform(T t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 885, new Class[]{Object.class}, Object.class)) {
                        return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 885, new Class[]{Object.class}, Object.class);
                    } else {
                        PresellGoodsInfo goodsInfo = (PresellGoodsInfo) t;
                        if (goodsInfo.getCode() == 1) {
                            goodsCache.put(position, goodsInfo);
                            pageAdapters.get(position).clear();
                            pageAdapters.get(position).addAll(goodsCache.get(position).getGoodsInfo());
                        } else {
                            // On a code other than 1, a single HomeGoodsInfo marked empty replaces
                            // the page's rows, so no earlier goods stay visible.
                            HomeGoodsInfo info = new HomeGoodsInfo();
                            info.setEmpty(true);
                            pageAdapters.get(position).clear();
                            pageAdapters.get(position).add(info);
                        }
                        // The cart badge is updated from every response, whatever its code. It is
                        // hidden when the count is the text 0 and shown with the count otherwise.
                        if (!goodsInfo.getShopCartCnt().equals("0")) {
                            shopCartCount.setVisibility(View.VISIBLE);
                            shopCartCount.setText(goodsInfo.getShopCartCnt());
                        } else {
                            shopCartCount.setVisibility(View.GONE);
                        }
                        return null;
                    }
                }
            }, PresellGoodsInfo.class);
        } else {
            pageAdapters.get(position).clear();
            pageAdapters.get(position).addAll(goodsCache.get(position).getGoodsInfo());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 897, new Class[0], Void.TYPE);
            return;
        }
        // Fixed single presale category
        categoryInfo = JSON.parseObject("{\"code\":1,\"msg\":\"\\u83b7\\u53d6\\u6210\\u529f\",\"categoryTitle\":\"预售\",\"categoryInfo\":[{\"name\":\"预售\",\"id\":\"0101\"}],\"shopCartCnt\":\"14\"}", CategoryInfo.class);
        setTitleText("预售");
        pageCount = categoryInfo.getCategoryInfo().size();
        categoryItems = categoryInfo.getCategoryInfo();
        // The first category starts selected, matching selectedIndex 0 and the first pager page.
        categoryItems.get(0).setSelected(true);
        selectedIndex = 0;
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new RecyclerArrayAdapter(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int position) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(position)}, this, changeQuickRedirect, false, 886, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(position)}, this, changeQuickRedirect, false, 886, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                } else {
                    return new TextViewHolder(parent);
                }
            }
        };
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.addAll(categoryItems);
        categoryAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(final int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 887, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 887, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // A list click moves the pager to the same index and marks that category.
                // setCurrentItem reports onPageSelected when the page actually changes, which
                // loads its goods.
                selectedIndex = position;
                viewPager.setCurrentItem(position);
                selectCategory(position);
            }
        });
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View view = View.inflate(this, R.layout.goods_category_view_layout, null);
            TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.goods_category_refreshlayout);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.goods_category_goods_recyclerview);
            refreshLayout.setHeaderView(new RefreshHeader(this));
            refreshLayout.setBottomView(new RefreshFooter(this));
            // The first page has no pull-down and the last page has no pull-up. With a single
            // category, both are disabled on the one page.
            if (i == 0) {
                refreshLayout.setEnableRefresh(false);
            }
            if (i == pageCount - 1) {
                refreshLayout.setEnableLoadmore(false);
            }
            // Pulling down/up moves to the previous/next category page
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 888, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 888, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                        return;
                    }
                    // Steps the shared index back by one and moves the pager and list selection
                    // there. It then ends the pull animation so the header retracts.
                    selectedIndex--;
                    viewPager.setCurrentItem(selectedIndex);
                    selectCategory(selectedIndex);
                    refreshLayout.finishRefreshing();
                }

                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 889, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 889, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                        return;
                    }
                    // Steps the shared index forward by one and moves the pager and list selection
                    // there. It then ends the load-more animation so the footer retracts.
                    selectedIndex++;
                    viewPager.setCurrentItem(selectedIndex);
                    selectCategory(selectedIndex);
                    refreshLayout.finishLoadmore();
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerArrayAdapter adapter = new RecyclerArrayAdapter(this) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 890, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                        return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 890, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                    } else {
                        // Each goods row holder gets the cart icon and count views of this
                        // activity.
                        return new CategoryGoodsViewHolder(parent, shopCartView, shopCartCount);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
            // Stored under the loop index, which equals the pager position, so onPageSelected can
            // find this page's adapter.
            pageAdapters.put(i, adapter);
            pageViews.add(view);
        }
        // Attached only after the loop, because getCount reads pageViews.size().
        viewPager.setAdapter(pagerAdapter);
        // Called directly so the first page's goods load as soon as the pages exist.
        onPageSelected(0);
    }

    private void selectCategory(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 898, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 898, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clears every flag before setting one, so exactly one category is marked selected. The
        // list is then rebound after categoryAdapter.clear().
        for (CategoryItemInfo info : categoryItems) {
            info.setSelected(false);
        }
        // position must be a valid index into categoryItems, or get throws before the list is
        // rebound.
        categoryItems.get(position).setSelected(true);
        categoryAdapter.clear();
        categoryAdapter.addAll(categoryItems);
    }
}
