/*
 * Shows a pull-to-refresh shop list whose requests carry shopType as a string. A refresh starts
 * again at page 1, while load-more advances the page counter in searchInfo, and searchMode
 * switches both between searchShops with the whole searchInfo and loadShopList. Three tabs open a
 * category menu, an area menu when areas is set, and a taste menu; the category menu uses the
 * cached AppConfig.categories with the stored areaIndex, or sends a request when nothing is
 * cached. Tapping a row opens a page chosen by shopType, and every request's result goes to a
 * handler object given this view.
 */
package com.calmetra.view.mainchildview;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.api.ApiClient;
import com.calmetra.app.AppConfig;
import com.calmetra.model.FoodAreaInfo;
import com.calmetra.model.FoodInfo;
import com.calmetra.model.ShopListSearchInfo;
import com.calmetra.util.FilterMenuView;
import com.calmetra.util.PageNavigator;
import com.calmetra.view.adapter.FoodListAdapter;
import com.calmetra.view.control.CustomViewAnimator;
import com.calmetra.view.control.XListView;
import com.calmetra.view.control.XListViewListener;
import com.calmetra.view.fragment.MainFragment;

import java.util.List;

/**
 * 商家列表视图。
 * 
 */
public class ShopListView implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
    private static ShopListView instance = null;

    private ImageView tabHotIcon;
    private ImageView tabNewIcon;
    private ImageView tabShopIcon;
    private TextView tabHotText;
    private TextView tabNewText;
    private TextView tabShopText;

    View emptyView;
    LinearLayout loadingLayout;
    XListView listView;

    /**
     * 0 means no tab is selected and 1 to 3 are the three tabs; a tap on the selected tab returns
     * early until resetTabs clears it.
     */
    private int selectedTab; // 当前选择的标签
    Activity activity;
    /**
     * The list that row positions index into, shifted by one in onItemClick.
     */
    List<FoodInfo> shops;

    /**
     * One search object reused by every request; its page number holds the paging state for both
     * the list and search.
     */
    private ShopListSearchInfo searchInfo = new ShopListSearchInfo();
    FoodListAdapter shopAdapter;
    private CustomViewAnimator animator;
    boolean searchMode;
    /**
     * Sent to loadShopList as a string and passed to each filter menu; it also picks the page that
     * onItemClick opens.
     */
    int shopType;// 购物类型
    List<FoodAreaInfo> areas;
    /**
     * Passed unchanged to the category menu; this class does not recompute it from the categories.
     */
    int areaIndex;// 区域索引

    /**
     * 加载商家数据
     */
    private void loadShops() {
        // Every refresh starts at page 1, and shopType goes out as its decimal string, so 4 is
        // sent as "4".
        searchInfo.setPaging(1);
        new ApiClient().loadShopList(activity, String.valueOf(searchInfo.getPaging()), String.valueOf(shopType),
                new ShopListRefreshHandler(this));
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

    @Override
    public void onRefresh() {
        if (searchMode) {
            searchInfo.setPaging(1);
            new ApiClient().searchShops(activity, searchInfo, new ShopSearchRefreshHandler(this));
        } else {
            loadShops();
        }
        // stopRefresh runs right after the request is issued in both branches.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page goes up before the request, so the first load-more after a refresh asks for
        // page 2.
        searchInfo.setPaging(searchInfo.getPaging() + 1);
        if (searchMode) {
            new ApiClient().searchShops(activity, searchInfo, new ShopSearchLoadMoreHandler(this));
        } else {
            new ApiClient().loadShopList(activity, String.valueOf(searchInfo.getPaging()), String.valueOf(shopType),
                    new ShopListLoadMoreHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        FilterMenuView filterMenuView;
        switch (v.getId()) {
            case R.id.fragmentShopListTabNew:
                // An early return on a repeated tap stops a second menu from being built.
                if (selectedTab == 1) {
                    return;
                }
                selectedTab = 1;

                // The selected tab uses 0xff4fb8e8 and the selected icon, and the others use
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
                    new ApiClient().loadCategories(activity, new ShopCategoryLoadHandler(this));
                } else {// 无需获取数据，直接使用本地缓存插入到列表项中去
                    // The stored areaIndex and shopType go to the category menu; when no
                    // categories are cached, the tab still turns selected and a request is sent
                    // instead.
                    FilterMenuView menuView = new FilterMenuView(activity, loadingLayout, areaIndex, shopType,
                            emptyView, new ShopCategoryMenuListener(this));
                    // 显示菜单
                    menuView.showCategoryMenu(AppConfig.categories
                            );
                }

                break;
            case R.id.fragmentShopListTabHot:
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

                // Without areas the tab turns selected but no menu opens.
                if (areas != null) {
                    // 显示菜单
                    filterMenuView = new FilterMenuView(activity, loadingLayout, shopType, emptyView,
                            new ShopAreaMenuListener(this));
                    filterMenuView.showAreaMenu(areas
                            );
                }
                break;
            case R.id.fragmentShopListTabShop:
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

                // The taste menu needs no preloaded data, so it opens on every first tap.
                filterMenuView = new FilterMenuView(activity, loadingLayout, shopType, emptyView,
                        new ShopTasteMenuListener(this));
                // 显示菜单
                filterMenuView.showTasteMenu();

                break;
            // This class uses fragmentTitleBack and the fragmentShopList tab ids, not the
            // fragmentShopListFragment2 ids that the other list views use.
            case R.id.fragmentTitleBack:// 后退
                MainFragment.getInstance().back();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position minus one indexes shops; type 2 or 3 opens a shop with that type, 4
        // opens the detail page, and any other type does nothing.
        switch (shopType) {
            case 2:
                PageNavigator.openShop(activity, animator, shops.get(position - 1).getSid(), 2);
                break;
            case 3:
                PageNavigator.openShop(activity, animator, shops.get(position - 1).getSid(), 3);
                break;
            case 4:
                PageNavigator.openShopDetail(activity, animator, shops.get(position - 1).getSid());
                break;
            default:
                break;
        }
    }

}
