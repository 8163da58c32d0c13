/*
 * Shows one takeout shop: its header details, a category list, a goods list for the chosen
 * category, and a running cart count and total price. The constructor inflates view_takeoutshop,
 * attaches separate listener classes that each hold this view, and then binds the TakeoutShopInfo
 * it is given. Each category gets its own goods ListView, built up front and stored in
 * categoryViews by category id; only the first one is added to goodsContainer here. Count changes
 * arrive through updateGoodsCount, which records them per goods id in cartCounts and recomputes
 * both totals.
 */
package com.calmetra.view.mainchildview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.TakeoutCategoryInfo;
import com.calmetra.model.TakeoutCountInfo;
import com.calmetra.model.TakeoutShopInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.view.control.CustomViewAnimator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeOutShopView {
	Activity activity;
	String shopId;
	
	private ImageView logoImage, phoneIcon;
	TextView shopNameText;
	private TextView salesText, rateText, distanceText;
	TextView phoneText;
	CheckBox attentionBox;
	private RatingBar starRating;
	
	private ListView categoryListView;
	FrameLayout goodsContainer;
	private Button checkoutButton;
	TextView selectedCountText;
	private TextView totalPriceText;
	
	private android.view.View rootView;
	
	CustomViewAnimator animator;
	/**
	 * Copied from shopInfo by bindShopInfo; it is not read in this class.
	 */
	String express;
	
	TakeoutShopInfo shopInfo;
	List<TakeoutCategoryInfo> categories;
	
	CategoryAdapter categoryAdapter;
	
	/**
	 * Both totals are reset and recomputed from cartCounts on every refresh, not adjusted
	 * incrementally.
	 */
	private int totalCount = 0;
	float totalAmount = 0;
	
	/**
	 * One goods list per category id, filled once by buildCategoryViews.
	 */
	Map<String, ListView> categoryViews = new HashMap<String, ListView>();
	/**
	 * Latest count per goods id. Entries whose count reaches zero are dropped by refreshTotals.
	 */
	Map<String, TakeoutCountInfo> cartCounts = new HashMap<String, TakeoutCountInfo>();

	/**
	 * info must be non-null, since initViews binds it during construction.
	 */
	public TakeOutShopView(Activity act, String sid, TakeoutShopInfo info, CustomViewAnimator anima) {
		activity = act;
		shopId = sid;
		shopInfo = info;
		animator = anima;
		initViews();
	}
	
	/**
	 * A later update for the same goods id replaces the earlier one; for example, 2 and then 3 of
	 * one item leave a single entry with count 3.
	 */
	final void updateGoodsCount(TakeoutCountInfo count) {
		cartCounts.put(count.getGoodsId(), count);
		refreshTotals();
	}
	
	private void initViews() {
		rootView = View.inflate(activity, R.layout.view_takeoutshop, null);
		shopNameText = (TextView)rootView.findViewById(R.id.shop_name);
		salesText = (TextView)rootView.findViewById(R.id.shop_sales);
		attentionBox = (CheckBox)rootView.findViewById(R.id.shop_attention);
		distanceText = (TextView)rootView.findViewById(R.id.shop_distance);
		logoImage = (ImageView)rootView.findViewById(R.id.shop_logo);
		logoImage.setOnClickListener(new TakeOutShopLogoClickListener(this));
		phoneText = (TextView)rootView.findViewById(R.id.shop_phone);
		phoneIcon = (ImageView)rootView.findViewById(R.id.shop_phone_icon);
		rateText = (TextView)rootView.findViewById(R.id.shop_rate);
		starRating = (RatingBar)rootView.findViewById(R.id.shop_star);
		ImageButton backBtn = (ImageButton)rootView.findViewById(R.id.btn_return);
		categoryListView = (ListView)rootView.findViewById(R.id.lv_menu);
		goodsContainer = (FrameLayout)rootView.findViewById(R.id.goods_container);
		selectedCountText = (TextView)rootView.findViewById(R.id.selected_count);
		totalPriceText = (TextView)rootView.findViewById(R.id.total_price);
		checkoutButton = (Button)rootView.findViewById(R.id.btn_submit);
		// Initial labels before any goods are counted; refreshTotals does not run while cartCounts
		// is empty.
		selectedCountText.setText("0");
		totalPriceText.setText("￥ " + "0");
		
		distanceText.setOnClickListener(new TakeOutShopDistanceClickListener(this));
		backBtn.setOnClickListener(new TakeOutShopButtonClickListener(this));
		phoneText.setOnClickListener(new TakeOutShopPhoneClickListener(this));
		categoryListView.setOnItemClickListener(new TakeOutShopCategoryItemListener(this));
		checkoutButton.setOnClickListener(new TakeOutShopCheckoutListener(this));
		
		bindShopInfo();
	}
	
	final void bindShopInfo() {
		express = shopInfo.getExpress();
		
		shopNameText.setText(AppUtils.safeText(shopInfo.getName()));
		salesText.setText(AppUtils.safeText(shopInfo.getSales()));
		rateText.setText(AppUtils.safeText(shopInfo.getRate()));
		distanceText.setText(AppUtils.safeText(shopInfo.getDistance()) + "km");
		// The phone row is hidden when the value is null, empty or the string "false"; its text is
		// set either way.
		if(shopInfo.getPhone() == null || shopInfo.getPhone().equals("") || "false".equals(shopInfo.getPhone())) {
			phoneIcon.setVisibility(View.INVISIBLE);
			phoneText.setVisibility(View.INVISIBLE);
		}
		else {
			phoneIcon.setVisibility(View.VISIBLE);
			phoneText.setVisibility(View.VISIBLE);
		}
		phoneText.setText(AppUtils.safeText(shopInfo.getPhone()));
		// The star string is parsed with Integer.valueOf, which throws NumberFormatException for
		// non-numeric text.
		starRating.setProgress(Integer.valueOf(shopInfo.getStar()));
		ImageLoader.getInstance(activity).displayImage(shopInfo.getLogo(), logoImage, true, false);
		if(shopInfo.getIsAttention().equals("1"))
			attentionBox.setChecked(true);
		else
			attentionBox.setChecked(false);
		// The listener is attached after setChecked, so restoring the initial state does not
		// trigger it.
		attentionBox.setOnCheckedChangeListener(new TakeOutShopAttentionListener(this));
		
		categories = shopInfo.getCategory();
		
		buildCategoryViews();
	}
	
	/**
	 * A null or empty category list returns early, which leaves categoryAdapter null and
	 * goodsContainer empty.
	 */
	private void buildCategoryViews() {
		if(categories == null || categories.size() <= 0)
			return;
		
		for(TakeoutCategoryInfo category : categories){
			ListView categoryView = (ListView)View.inflate(activity, R.layout.view_takeoutlist, null);
			categoryView.setAdapter(new CategoryGoodsAdapter(this, category.getGoodsList()));
			categoryView.setOnItemClickListener(new CategoryItemClickListener(this, category));
			// A repeated category id replaces the earlier list in the map.
			categoryViews.put(category.getCategoryId(), categoryView);
		}
		
		categoryAdapter = new CategoryAdapter(this);
		categoryListView.setAdapter(categoryAdapter);
		// The first category's goods list is the one shown at start, matching selectedIndex 0 in
		// the adapter.
		goodsContainer.addView(categoryViews.get(categories.get(0).getCategoryId()));
	}
	
	private void refreshTotals() {
		if(cartCounts == null || cartCounts.size() <= 0)
			return;
		DecimalFormat format = new DecimalFormat("##0.00");
		
		// The keys are iterated as a copy because zero-count entries are removed inside the loop,
		// and removing from a HashMap while iterating its keySet would throw
		// ConcurrentModificationException.
		List<String> keys = new ArrayList<String>();
		keys.addAll(cartCounts.keySet());
		totalCount = 0;
		totalAmount = 0;
		for(int i = 0; i < keys.size(); i++){
			int count = Integer.valueOf(cartCounts.get(keys.get(i)).getCount());
			totalCount += count;
			// Count and price are parsed from strings on each pass; for example, 2 at "3.5" plus 1
			// at "10" gives 3 items and 17.0.
			totalAmount += count * Float.valueOf(cartCounts.get(keys.get(i)).getPrice());
			// goods whose count dropped to zero leave the cart
			if(count == 0)
				cartCounts.remove(keys.get(i));
		}
		selectedCountText.setText(new Integer(totalCount).toString());
		// The "##0.00" pattern always shows two decimals and at least one integer digit; for
		// example, 17.0 prints as "17.00" and 0.5 as "0.50".
		totalPriceText.setText(format.format(totalAmount).toString());
	}

	public android.view.View getRootView() {
		return rootView;
	}

	/**
	 * Binds the shop's category list and highlights the row at selectedIndex.
	 */
	static class CategoryAdapter extends BaseAdapter {
		final TakeOutShopView shopView;
		/**
		 * Row index drawn as selected; it starts at the first category.
		 */
		private int selectedIndex = 0;

		public CategoryAdapter(TakeOutShopView shopView) {
			this.shopView = shopView;
		}
		
		public int getSelectedIndex() {
			return selectedIndex;
		}

		/**
		 * Only stores the index; the highlight changes when getView next binds the rows.
		 */
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}



		@Override
		public int getCount() {
			// Reads categories directly; the adapter is only created after that list is checked to
			// be non-empty.
			return shopView.categories.size();
		}

		@Override
		public Object getItem(int index) {
			return shopView.categories.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			CategoryViewHolder holder = null;
			if(convertView == null){
				holder = new CategoryViewHolder(this);
				convertView = View.inflate(shopView.activity, R.layout.category_item, null);
				holder.nameText = (TextView)convertView.findViewById(R.id.category_name);
				holder.countText = (TextView)convertView.findViewById(R.id.category_count);
				holder.container = (LinearLayout)convertView.findViewById(R.id.category_container);
				holder.indicator = (View)convertView.findViewById(R.id.category_indicator);
				convertView.setTag(holder);
			}
			else {
				holder = (CategoryViewHolder) convertView.getTag();
			}
			// The selected row shows its indicator in black text, and every other row hides it and
			// uses gray; both branches set the colors so recycled rows do not keep a stale
			// highlight.
			if(index == selectedIndex) {
				holder.indicator.setVisibility(View.VISIBLE);
				holder.countText.setTextColor(Color.rgb(0, 0, 0));
				holder.nameText.setTextColor(Color.rgb(0, 0, 0));
			}
			else {
				holder.indicator.setVisibility(View.INVISIBLE);
				holder.countText.setTextColor(Color.rgb(129, 129, 129));
				holder.nameText.setTextColor(Color.rgb(129, 129, 129));
			}
			
			holder.nameText.setText(shopView.categories.get(index).getCategoryName());
			// The category's count is shown in parentheses after its name, such as "(12)".
			holder.countText.setText("(" + shopView.categories.get(index).getCount() + ")");
			
			return convertView;
		}

	}
}
