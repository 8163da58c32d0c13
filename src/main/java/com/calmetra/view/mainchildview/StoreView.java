/*
 * Builds and runs the store list screen. The constructor inflates view_shoplist, wires the back
 * button, the three filter tabs and the XListView to this object, and fills the list from the
 * FoodListInfo it is given, so construction makes no network request. Category 4 is fixed in every
 * plain list request, area match and filter menu. searchInfo carries type1 4 and the page counter
 * that plain and search modes share. Refresh and load-more go through ApiClient with callback
 * objects that receive this view. Tabs open FilterMenuView menus, and selectedTab blocks reopening
 * the highlighted tab until resetTabs runs.
 */
package com.calmetra.view.mainchildview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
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

public class StoreView implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
	Activity activity;
	
	private ImageView tabOneIcon, tabTwoIcon, tabThreeIcon;
	private TextView tabOneText, tabTwoText, tabThreeText;
	/**
	 * 0 means no tab is highlighted and 1 to 3 name the highlighted one.
	 */
	private int selectedTab = 0;
	
	LinearLayout filterContainer;
	XListView listView;
	FoodListAdapter adapter;
	
	/**
	 * The same list object is kept for the life of the view; bindData clears and refills it, and
	 * the adapter is built over it.
	 */
	List<FoodInfo> foods = new ArrayList<FoodInfo>();
	boolean isSearching = false;
	private ShopListSearchInfo searchInfo = new ShopListSearchInfo();
	/**
	 * First page of data, read once by bindData during construction.
	 */
	private FoodListInfo listInfo = null;
	private android.view.View rootView;
	private RelativeLayout tabOneContainer;
	private RelativeLayout tabTwoContainer;
	private RelativeLayout tabThreeContainer;
	private TextView titleText;
	
	private CustomViewAnimator animator;
	
	/**
	 * Holds the most recently constructed StoreView; each new construction replaces it.
	 */
	private static StoreView instance;
	
	/**
	 * Taken from listInfo.getCode1(); the sort tab opens its menu only while this is non-null.
	 */
	List<FoodAreaInfo> areas;
	
	View footerView;
	
	/**
	 * Left by the zone loop at the first entry whose parent is 4, or at the list size when no
	 * entry matches.
	 */
	int areaIndex;

	/**
	 * info must be non-null, since bindData reads it during construction.
	 */
	public StoreView(Activity act, CustomViewAnimator anima, FoodListInfo info) {
		activity = act;
		animator = anima;
		listInfo = info;
		// Set before initViews runs, so getInstance already returns this object while the views
		// are being bound.
		instance = this;
		initViews();
	}
	
	/**
	 * Returns null until the first StoreView is constructed.
	 */
	public static StoreView getInstance(){
		return instance;
	}
	
	/**
	 * Views and listeners must be in place before bindData, which uses listView to set the footer
	 * and adapter.
	 */
	private void initViews() {
		rootView = View.inflate(activity, R.layout.view_shoplist, null);
		ImageView backBtn = (ImageView)rootView.findViewById(R.id.shoplist_back);
		tabOneContainer = (RelativeLayout)rootView.findViewById(R.id.food_select_zone);
		tabTwoContainer = (RelativeLayout)rootView.findViewById(R.id.food_select_sort);
		tabThreeContainer = (RelativeLayout)rootView.findViewById(R.id.food_select_filter);
		tabOneText = (TextView)rootView.findViewById(R.id.food_zone_text);
		tabTwoText = (TextView)rootView.findViewById(R.id.food_sort_text);
		tabThreeText = (TextView)rootView.findViewById(R.id.food_filter_text);
		tabOneIcon = (ImageView)rootView.findViewById(R.id.food_zone_icon);
		tabTwoIcon = (ImageView)rootView.findViewById(R.id.food_sort_icon);
		tabThreeIcon = (ImageView)rootView.findViewById(R.id.food_filter_icon);
		listView = (XListView)rootView.findViewById(R.id.listview_food);
		footerView = rootView.findViewById(R.id.listview_footer);
		filterContainer = (LinearLayout)rootView.findViewById(R.id.filter_menu);
		titleText = (TextView)rootView.findViewById(R.id.shoplist_title);
		backBtn.setOnClickListener(this);
		tabOneContainer.setOnClickListener(this);
		tabTwoContainer.setOnClickListener(this);
		tabThreeContainer.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		// The title and the first tab show the same fixed label.
		titleText.setText("购物商城");
		tabOneText.setText("购物商城");
		
		// Type 4 matches the fixed category used in plain list requests, and the page starts at 1
		// to match the first page already held in listInfo.
		searchInfo.setType1(4);
		searchInfo.setPaging(1);
		bindData();
	}
	
	private void bindData() {
		areas = listInfo.getCode1();
		List<FoodInfo> infoList = listInfo.getInfo();
		
		// Items are copied into the existing list instead of replacing it, so the foods reference
		// stays the same.
		foods.clear();
		for(FoodInfo info : infoList){
			foods.add(info);
		}
		// Load-more stays enabled while fewer rows are held than the reported total; for example,
		// 10 rows with cnt 25 show the footer, while 25 or more hide it and disable pulling.
		if(foods.size()>=listInfo.getCnt()) {
			listView.setFooterInvisible();
			listView.setPullLoadEnable(false);
		}
		else {
			listView.setFooterVisible();
			listView.setPullLoadEnable(true);
		}
		// A new adapter is created and set on each call.
		adapter = new FoodListAdapter(activity, foods);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Requests page 1 of category 4 and resets the shared counter, so a following load-more asks
	 * for page 2.
	 */
	private void loadFirstPage() {
		searchInfo.setPaging(1);
		new ApiClient().loadShopList(activity, Integer.valueOf(searchInfo.getPaging()).toString(), "4", new StoreViewFirstPageCallback(this));
	}
	
	/**
	 * Grays all three tabs and clears selectedTab, so any tab can be opened again.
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
	
	/**
	 * Returns the live search object, so changes made through it apply to the next request.
	 */
	public ShopListSearchInfo getSearchInfo() {
		return searchInfo;
	}

	public android.view.View getRootView() {
		return rootView;
	}

	@Override
	public void onRefresh() {
		// A refresh in search mode restarts the current search at page 1 and keeps its criteria.
		if(isSearching) {
			searchInfo.setPaging(1);
			new ApiClient().searchShopList(activity, searchInfo, new StoreViewSearchRefreshCallback(this));
		}
		else
			loadFirstPage();
		// stopRefresh is called in the same pass that issues the request and does not wait for the
		// callback.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; for example, page 1 becomes 2, and page 2 is
		// requested in either mode.
		searchInfo.setPaging(searchInfo.getPaging() + 1);
		if(isSearching)
			new ApiClient().searchShopList(activity, searchInfo, new StoreViewSearchLoadMoreCallback(this));
		else
			new ApiClient().loadShopList(activity, Integer.valueOf(searchInfo.getPaging()).toString(), "4", new StoreViewLoadMoreCallback(this));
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
				// With no cached area list, the list is fetched and StoreViewAreaLoadCallback
				// takes over; no menu is shown in this branch.
				if(AppConfig.areaList == null) {
					new ApiClient().loadAreaList(activity, new StoreViewAreaLoadCallback(this));
				}
				else {
					// find the entry whose parent is the store category
					for (areaIndex = 0; areaIndex < AppConfig.areaList.size(); areaIndex++) {
						// The parsed parent id is unboxed and compared by value with 4; for
						// example, parents 3, 4, 9 stop the loop at index 1.
						if(Integer.valueOf(AppConfig.areaList.get(areaIndex).getParentid()) == 4){
							break;
						}
					}
					new FilterMenuView(activity, filterContainer, areaIndex, 4, footerView, new StoreViewAreaSelectCallback(this)).showZoneMenu(AppConfig.areaList);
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
				// Without areas the sort tab turns blue but opens no menu.
				if(areas != null){
					new FilterMenuView(activity, filterContainer, 4, footerView, new StoreViewSortSelectCallback(this)).showSortMenu(areas);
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
				new FilterMenuView(activity, filterContainer, 4, footerView, new StoreViewThirdSelectCallback(this)).showFilterMenu();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to foods.get(0), because positions run one ahead of the list indices.
		PageNavigator.openStoreDetail(activity, animator, foods.get(position - 1).getSid());
	}
}
