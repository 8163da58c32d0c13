/*
 * Shows a shopping cart inside a CustomViewAnimator, where further screens are pushed with
 * showView and popped with back. The view tree is built once and cached, and the animator and
 * current instance are static, so they outlive a single fragment object. reloadCart clears all
 * selection state and requests the cart list with a RefreshCallback. addCart and removeCart change
 * the selectedCarts map and then call updateTotals, which recomputes the checkout total and id
 * list from the selection, and the count and price from the whole cart. A broadcast receiver for
 * login and cart-refresh actions is registered on resume.
 */
package com.calmetra.view.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.SpUtil;
import com.calmetra.model.CartInfo;
import com.calmetra.model.CartListInfo;
import com.calmetra.view.control.CustomViewAnimator;
import com.calmetra.widget.XListView;
import com.calmetra.widget.XListView.OnRefreshLoadListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderFragment extends Fragment implements OnRefreshLoadListener {
	private static CustomViewAnimator animator;
	/**
	 * Reassigned in onCreateView whenever a different fragment object creates its view, and handed
	 * to the animator as its payload.
	 */
	private static OrderFragment instance;
	XListView listView;
	List<CartInfo> cartItems;
	MyListAdapter adapter;
	TextView countView;
	TextView totalPriceView;
	CheckBox selectAllBox;
	TextView totalView;
	private Button payButton;
	private Button settleButton;
	RelativeLayout emptyLayout;
	private CartReceiver receiver;
	ImageButton closeButton;
	int cartCount = 0;
	float totalPrice = 0;
	/**
	 * Selected items keyed by cart id; a repeated add or a remove of an absent id changes nothing.
	 */
	Map<String, CartInfo> selectedCarts = new HashMap<String, CartInfo>();
	LinearLayout loginHintLayout;
	RelativeLayout contentLayout;
	CartListInfo cartListInfo;
	/**
	 * Comma-joined cart ids of the selected items, rebuilt by updateTotals; empty when nothing is
	 * selected.
	 */
	String cartIds = "";
	/**
	 * Locale.US keeps the decimal separator a dot so formatted text parses back with
	 * Float.parseFloat; "#.##" keeps at most two decimals, e.g. 3.456 becomes 3.46 and 2.50
	 * becomes 2.5.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	private View rootView;
	private View cartView;

	boolean selectAll = true;
	/**
	 * Check state per list position, read by the adapter when binding rows.
	 */
	Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	/**
	 * Adds one unit of the item's price to the running figures; updateTotals then recomputes and
	 * overwrites the count and price shown from the whole cart.
	 */
	final void addCart(String cartId, CartInfo cartInfo) {
		if (!selectedCarts.containsKey(cartId)) {
			selectedCarts.put(cartId, cartInfo);

			cartCount++;
			countView.setText("共" + cartCount + "件商品");
			totalPrice += Float.valueOf(cartInfo.getGoodsPrice());
			// Format-then-parse rounds the float sum to two decimals, e.g. 0.30000001 comes back
			// as 0.3.
			totalPrice = Float.parseFloat(priceFormat.format(totalPrice));
			totalPriceView.setText("￥ " + totalPrice);

			updateTotals();
		}
	}
	
	public static OrderFragment getInstance(){
		return instance;
	}

	final void removeCart(String cartId, CartInfo cartInfo) {
		if (selectedCarts.containsKey(cartId)) {
			selectedCarts.remove(cartId);

			cartCount--;
			countView.setText("共" + cartCount + "件商品");
			totalPrice -= Float.valueOf(cartInfo.getGoodsPrice());
			totalPrice = Float.parseFloat(priceFormat.format(totalPrice));
			totalPriceView.setText("￥ " + totalPrice);

			updateTotals();
		}
	}

	private void registerReceivers() {
		// Register only once; onDestroy unregisters this single receiver
		if (receiver != null) {
			return;
		}
		receiver = new CartReceiver(this);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.calmetra.action.LoginComplete");
		intentfilter.addAction("com.calmetra.action.OrderCartRefresh");
		getActivity().registerReceiver(receiver, intentfilter);
	}

	/**
	 * Must run after animator is set in onCreateView, because the cart screen is added to it as
	 * its first child.
	 */
	private void initViews() {
		cartView = View.inflate(getActivity(), R.layout.view_order_carts, null);
		animator.addView(cartView);

		emptyLayout = (RelativeLayout) cartView
				.findViewById(R.id.layout_empty_content);

		listView = (XListView) cartView.findViewById(R.id.list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		contentLayout = (RelativeLayout) cartView
				.findViewById(R.id.layout_content);
		loginHintLayout = (LinearLayout) cartView.findViewById(R.id.login_hint_layout);
		payButton = (Button) cartView.findViewById(R.id.btn_pay);
		countView = (TextView) cartView.findViewById(R.id.cart_count);
		totalPriceView = (TextView) cartView.findViewById(R.id.total_price);
		selectAllBox = (CheckBox) cartView.findViewById(R.id.check_select_all);
		totalView = (TextView) cartView.findViewById(R.id.total);
		settleButton = (Button) cartView.findViewById(R.id.btn_settlement);
		closeButton = (ImageButton) cartView.findViewById(R.id.btn_close);

		closeButton.setOnClickListener(new CloseClickListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
		settleButton.setOnClickListener(new SettleClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this) );
		selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));

		// The cart shows only while the user is logged in; otherwise the login hint is shown.
		if (SpUtil.getBoolean("is_already_logined", false)) {
			contentLayout.setVisibility(View.VISIBLE);
			loginHintLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);

			reloadCart();
		} else {
			contentLayout.setVisibility(View.GONE);
			loginHintLayout.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Selection, totals and selectAll are reset before the request, so the screen starts with
	 * nothing selected; RefreshCallback handles the reply.
	 */
	final void reloadCart() {
		cartCount = 0;
		totalPrice = 0;
		if (selectedCarts != null) {
			selectedCarts.clear();
		}
		if (checkedStates != null) {
			checkedStates.clear();
		}
		selectAll = true;
		cartIds = "";
		cartCount = 0;
		totalPrice = 0;

		totalView.setText("0.0");

		new ApiClient().getCartList(getActivity(), UserSession.getAid(), new RefreshCallback(this));
	}

	final void updateTotals() {
		// Total and id list of the selected items
		Collection<CartInfo> cartInfos = selectedCarts.values();
		List<CartInfo> items = new ArrayList<CartInfo>();
		items.addAll(cartInfos);
		cartIds = "";
		float total = 0;
		for (CartInfo cartInfo : items) {
			// Each selected item adds price times count plus its express fee, e.g. price 9.9,
			// count 2, express 5 gives 24.8.
			total += Float.valueOf(cartInfo.getGoodsPrice())
					* Integer.valueOf(cartInfo.getGoodsCount()).intValue()
					+ Float.valueOf(cartInfo.getGoodsExpress());
			if (cartIds.length() == 0) {
				cartIds += cartInfo.getCartId();
			} else {
				cartIds += "," + cartInfo.getCartId();
			}
		}
		total = Float.parseFloat(priceFormat.format(total));
		totalView.setText(total + "");
		
		cartCount = 0;
		totalPrice = 0;
		
		// Count and price of all items in the cart
		for (CartInfo cartInfo : cartItems) {
			cartCount += Integer.valueOf(cartInfo.getGoodsCount()).intValue();
			totalPrice += Float.valueOf(cartInfo.getGoodsPrice())
					* Integer.valueOf(cartInfo.getGoodsCount()).intValue()
					+ Float.valueOf(cartInfo.getGoodsExpress());
		}
		totalPrice = Float.parseFloat(priceFormat.format(totalPrice));
		countView.setText("共" + cartCount + "件商品");
		totalPriceView.setText("￥ " + totalPrice);
	}

	public CustomViewAnimator getAnimator() {
		return animator;
	}

	public void showView(View view) {
		animator.setInAnimation(getActivity(), R.anim.slide_left_in);
		animator.setOutAnimation(getActivity(), R.anim.slide_left_out);
		animator.addView(view);
		animator.showNext();
	}

	public void back() {
		// With only the cart screen left nothing happens; otherwise the previous screen is shown
		// before the top one is removed.
		if (animator.getChildCount() > 1) {
			AppUtils.hideKeyboard(getActivity());
			animator.setInAnimation(getActivity(), R.anim.slide_right_in);
			animator.setOutAnimation(getActivity(), R.anim.slide_right_out);
			animator.showPrevious();
			animator.removeViewAt(animator.getChildCount() - 1);
		}
	}

	@Override
	public void onRefresh() {
		reloadCart();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused, so later calls keep the same views and list state.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_order, null);
			animator = (CustomViewAnimator) rootView
					.findViewById(R.id.content_animator);

			initViews();
		}
		// The latest instance is registered with the animator.
		if (instance != this) {
			instance = this;
			animator.setPayload(instance);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// Detaching from an old parent lets the cached view be returned again, as a view that
		// still has a parent cannot be added to a new one.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Showing the fragment again refetches the cart only for a logged-in user.
		if (!hidden && SpUtil.getBoolean("is_already_logined", false)) {
			reloadCart();
		}
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("OrderFragment");
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		registerReceivers();
		MobclickAgent.onPageStart("OrderFragment");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}
}
