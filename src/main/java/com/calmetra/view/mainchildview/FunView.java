/*
 * Shows a pull-to-refresh list of shops of type 3. The list is first filled from the FoodListInfo
 * given to the constructor, and later refreshed or extended page by page through ApiClient, with
 * each result going to a handler object built with this view. Three tabs open filter menus: the
 * first uses the cached AppConfig.categories or requests them, the second shows the areas from the
 * initial data, and the third shows a taste menu. One searchInfo object carries the type and the
 * page counter for every request, and searchMode decides whether refresh and load-more call
 * searchShops or loadShopList.
 */
package com.calmetra.view.mainchildview;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.api.ApiClient;
import com.calmetra.app.AppConfig;
import com.calmetra.model.FoodAreaInfo;
import com.calmetra.model.FoodInfo;
import com.calmetra.model.FoodListInfo;
import com.calmetra.model.ShopListSearchInfo;
import com.calmetra.util.FilterMenuView;
import com.calmetra.util.PageNavigator;
import com.calmetra.view.adapter.FoodListAdapter;
import com.calmetra.view.control.CustomViewAnimator;
import com.calmetra.view.control.XListView;
import com.calmetra.view.control.XListViewListener;
import com.calmetra.view.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 休闲娱乐。
 * 
 */
public class FunView implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

    /* UI begin */
    private RelativeLayout tabHot;
    private ImageView tabHotIcon;
    private RelativeLayout tabNew;
    private ImageView tabNewIcon;
    private RelativeLayout tabShop;
    private ImageView tabShopIcon;
    private TextView tabHotText;
    private TextView tabNewText;
    private TextView tabShopText;
    private TextView titleText;
    View emptyView;
    LinearLayout loadingLayout;
    XListView listView;
    /* UI end */

    private View rootView;

    /**
     * Static reference to the latest FunView built; it is null until the first constructor runs
     * and is replaced by each new construction.
     */
    private static FunView instance; // 单例
    /**
     * 0 means no tab is selected, and 1, 2 and 3 are the first, second and third tabs as set in
     * onClick; a tap on the tab already selected is ignored until resetTabs sets this back to 0.
     */
    private int selectedTab = 0; // 当前选择的标签
    private ShopListSearchInfo searchInfo;

    private FoodListInfo foodListInfo = null;
    /**
     * Package-private list that backs foodAdapter; onItemClick indexes it, so it has to match what
     * the adapter shows.
     */
    List<FoodInfo> foods = new ArrayList<FoodInfo>();
    Activity activity; // 在构造函数中初始化
    FoodListAdapter foodAdapter;
    private CustomViewAnimator animator; // 自定义的动画器，在构造函数中初始化
    /**
     * When true, refresh and load-more send the whole searchInfo to searchShops instead of
     * requesting the plain list with loadShopList.
     */
    boolean searchMode = false;
    List<FoodAreaInfo> areas;
    /**
     * Index into AppConfig.categories that is handed to the category menu; the scan in onClick
     * sets it.
     */
    int areaIndex;// 区域索引

    public FunView(Activity activity, CustomViewAnimator animator, FoodListInfo foodListInfo) {

        // Created before initView runs, because initView writes the type and the page number into
        // it.
        searchInfo = new ShopListSearchInfo();

        this.activity = activity;
        this.animator = animator;
        this.foodListInfo = foodListInfo;

        // Assigned before initView, so getInstance already returns this view while initView and
        // loadAreas run.
        instance = this;

        initView();
    }

    public static FunView getInstance() {
        return instance;
    }

    /**
     * 加载布局并初始化控件
     */
    private void initView() {
        // Inflated with no parent; callers get the tree through getView.
        rootView = View.inflate(activity, R.layout.activity_shoplist_fragment2, null);

        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.fragmentShopListFragment2Back);

        tabNew = (RelativeLayout) rootView.findViewById(R.id.fragmentShopListFragment2TabNew);
        tabHot = (RelativeLayout) rootView.findViewById(R.id.fragmentShopListFragment2TabHot);
        tabShop = (RelativeLayout) rootView.findViewById(R.id.fragmentShopListFragment2TabShop);
        tabNewText = (TextView) rootView.findViewById(R.id.fragmentShopListFragment2TabNewText);
        tabHotText = (TextView) rootView.findViewById(R.id.fragmentShopListFragment2TabHotText);
        tabShopText = (TextView) rootView.findViewById(R.id.fragmentShopListFragment2TabShopText);
        tabNewIcon = (ImageView) rootView.findViewById(R.id.fragmentShopListFragment2TabNewIcon);
        tabHotIcon = (ImageView) rootView.findViewById(R.id.fragmentShopListFragment2TabHotIcon);
        tabShopIcon = (ImageView) rootView.findViewById(R.id.fragmentShopListFragment2TabShopIcon);
        listView = (XListView) rootView.findViewById(R.id.fragmentShopListFragment2List);
        emptyView = rootView.findViewById(R.id.fragmentShopListFragment2EmptyIcon);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
        titleText = (TextView) rootView.findViewById(R.id.fragmentShopListFragment2Title);

        backButton.setOnClickListener(this);
        tabNew.setOnClickListener(this);
        tabHot.setOnClickListener(this);
        tabShop.setOnClickListener(this);

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        titleText.setText("休闲娱乐");
        tabNewText.setText("休闲娱乐");

        // Fixes the search type at 3 and starts paging at page 1; every later request reads its
        // page number from here.
        searchInfo.setType1(3);
        searchInfo.setPaging(1);

        // Fills the list from the constructor's data without a network call, so foodListInfo has
        // to be non-null at this point.
        loadAreas();
    }

    /**
     * 用构造时传入的数据初始化区域信息和商家列表
     */
    private void loadAreas() {

        // 从传入的数据读取地区信息
        areas = foodListInfo.getCode1();

        // The items from getInfo are copied into foods after it is cleared, so a second call
        // replaces the list instead of adding to it.
        List<FoodInfo> list = foodListInfo.getInfo();
        foods.clear();
        for (FoodInfo s : list) {
            foods.add(s);
        }
        // Load-more is turned off once the copied count reaches the total that getCnt reports; for
        // example, 10 items with a cnt of 25 keep it on, while 25 items with a cnt of 25 turn it
        // off.
        if (foods.size() >= foodListInfo.getCnt()) {
            listView.setFooterInvisible();
            listView.setPullLoadEnable(false);
        } else {
            listView.setFooterVisible();
            listView.setPullLoadEnable(true);
        }

        // The new adapter is built over the same foods list that onItemClick reads.
        foodAdapter = new FoodListAdapter(activity, foods);
        listView.setAdapter(foodAdapter);
    }

    /**
     * 加载商家数据
     */
    private void loadFoods() {
        // Each refresh starts again at page 1; loadShopList gets the page as a string and the
        // fixed type "3".
        searchInfo.setPaging(1);
        new ApiClient().loadShopList(activity, String.valueOf(searchInfo.getPaging()), "3",
                new FunListRefreshHandler(this));
    }

    /**
     * 切换标签（设置为未选中状态）
     */
    final void resetTabs() {
        // Puts every tab back to the unselected colour and icon and clears selectedTab, so the
        // next tap on any tab opens its menu again.
        selectedTab = 0;
        tabNewText.setTextColor(0xff3d4245);
        tabNewIcon.setImageResource(R.drawable.f1_z_normal);
        tabHotText.setTextColor(0xff3d4245);
        tabHotIcon.setImageResource(R.drawable.f1_z_normal);
        tabShopText.setTextColor(0xff3d4245);
        tabShopIcon.setImageResource(R.drawable.f1_z_normal);
    }

    public ShopListSearchInfo getSearchInfo() {
        return searchInfo;
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onRefresh() {
        // In search mode the page is reset to 1 and the whole searchInfo is sent; otherwise
        // loadFoods does the same reset for the plain list.
        if (searchMode) {
            searchInfo.setPaging(1);
            new ApiClient().searchShops(activity, searchInfo, new FunSearchRefreshHandler(this));
        } else {
            loadFoods();
        }
        // stopRefresh is called right after the request is issued in both branches, not from the
        // result handler.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page counter goes up before the request, so from page 1 the next call asks for page
        // 2; a refresh sets it back to 1.
        searchInfo.setPaging(searchInfo.getPaging() + 1);
        if (searchMode) {
            new ApiClient().searchShops(activity, searchInfo, new FunSearchLoadMoreHandler(this));
        } else {
            new ApiClient().loadShopList(activity, String.valueOf(searchInfo.getPaging()), "3",
                    new FunListLoadMoreHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        FilterMenuView filterMenuView;
        switch (v.getId()) {
        case R.id.fragmentShopListFragment2TabNew:
            // Returning here stops a repeated tap from building a second menu.
            if (selectedTab == 1) {
                return;
            }
            selectedTab = 1;

            // The selected tab gets 0xff4fb8e8 and the selected icon, and the other two get
            // 0xff3d4245 and the normal icon.
            tabNewText.setTextColor(0xff4fb8e8);
            tabNewIcon.setImageResource(R.drawable.f1_z_selected);
            tabHotText.setTextColor(0xff3d4245);
            tabHotIcon.setImageResource(R.drawable.f1_z_normal);
            tabShopText.setTextColor(0xff3d4245);
            tabShopIcon.setImageResource(R.drawable.f1_z_normal);

            // 已存在区域数据，则弹出菜单
            if (AppConfig.categories == null) {
                // 从服务器加载地区数据
                new ApiClient().loadCategories(activity, new FunCategoryLoadHandler(this));
            } else {// 无需获取数据，直接使用本地缓存插入到列表项中去
                // Linear scan for the first category whose parentid parses to 3; parentids "1",
                // "3", "5" give areaIndex 1, and with no match the index ends at
                // categories.size(). Each parentid has to be a decimal integer string, because
                // Integer.valueOf is applied to it.
                areaIndex = 0;
                while (areaIndex < AppConfig.categories.size()) {
                    if (Integer.valueOf(AppConfig.categories.get(areaIndex).getParentid()).intValue() == 3) {
                        break;
                    } else {
                        areaIndex++;
                    }

                }

                // This constructor takes the area index as well as type 3; the area and taste
                // menus below use the overload that has no index.
                filterMenuView = new FilterMenuView(activity, loadingLayout, areaIndex, 3, emptyView,
                        new FunCategoryMenuListener(this));
                // 显示菜单
                filterMenuView.showCategoryMenu(AppConfig.categories
                        );
            }

            break;
        case R.id.fragmentShopListFragment2TabHot:
            if (selectedTab == 2) {
                return;
            }
            selectedTab = 2;

            tabNewText.setTextColor(0xff3d4245);
            tabNewIcon.setImageResource(R.drawable.f1_z_normal);
            tabHotText.setTextColor(0xff4fb8e8);
            tabHotIcon.setImageResource(R.drawable.f1_z_selected);
            tabShopText.setTextColor(0xff3d4245);
            tabShopIcon.setImageResource(R.drawable.f1_z_normal);

            // The area menu opens only when the initial data carried areas; otherwise the tab
            // turns selected and nothing opens.
            if (areas != null) {
                // 显示菜单
                filterMenuView = new FilterMenuView(activity, loadingLayout, 3, emptyView,
                        new FunAreaMenuListener(this));
                filterMenuView.showAreaMenu(areas
                        );
            }
            break;
        case R.id.fragmentShopListFragment2TabShop:
            // 选择风味
            if (selectedTab == 3) {
                return;
            }
            selectedTab = 3;

            tabNewText.setTextColor(0xff3d4245);
            tabNewIcon.setImageResource(R.drawable.f1_z_normal);
            tabHotText.setTextColor(0xff3d4245);
            tabHotIcon.setImageResource(R.drawable.f1_z_normal);
            tabShopText.setTextColor(0xff4fb8e8);
            tabShopIcon.setImageResource(R.drawable.f1_z_selected);

            filterMenuView = new FilterMenuView(activity, loadingLayout, 3, emptyView,
                    new FunTasteMenuListener(this));
            // 显示菜单
            filterMenuView.showTasteMenu();

            break;
        case R.id.fragmentShopListFragment2Back:// 后退
            // Hands back navigation to the MainFragment singleton.
            MainFragment.getInstance().back();
            break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is reduced by one before foods is indexed, so the row at position 1 opens
        // foods.get(0); the shop always opens with type 3.
        PageNavigator.openShop(activity, animator, foods.get(position - 1).getSid(), 3);

    }
}
