/*
 * Shows a pull-to-refresh shop list for a type given as a numeric string code. The list is first
 * filled from the FoodListInfo passed in, then refreshed or paged through ApiClient using that
 * same code. Construction stores the arguments, labels the first tab with title, parses code into
 * shopType and the search type, requests categories with a cache handler, and then fills the list
 * from the initial data. The three tabs open a category menu located by shopType or code, an area
 * menu built from the initial data, and a taste menu, while searchMode switches refresh and
 * load-more between searchShops and loadShopList. A tapped row opens a page chosen by that item's
 * shop_type.
 */
package com.calmetra.view.mainchildview;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.api.ApiClient;
import com.calmetra.app.AppConfig;
import com.calmetra.model.CategoryInfo;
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
 * 其它。
 * 
 */
public class GeneralView implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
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
    TextView titleText;

    View emptyView;
    LinearLayout loadingLayout;
    XListView listView;
    /* UI end */

    private View rootView;

    /**
     * Each constructor sets this to the newest instance; getInstance returns null before the first
     * one is built.
     */
    private static GeneralView instance; // 单例
    /**
     * 0 means no tab is selected and 1 to 3 are the three tabs; repeated taps on the selected tab
     * are ignored until resetTabs clears it.
     */
    private int selectedTab = 0; // 当前选择的标签
    /**
     * Numeric form of code, parsed in initView; it is used for the search type, the filter menus
     * and the category scan.
     */
    int shopType;
    private ShopListSearchInfo searchInfo;

    private FoodListInfo foodListInfo = null;
    List<FoodInfo> foods = new ArrayList<FoodInfo>();
    Activity activity; // 在构造函数中初始化
    FoodListAdapter foodAdapter;
    private CustomViewAnimator animator; // 自定义的动画器，在构造函数中初始化
    boolean searchMode = false;
    List<FoodAreaInfo> areas;
    int areaIndex;// 区域索引
    private String title;
    /**
     * The shop type as a string; it goes to loadShopList unchanged and is compared with child ids
     * during the category scan.
     */
    String code;

    public GeneralView(Activity activity, CustomViewAnimator animator, String code, FoodListInfo foodListInfo,
            String title) {

        // Created first, because initView sets its type and page.
        searchInfo = new ShopListSearchInfo();

        this.activity = activity;
        this.animator = animator;
        this.foodListInfo = foodListInfo;
        // code and title have to be assigned before initView, which reads both of them.
        this.code = code;
        this.title = title;

        // Set before initView, so getInstance already returns this view during the requests that
        // initView starts.
        instance = this;

        initView();
    }

    public static GeneralView getInstance() {
        return instance;
    }

    /**
     * 加载布局并初始化控件
     */
    private void initView() {
        rootView = View.inflate(activity, R.layout.activity_shoplist_fragment2, null);

        ImageView backButton = (ImageView) rootView.findViewById(R.id.fragmentShopListFragment2Back);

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

        // The first tab shows the title passed to the constructor instead of a fixed label.
        tabNewText.setText(title);

        // code has to be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException during construction; for example, "5" gives a shopType of 5.
        shopType = Integer.parseInt(code);

        searchInfo.setType1(shopType);
        searchInfo.setPaging(1);

        // OK 加载地区信息
        loadAreas();
        // Despite its name, loadFoods only reads the constructor's data and makes no request;
        // loadAreas above starts the only request here.
        loadFoods();
    }

    private void loadAreas() {

        // Only requests the categories, with a handler that holds this view; areas are taken from
        // the initial data in loadFoods instead.
        new ApiClient().loadCategories(activity, new GeneralCategoryCacheHandler(this));
    }

    private void loadFoods() {

        // 从传入的数据读取地区信息
        areas = foodListInfo.getCode1();
        // areas comes from code1 of the initial data, and the items are copied into foods after it
        // is cleared, so repeated calls replace the list.
        List<FoodInfo> list = foodListInfo.getInfo();
        foods.clear();
        for (FoodInfo s : list) {
            foods.add(s);
        }

        // The footer and load-more are turned off once the copied count reaches getCnt; for
        // example, 20 of 20 turns them off, while 10 of 40 keeps them on.
        if (foods.size() >= foodListInfo.getCnt()) {
            listView.setFooterInvisible();
            listView.setPullLoadEnable(false);
        } else {
            listView.setFooterVisible();
            listView.setPullLoadEnable(true);
        }
        // The adapter wraps the same foods list that onItemClick indexes.
        foodAdapter = new FoodListAdapter(activity, foods);
        listView.setAdapter(foodAdapter);
    }

    /**
     * 加载商家数据
     */
    private void loadData() {
        // Starts again at page 1 and requests the plain list for code; onRefresh uses this outside
        // search mode.
        searchInfo.setPaging(1);
        new ApiClient().loadShopList(activity, String.valueOf(searchInfo.getPaging()), code,
                new GeneralListRefreshHandler(this));
    }

    /**
     * 切换标签（设置为未选中状态）
     */
    final void resetTabs() {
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
        // In search mode the whole searchInfo is sent after the page is reset to 1.
        if (searchMode) {
            searchInfo.setPaging(1);
            new ApiClient().searchShops(activity, searchInfo, new GeneralSearchRefreshHandler(this));
        } else {
            loadData();
        }
        // stopRefresh runs right after the request is issued in both branches.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page goes up before either request, so page 1 turns into a request for page 2; a
        // refresh sets it back to 1.
        searchInfo.setPaging(searchInfo.getPaging() + 1);
        if (searchMode) {
            new ApiClient().searchShops(activity, searchInfo, new GeneralSearchLoadMoreHandler(this));
        } else {
            new ApiClient().loadShopList(activity, String.valueOf(searchInfo.getPaging()), code,
                    new GeneralListLoadMoreHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        FilterMenuView filterMenuView;
        switch (v.getId()) {
        case R.id.fragmentShopListFragment2TabNew:
            // An early return on a repeated tap stops a second menu from being built.
            if (selectedTab == 1) {
                return;
            }
            selectedTab = 1;

            // The selected tab uses 0xff4fb8e8 and the selected icon, and the other two use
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
                new ApiClient().loadCategories(activity, new GeneralCategoryLoadHandler(this));
            } else {// 无需获取数据，直接使用本地缓存插入到列表项中去
                // Stops at the first category whose parentid parses to shopType or whose children
                // include a childid equal to code; with no match, areaIndex ends at
                // categories.size().
                areaIndex = 0;
                while (areaIndex < AppConfig.categories.size()) {
                    if (Integer.valueOf(AppConfig.categories.get(areaIndex).getParentid()).intValue() == shopType) {
                        break;
                    } else {
                        // 子分类中包含当前分类时也停在该项
                        boolean found = false;
                        // Example: with code "12" and categories [parent "3" with child "7",
                        // parent "4" with child "12"], index 0 matches neither test and index 1
                        // matches by child, so areaIndex is 1.
                        for (CategoryInfo cinfo : AppConfig.categories.get(areaIndex).getChild()) {
                            if (cinfo.getChildid().equals(code)) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                        areaIndex++;
                    }

                }

                // The index found above and shopType go to the category menu, together with a
                // listener bound to this view.
                filterMenuView = new FilterMenuView(activity, loadingLayout, areaIndex, shopType, emptyView,
                        new GeneralCategoryMenuListener(this));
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

            // Without areas from the initial data, the tab turns selected but no menu opens.
            if (areas != null) {
                // 显示菜单
                filterMenuView = new FilterMenuView(activity, loadingLayout, shopType, emptyView,
                        new GeneralAreaMenuListener(this));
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

            filterMenuView = new FilterMenuView(activity, loadingLayout, shopType, emptyView,
                    new GeneralTasteMenuListener(this));
            // 显示菜单
            filterMenuView.showTasteMenu();

            break;
        case R.id.fragmentShopListFragment2Back:// 后退
            // Back navigation goes through the MainFragment singleton.
            MainFragment.getInstance().back();
            break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position minus one indexes foods; shop_type "2" opens a shop with type 2, "4" opens
        // the detail page, and any other value opens a shop with type 3.
        if (foods.get(position - 1).getShop_type().equals("2")) {
            PageNavigator.openShop(activity, animator, foods.get(position - 1).getSid(), 2);
        } else if (foods.get(position - 1).getShop_type().equals("4")) {
            PageNavigator.openShopDetail(activity, animator, foods.get(position - 1).getSid());
        } else {
            PageNavigator.openShop(activity, animator, foods.get(position - 1).getSid(), 3);
        }
    }
}
