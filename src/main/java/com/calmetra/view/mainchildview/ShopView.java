/*
 * Drives a paged shop list for one category: pull-to-refresh and load-more send requests through
 * ApiClient, and separate callback objects that receive this view handle the responses. Plain and
 * search modes share one ShopListSearchInfo as the page counter. When isSearching is set, the
 * whole search object goes to searchShopList; otherwise loadShopList gets the page number and
 * categoryId as strings. Three filter tabs open FilterMenuView menus, and selectedTab keeps a
 * repeat tap on the highlighted tab from doing anything until resetTabs sets it back to zero.
 * Tapping a row opens that shop's detail page.
 */
package com.calmetra.view.mainchildview;

import android.app.Activity;
import android.graphics.Color;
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

public class ShopView implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
	/**
	 * Context for every ApiClient request, filter menu and detail page opened from this view.
	 */
	Activity activity;
	
	private ImageView tabOneIcon, tabTwoIcon, tabThreeIcon;
	private TextView tabOneText, tabTwoText, tabThreeText;
	/**
	 * 0 means no tab is highlighted and 1 to 3 name the highlighted tab; onClick only acts when
	 * the tapped tab differs from this value.
	 */
	private int selectedTab;
	
	LinearLayout filterContainer;
	XListView listView;
	FoodListAdapter adapter;
	
	/**
	 * Rows behind the list; onItemClick reads them using the clicked position shifted down by one.
	 */
	List<FoodInfo> foods;
	
	/**
	 * Sent as a string with every plain list request and passed to each filter menu and the detail
	 * page.
	 */
	int categoryId;
	
	boolean isSearching;
	private ShopListSearchInfo searchInfo = new ShopListSearchInfo();
	
	/**
	 * The sort tab opens its menu only while this is non-null.
	 */
	List<FoodAreaInfo> areas;
	
	private CustomViewAnimator animator;
	
	View footerView;
	
	/**
	 * Left by the zone loop at the first matching entry, or at the list size when no entry
	 * matches.
	 */
	int areaIndex;
	
	/**
	 * Resets the shared page counter to 1 before the request, so a later onLoadMore continues from
	 * page 2.
	 */
	private void reloadFoods() {
		searchInfo.setPaging(1);
		new ApiClient().loadShopList(activity, Integer.valueOf(searchInfo.getPaging()).toString(), Integer.valueOf(categoryId).toString(), new ShopViewFirstPageCallback(this));
	}
	
	/**
	 * Turns all three tabs gray and clears selectedTab, so any tab can be opened again, including
	 * the one last used.
	 */
	final void resetTabs() {
		selectedTab = 0;
		tabOneText.setTextColor(Color.rgb(61, 66, 69));
		tabOneIcon.setImageResource(R.drawable.arrow_gray_down);
		tabTwoText.setTextColor(Color.rgb(61, 66, 69));
		tabTwoIcon.setImageResource(R.drawable.arrow_gray_down);
		tabThreeText.setTextColor(Color.rgb(61, 66, 69));
		tabThreeIcon.setImageResource(R.drawable.arrow_gray_down);
	}

	@Override
	public void onRefresh() {
		// In search mode a refresh restarts the search at page 1 and keeps the current search
		// criteria.
		if(isSearching) {
			searchInfo.setPaging(1);
			new ApiClient().searchShopList(activity, searchInfo, new ShopViewSearchRefreshCallback(this));
		}
		else
			reloadFoods();
		// stopRefresh runs in the same call that issues the request and does not wait for the
		// callback.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before either request is built; for example, page 1 becomes 2, and
		// page 2 is what gets asked for in both modes.
		searchInfo.setPaging(searchInfo.getPaging() + 1);
		if(isSearching)
			new ApiClient().searchShopList(activity, searchInfo, new ShopViewSearchLoadMoreCallback(this));
		else
			new ApiClient().loadShopList(activity, Integer.valueOf(searchInfo.getPaging()).toString(), Integer.valueOf(categoryId).toString(), new ShopViewLoadMoreCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.shoplist_back:
			MainFragment.getInstance().back();
			break;
		case R.id.food_select_zone:
			if(selectedTab != 1) {
				selectedTab = 1;
				tabOneText.setTextColor(Color.rgb(79, 184, 232));
				tabOneIcon.setImageResource(R.drawable.arrow_blue_down);
				tabTwoText.setTextColor(Color.rgb(61, 66, 69));
				tabTwoIcon.setImageResource(R.drawable.arrow_gray_down);
				tabThreeText.setTextColor(Color.rgb(61, 66, 69));
				tabThreeIcon.setImageResource(R.drawable.arrow_gray_down);
				// With no cached area list, the list is fetched and ShopViewAreaLoadCallback takes
				// over; no menu is opened in this branch.
				if(AppConfig.areaList == null) {
					new ApiClient().loadAreaList(activity, new ShopViewAreaLoadCallback(this));
				}
				else {
					// find the entry whose parent is the current category
					for (areaIndex = 0; areaIndex < AppConfig.areaList.size(); areaIndex++) {
						// The parsed Integer is unboxed against the int categoryId, so the
						// comparison is by value; for example, parents 2, 5, 7 with categoryId 5
						// stop the loop at index 1.
						if(Integer.valueOf(AppConfig.areaList.get(areaIndex).getParentid()) == categoryId){
							break;
						}
					}
					new FilterMenuView(activity, filterContainer, areaIndex, categoryId, footerView, new ShopViewAreaSelectCallback(this)).showZoneMenu(AppConfig.areaList);
				}
			}
			break;
		case R.id.food_select_sort:
			if(selectedTab != 2) {
				selectedTab = 2;
				tabOneText.setTextColor(Color.rgb(61, 66, 69));
				tabOneIcon.setImageResource(R.drawable.arrow_gray_down);
				tabTwoText.setTextColor(Color.rgb(79, 184, 232));
				tabTwoIcon.setImageResource(R.drawable.arrow_blue_down);
				tabThreeText.setTextColor(Color.rgb(61, 66, 69));
				tabThreeIcon.setImageResource(R.drawable.arrow_gray_down);
				// Without areas the sort tab still turns blue but shows no menu.
				if(areas != null){
					new FilterMenuView(activity, filterContainer, categoryId, footerView, new ShopViewSortSelectCallback(this)).showSortMenu(areas);
				}
			}
			break;
		case R.id.food_select_filter:
			if(selectedTab != 3) {
				selectedTab = 3;
				tabOneText.setTextColor(Color.rgb(61, 66, 69));
				tabOneIcon.setImageResource(R.drawable.arrow_gray_down);
				tabTwoText.setTextColor(Color.rgb(61, 66, 69));
				tabTwoIcon.setImageResource(R.drawable.arrow_gray_down);
				tabThreeText.setTextColor(Color.rgb(79, 184, 232));
				tabThreeIcon.setImageResource(R.drawable.arrow_blue_down);
				new FilterMenuView(activity, filterContainer, categoryId, footerView, new ShopViewThirdSelectCallback(this)).showFilterMenu();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to foods.get(0), because positions run one ahead of the list indices.
		PageNavigator.openShopDetail(activity, animator, foods.get(position - 1).getSid(), categoryId);
	}
}
