/*
 * Shows the user's orders as a paged list with pull-to-refresh, load-more, a progress strip,
 * action buttons and a once-a-second countdown for each order. loadOrders fetches page pageNum,
 * appends its items to orderItems and seeds remainTimes with each new row's remaining time, keyed
 * by list index. AllOrderAdapter draws each row from both collections, so they must stay
 * index-aligned. countdownTask lowers every remainTimes value each second and redraws the list.
 * Most actions reset pageNum to 1, clear both collections and reload once the server returns code
 * 1.
 */
package com.calmetra.ui.personview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.capture.activity.CaptureActivity;
import com.calmetra.http.ApiClient;
import com.calmetra.http.ConfirmCallback;
import com.calmetra.http.ResponseCallback;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.util.DensityUtil;
import com.calmetra.util.DialogUtils;
import com.calmetra.util.ListViewUtil;
import com.calmetra.util.ToastUtil;
import com.calmetra.model.AllOrderInfo;
import com.calmetra.model.AllOrderItemInfo;
import com.calmetra.model.OrderInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.MainActivity;
import com.calmetra.ui.adapter.OrderNewGoodsListAdapter;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.widget.AnimListView;
import com.calmetra.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 全部订单
 */
public class AllOrderActivity extends ToolBarActivity implements OnLoadMoreListener {
	// 下拉刷新
	private CustomSwipeRefreshLayout swipeRefresh;
	// 订单列表
	private AnimListView listView;
	// 订单列表适配器
	private AllOrderAdapter adapter;
	// 订单数据集合
	private List<AllOrderItemInfo> orderItems = new ArrayList<AllOrderItemInfo>();
	// 剩余时间
	private Map<Integer, Long> remainTimes = new HashMap<Integer, Long>();
	// 页码
	private int pageNum = 1;
	// 总订单数量
	private int totalCount = 0;

	
	// 初始化视图
	private void initViews(){
		// Runs from onCreate after setContentView, so these lookups find views in the inflated
		// layout.
		swipeRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.all_order_new_view_refresh);
		listView = (AnimListView) findViewById(R.id.all_order_new_view_lv);
		listView.setSwipeView(swipeRefresh);
		listView.setAnimEnable(false);
		// 空视图
		TextView emptyText = (TextView) findViewById(R.id.all_order_new_view_empty_tv);
		listView.setEmptyView(emptyText);
		// Reaching the list's end calls this activity's onLoadMore, which may request the next
		// page.
		listView.setOnLoadMoreListener(this);
		
		// 下拉刷新
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets to page 1 and empties both collections together so remainTimes indexes
				// match orderItems again. Notifying the adapter now shows the emptied list while
				// the request is in flight.
				pageNum=1;
				orderItems.clear();
				remainTimes.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				loadOrders(true);
			}
		});
		
		// Posted to the view's queue so the spinner is switched on after initViews returns,
		// matching the first load started just below.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(true);
			}
		});
		// The first load passes true, so the countdown starts if any order returned with time
		// left.
		loadOrders(true);
	}
	
	// 加载订单请求
	private void loadOrders(final boolean isClearTime){
		// The page number is sent as a string. isClearTime is true for a fresh load, which
		// restarts the countdown, and false for load-more, which leaves any running countdown
		// alone.
		ApiClient.getAllOrders(AllOrderActivity.this, ""+pageNum, new ResponseCallback() {
			@Override
			public <T> T onResponse(T response) {
				AllOrderInfo orderInfo = (AllOrderInfo) response;
				// Only code 1 counts as success. Items are appended, so a reset must clear
				// orderItems before calling this.
				if(orderInfo.getCode() == 1){
					totalCount = orderInfo.getCnt();
					for(AllOrderItemInfo item : orderInfo.getList()){
						orderItems.add(item);
					}
					// Only indexes without an entry are seeded, starting at remainTimes.size().
					// Rows already loaded keep their ticking values. For example, with 10 rows
					// counting down and 10 new rows appended, only keys 10 to 19 take the server's
					// remaining time.
					if(remainTimes.size() == 0){
						for(int i = 0; i < orderItems.size(); i++){
							remainTimes.put(i, orderItems.get(i).getRemainTime());
						}
					}else{
						for(int i = remainTimes.size(); i < orderItems.size(); i++){
							remainTimes.put(i, orderItems.get(i).getRemainTime());
						}
					}
					
				}else if(pageNum > 1){
					pageNum--;
				}
				// The adapter is created on the first response. Later responses only notify it.
				if(adapter == null){
					adapter = new AllOrderAdapter();
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				swipeRefresh.setRefreshing(false);
				// Removing pending callbacks before posting keeps a single countdown chain.
				// Without the removal, each reload would add another chain and times would fall by
				// several units per second.
				if(isClearTime){
					handler.removeCallbacks(countdownTask);
					if(hasRemainingTime(remainTimes)){
						handler.post(countdownTask);
					}
				}
				return null;
			}
		}, AllOrderInfo.class);
	}

	/**
	 * Binds rows from orderItems and remainTimes by position. getView sets every view and listener
	 * on each call because ListView recycles row views.
	 */
	private class AllOrderAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			return orderItems.size();
		}
		
		@Override
		public Object getItem(int position) {
			return orderItems.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		Map<Integer, CountDownTimer> countdownTimers = new HashMap<Integer, CountDownTimer>();
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AllOrderViewHolder holder;
			// Child views are looked up only when a row is inflated and are kept in the tag for
			// recycled rows.
			if (convertView == null) { // 如果缓存为空  
				holder = new AllOrderViewHolder();
				convertView = View.inflate(AllOrderActivity.this, R.layout.order_new_list_adapter, null);
				holder.orderAgainBtn = (Button) convertView.findViewById(R.id.order_new_list_adapter_btn_orderagain);
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.order_new_list_adapter_ll);
				holder.shopNameText = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv_shopname);
				holder.deleteLayout = (FrameLayout) convertView.findViewById(R.id.order_new_list_adapter_btn_delete); 
				holder.divider = convertView.findViewById(R.id.order_new_list_adapter_view);
				holder.orderNumText = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv_order);
				holder.goodsListView = (ListView) convertView.findViewById(R.id.order_new_list_adapter_lv);
				holder.stepLayout = (FrameLayout) convertView.findViewById(R.id.order_new_list_adapter_framelayout);
				holder.stepView1 = convertView.findViewById(R.id.order_new_list_adapter_view1);
				holder.stepView2 = convertView.findViewById(R.id.order_new_list_adapter_view2);
				holder.stepView3 = convertView.findViewById(R.id.order_new_list_adapter_view3);
				holder.stepView4 = convertView.findViewById(R.id.order_new_list_adapter_view4);
				holder.stepIcon1 = (ImageView) convertView.findViewById(R.id.order_new_list_adapter_iv1);
				holder.stepIcon2 = (ImageView) convertView.findViewById(R.id.order_new_list_adapter_iv2);
				holder.stepIcon3 = (ImageView) convertView.findViewById(R.id.order_new_list_adapter_iv3);
				holder.stepIcon4 = (ImageView) convertView.findViewById(R.id.order_new_list_adapter_iv4);
				holder.stepIcon5 = (ImageView) convertView.findViewById(R.id.order_new_list_adapter_iv5);
				holder.stepText1 = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv1);
				holder.stepText2 = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv2);
				holder.stepText3 = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv3);
				holder.stepText4 = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv4);
				holder.stepText5 = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv5);
				holder.timeDivider = convertView.findViewById(R.id.order_new_list_adapter_time_view);
				holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.order_new_list_adapter_time_linearlayout);
				holder.timeText = (TextView) convertView.findViewById(R.id.order_new_list_adapter_time_tv);
				holder.totalText = (TextView) convertView.findViewById(R.id.order_new_list_adapter_tv_total);
				holder.whiteBtn = (Button) convertView.findViewById(R.id.order_new_list_adapter_btn_white);
				holder.orangeText = (TextView) convertView.findViewById(R.id.order_new_list_adapter_orange_text);
				holder.redBtn = (Button) convertView.findViewById(R.id.order_new_list_adapter_btn_red);
				holder.topDivider = convertView.findViewById(R.id.order_new_list_adapter_view_top);
				convertView.setTag(holder); // 缓存
			} else {
				holder = (AllOrderViewHolder) convertView.getTag();
			}
			// The else branch is needed because a recycled view may last have been drawn as row 0.
			if(position == 0){
				holder.topDivider.setVisibility(View.VISIBLE);
			}else{
				holder.topDivider.setVisibility(View.GONE);
			}
			// A new goods adapter is built on each bind, and the height helper runs after
			// setAdapter so it works on this order's goods.
			holder.goodsAdapter = new OrderNewGoodsListAdapter(AllOrderActivity.this, orderItems.get(position)); 
			holder.goodsListView.setAdapter(holder.goodsAdapter);
			ListViewUtil.setListViewHeight(holder.goodsListView);
			
			holder.shopNameText.setText(orderItems.get(position).getShopName());
			holder.orderNumText.setText(orderItems.get(position).getOrderNum());
			holder.totalText.setText("￥"+orderItems.get(position).getTotalPrice());
			// The lists hold the strip's views in left-to-right order, four dividers between five
			// icons and labels. setProgressSteps indexes them in parallel.
			List<View> dividers = new ArrayList<View>();
			dividers.add(holder.stepView1);
			dividers.add(holder.stepView2);
			dividers.add(holder.stepView3);
			dividers.add(holder.stepView4);
			List<ImageView> icons = new ArrayList<ImageView>();
			icons.add(holder.stepIcon1);
			icons.add(holder.stepIcon2);
			icons.add(holder.stepIcon3);
			icons.add(holder.stepIcon4);
			icons.add(holder.stepIcon5);
			List<TextView> texts = new ArrayList<TextView>();
			texts.add(holder.stepText1);
			texts.add(holder.stepText2);
			texts.add(holder.stepText3);
			texts.add(holder.stepText4);
			texts.add(holder.stepText5);
			
			
			int type = orderItems.get(position).getType();
			// 删除按钮的显示
			if(type == 5 || type == 6){
				holder.deleteLayout.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
			}else{
				holder.deleteLayout.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			}
			
			
			int btnShow = orderItems.get(position).getBtnShow();
			int btnFinishShow = orderItems.get(position).getBtnFinishShow();
			int ps = orderItems.get(position).getPs();

			int shopType = orderItems.get(position).getShopType();
			// These three shop types are the ones setProgressSteps has cases for.
			if(shopType == 2 || shopType == 3 || shopType == 5){
				holder.stepLayout.setVisibility(View.VISIBLE);
				setProgressSteps(dividers, icons, texts, btnShow, btnFinishShow, shopType, ps, orderItems.get(position).getType());
			}else{
				holder.stepLayout.setVisibility(View.GONE);
			}
			// The check below sets the same two views from remainTimes, so it decides what is
			// shown.
			if(orderItems.get(position).getRemainTime() <= 0){
				holder.timeLayout.setVisibility(View.GONE);
				holder.timeDivider.setVisibility(View.GONE);
			}else{
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.timeDivider.setVisibility(View.VISIBLE);
			}
			// Reads the ticking value for this position. It relies on remainTimes having a key for
			// every index in orderItems.
			if(remainTimes.get(position) <= 0){
				holder.timeLayout.setVisibility(View.GONE);
				holder.timeDivider.setVisibility(View.GONE);
			}else{
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.timeDivider.setVisibility(View.VISIBLE);
				// 剩余时间显示
				holder.timeText.setText(DensityUtil.formatRemainTime(remainTimes.get(position)));
			}
			
			// 显示白色按钮，橘色文字，红色按钮以及再来一单
			setOrderButtons(orderItems.get(position), holder.whiteBtn, holder.orangeText, holder.redBtn, ps, holder.orderAgainBtn);
			
			
			// Captured per bind. The listeners below are replaced on every bind, so a recycled row
			// acts on the order it currently shows.
			final String orderNum = orderItems.get(position).getOrderNum();
			holder.orderAgainBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApiClient.orderAgain(AllOrderActivity.this, orderNum, new ResponseCallback() {
						@Override
						public <T> T onResponse(T response) {
							// Switches MainActivity to tab 2 whenever a response arrives, without
							// checking its code.
							MainActivity.getInstance().selectTab(2);
							return null;
						}
					}, Response.class);
				}
			});
			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Started for a result, so RESULT_OK from the detail screen reloads the list
					// from page 1 in onActivityResult.
					startActivityForResult(new Intent(AllOrderActivity.this, OrderDetailActivity.class).putExtra("order_detail_orderid", orderNum), 0);
				}
			});
			holder.goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
					startActivityForResult(new Intent(AllOrderActivity.this, OrderDetailActivity.class).putExtra("order_detail_orderid", orderNum), 0);
				}
			});
			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a dialog result of 0 goes on to delete. Any other value closes without
					// a request.
					DialogUtils.showDialog(AllOrderActivity.this, "", "是否删除订单", "取消", "确认", false,  new ConfirmCallback() {
						@Override
						public void onResult(Object object) {
							int flag = (Integer) object;
							if(flag == 0){
								ApiClient.deleteOrder(AllOrderActivity.this, orderNum, new ResponseCallback() {
									@Override
									public <T> T onResponse(T response) {
										com.calmetra.model.Response res = (com.calmetra.model.Response) response;
										if(res.getCode() == 1){
											// Removes the row, then shifts later countdown values
											// down one index and drops the last key. For example,
											// with 4 rows and position 1 deleted, the values at 2
											// and 3 move to 1 and 2, and key 3 is removed.
											orderItems.remove(position);
											for(int i = position; i < orderItems.size(); i++){
												remainTimes.put(i, remainTimes.get(i + 1));
											}
											remainTimes.remove(orderItems.size());
											notifyDataSetChanged();
										}
										ToastUtil.show(res.getMsg());
										return null;
									}
								}, com.calmetra.model.Response.class);
							}
						}
					});
				}
			});
			
			return convertView;
		}

		/**
		 * Holds one row's child views so recycled rows skip findViewById. It also holds the nested
		 * goods adapter.
		 */
		private class AllOrderViewHolder {
			Button orderAgainBtn;				// 再来一单
			OrderNewGoodsListAdapter goodsAdapter; 		// 商品适配器
			LinearLayout contentLayout;
			TextView shopNameText;				// 商店名称
			FrameLayout deleteLayout;			// 删除订单
			View divider;
			TextView orderNumText;				// 订单号
			ListView goodsListView;
			
			FrameLayout stepLayout;
			View stepView1;
			View stepView2;
			View stepView3;
			View stepView4;
			ImageView stepIcon1;
			ImageView stepIcon2;
			ImageView stepIcon3;
			ImageView stepIcon4;
			ImageView stepIcon5;
			TextView stepText1;
			TextView stepText2;
			TextView stepText3;
			TextView stepText4;
			TextView stepText5;
			
			
			View timeDivider;
			LinearLayout timeLayout;
			TextView timeText;
			TextView totalText;
			Button whiteBtn;
			TextView orangeText;
			Button redBtn;
			View topDivider;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a full reload from page 1. Other results keep the list as it is.
		if(resultCode == Activity.RESULT_OK){
			pageNum = 1;
			orderItems.clear();
			remainTimes.clear();
			loadOrders(true);
		}
	}
	
	/**
	 * 设置白色按钮，橘色文字，红色按钮的内容以及再来一单
	 * 
	 * @param item 订单item数据
	 * 
	 * @param whiteBtn 白色按钮
	 * 
	 * @param orangeText 橘色文字
	 * 
	 * @param redBtn 红色按钮
	 * 
	 * @param ps 用来表示配送方式
	 * 
	 * @param orderAgainBtn 再来一单
	 * 
	 */
	private void setOrderButtons(final AllOrderItemInfo item, final Button whiteBtn, final TextView orangeText, final Button redBtn,
									 int ps, Button orderAgainBtn) {
		
		// Sets the white button, orange text and red button for the order type, then attaches
		// click handlers that choose their action by the label currently shown. The labels set
		// here and the strings compared in the handlers must match exactly.
		final int type = item.getType();
		final int shopType = item.getShopType();
		final String orderNum = item.getOrderNum();
		final int isReturn = item.getIsReturn();
		
		// Hidden first so recycled rows do not keep it. Only types 5 and 6 with shop type 2, 3 or
		// 5 turn it back on.
		orderAgainBtn.setVisibility(View.GONE);
		
		// Types not listed, such as 2 or 7, reach default, which leaves the three views untouched.
		switch (type) {
		case 0: // 待付款
			setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "支付");
			break;
		case 1:
			setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "");
			break;
		case 3: // 待使用
			setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "使用");
			break;
		case 4:
			if(isReturn == 1){
				setButtonTexts(whiteBtn, orangeText, redBtn, "申请退货","", "确认收货");
			}else{
				setButtonTexts(whiteBtn, orangeText, redBtn, "","", "确认收货");
			}			
			break;
		case 5:
			if(isReturn == 1){
				setButtonTexts(whiteBtn, orangeText, redBtn, "申请退货","", "");
			}else{
				setButtonTexts(whiteBtn, orangeText, redBtn, "","", "");
			}			
			if(shopType == 2 || shopType == 3 || shopType == 5){
				orderAgainBtn.setVisibility(View.VISIBLE);
			}else{
				orderAgainBtn.setVisibility(View.GONE);
			}
			break;
		case 6:
			setButtonTexts(whiteBtn, orangeText, redBtn, "","", "");
			if(shopType == 2 || shopType == 3 || shopType == 5){
				orderAgainBtn.setVisibility(View.VISIBLE);
			}else{
				orderAgainBtn.setVisibility(View.GONE);
			}
			break;
		case 8:
			setButtonTexts(whiteBtn, orangeText, redBtn, "","退货中", "");
			break;
		case 9:
			setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "");
			break;
		case 10:
			// With no confirm date, shop type 3 gets a red button labelled by ps: 0 gives 确认订单 and
			// any other value gives 确认派送. Both labels lead to confirmOrder in the red handler.
			if(item.getUser_confirm_date() == null || item.getUser_confirm_date().equals("")){
				if(shopType == 3){
					if(ps == 0){
						setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "确认订单");
					}else{
						setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "确认派送");
					}
				}else{
					setButtonTexts(whiteBtn, orangeText, redBtn, "","", "");
				}
			}else{
				if(shopType == 3){
					setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "");
				}else{
					setButtonTexts(whiteBtn, orangeText, redBtn, "","", "");
				}
			}
			break;
		case 11:
			// Shop type 5 offers only 签收. Other shop types add 取消订单 when ps is not 0, and that
			// label is cancelled through cancelDeliveryOrder.
			if(shopType == 5){
				setButtonTexts(whiteBtn, orangeText, redBtn, "","", "签收");
			}else{
				if(ps == 0){
					setButtonTexts(whiteBtn, orangeText, redBtn, "","", "签收");
				}else{
					setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "签收");
				}
			}
			break;
		case 12: // 充值中
			setButtonTexts(whiteBtn, orangeText, redBtn, "", "充值中","");
			break;
		case 13:
			setButtonTexts(whiteBtn, orangeText, redBtn, "取消订单","", "");
			break;
		default:
			break;
		}
		
		// The handler reads the trimmed label at click time, so it follows whatever setButtonTexts
		// last wrote to this recycled button.
		whiteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(whiteBtn.getText().toString().trim().equals("取消订单")){
					String cancelMsg = item.getCancelMsg();
					// Type 11 cancels through cancelDeliveryOrder and every other type through
					// cancelOrder. Both confirm with cancelMsg first and only go on when the
					// dialog returns 0.
					if(type == 11){ // 取消订单
						DialogUtils.showDialog(AllOrderActivity.this, "", cancelMsg, "取消", "确认", false, new ConfirmCallback() {
							@Override
							public void onResult(Object object) {
								int flag = (Integer) object;
								if(flag == 0){
									ApiClient.cancelDeliveryOrder(AllOrderActivity.this, orderNum, new ResponseCallback() {
										@Override
										public <T> T onResponse(T response) {
											com.calmetra.model.Response res = (com.calmetra.model.Response) response;
											if(res.getCode() == 1){
												// On success the list restarts from page 1. The
												// server's message is toasted whether or not the
												// call succeeded.
												orderItems.clear();
												pageNum=1;
												remainTimes.clear();
												loadOrders(true);
											}
											ToastUtil.show(res.getMsg());
											return null;
										}
									}, com.calmetra.model.Response.class);
								}
							}
						});
					}else{
						DialogUtils.showDialog(AllOrderActivity.this, "", cancelMsg, "取消", "确认", false, new ConfirmCallback() {
							@Override
							public void onResult(Object object) {
								int flag = (Integer) object;
								if(flag == 0){
									ApiClient.cancelOrder(AllOrderActivity.this, orderNum, new ResponseCallback() {
										@Override
										public <T> T onResponse(T response) {
											com.calmetra.model.Response res = (com.calmetra.model.Response) response;
											if(res.getCode() == 1){
												orderItems.clear();
												pageNum=1;
												remainTimes.clear();
												loadOrders(true);
											}
											ToastUtil.show(res.getMsg());
											return null;
										}
									}, com.calmetra.model.Response.class);
								}
							}
						});
					}
				}else if(whiteBtn.getText().toString().trim().equals("申请退货")){
					// Builds an OrderInfo from the row's total, order number and sid. It is
					// started for a result, so RESULT_OK reloads the list.
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setTotal(item.getTotalPrice());
					orderInfo.setOrderId(item.getOrderNum());
					orderInfo.setSid(item.getSid());
					Intent intent = new Intent(AllOrderActivity.this,ReturnOrderActivity.class);
					intent.putExtra("return_order_info", orderInfo);
					startActivityForResult(intent, 0);
				}
			}
		});
		
		redBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dispatches on the trimmed red label. Each label comes from a specific order type
				// in the switch above.
				String text = redBtn.getText().toString().trim();
				if(text.equals("支付")){
					Intent intent = new Intent(AllOrderActivity.this, JointPayActivity.class);
					intent.putExtra("joint_order_id", orderNum);
					// 支付 is set only for type 0, so joint_type is always sent as "0".
					intent.putExtra("joint_type", type+"");
					startActivity(intent);
				}else if(text.equals("使用")){
					// 使用 appears only for type 3. The scanner screen receives the order number
					// under orderId.
					Intent intent = new Intent(AllOrderActivity.this, CaptureActivity.class);
					intent.putExtra("orderId", orderNum);
					startActivity(intent);
				}else if(text.equals("确认派送") || text.equals("确认订单")){
					ApiClient.confirmOrder(AllOrderActivity.this, orderNum, new ResponseCallback() {
						@Override
						public <T> T onResponse(T response) {
							com.calmetra.model.Response res = (com.calmetra.model.Response) response;
							if(res.getCode() == 1){
								orderItems.clear();
								pageNum=1;
								remainTimes.clear();
								loadOrders(true);
							}
							ToastUtil.show(res.getMsg());
							return null;
						}
					}, com.calmetra.model.Response.class);
				}else if(text.equals("确认收货")){
					ApiClient.confirmReceipt(AllOrderActivity.this, orderNum, new ResponseCallback() {
						@Override
						public <T> T onResponse(T response) {
							com.calmetra.model.Response res = (com.calmetra.model.Response) response;
							if(res.getCode() == 1){
								orderItems.clear();
								pageNum=1;
								remainTimes.clear();
								loadOrders(true);
							}
							ToastUtil.show(res.getMsg());
							return null;
						}
					}, com.calmetra.model.Response.class);
				}else if(text.equals("签收")){
					// 签收 is set only for type 11. Shop type 5 signs through its own endpoint, and
					// other shop types use signOrder.
					if(shopType == 5){
						ApiClient.signShopTypeFiveOrder(AllOrderActivity.this, orderNum, new ResponseCallback() {
							@Override
							public <T> T onResponse(T response) {
								com.calmetra.model.Response res = (com.calmetra.model.Response) response;
								if(res.getCode() == 1){
									orderItems.clear();
									pageNum=1;
									remainTimes.clear();
									loadOrders(true);
								}
								ToastUtil.show(res.getMsg());
								return null;
							}
						}, com.calmetra.model.Response.class);
					}else{
						ApiClient.signOrder(AllOrderActivity.this, orderNum, new ResponseCallback() {
							@Override
							public <T> T onResponse(T response) {
								com.calmetra.model.Response res = (com.calmetra.model.Response) response;
								if(res.getCode() == 1){
									orderItems.clear();
									pageNum=1;
									remainTimes.clear();
									loadOrders(true);
								}
								ToastUtil.show(res.getMsg());
								return null;
							}
						}, com.calmetra.model.Response.class);
					}
				}
			}
		});
	}
	
	/**
	 * 设置白色按钮，橘色文字，红色按钮三个按钮中的文字，文字为空时隐藏
	 * 
	 * @param b1 白色按钮
	 * 
	 * @param t1 橘色文字
	 * 
	 * @param b2 红色按钮
	 * 
	 * @param text1 白色按钮的文字
	 * 
	 * @param text2 橘色文字的内容
	 * 
	 * @param text3 红色按钮的文字
	 */
	private void setButtonTexts(Button b1, TextView t1, Button b2, String text1, String text2, String text3){
		// 白色按钮
		if(!text1.equals("")){
			// An empty label hides its view. A non-empty label shows the view and sets its text.
			// Each view is set either way, so recycled rows are fully reset.
			b1.setVisibility(View.VISIBLE);
			b1.setText(text1);
		}else{
			b1.setVisibility(View.GONE);
		}
		// 橘色文字
		if(!text2.equals("")){
			t1.setVisibility(View.VISIBLE);
			t1.setText(text2);
		}else{
			t1.setVisibility(View.GONE);
		}
		// 红色按钮
		if(!text3.equals("")){
			b2.setVisibility(View.VISIBLE);
			b2.setText(text3);
		}else{
			b2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * 设置流程进度
	 * 
	 * @param dividers	 分割线集合
	 * 
	 * @param icons		 图标集合
	 * 
	 * @param texts		 文字集合
	 * 
	 * @param btnShow	 高亮的步骤数
	 * 
	 * @param btnFinishShow	 完成或者拒绝收货的标志
	 * 
	 * @param shopType	 商店类型
	 * @param ps 配送方式
	 * @param type 订单状态 
	 */
	private void setProgressSteps(List<View> dividers, List<ImageView> icons, List<TextView> texts,int btnShow, int btnFinishShow, int shopType, int ps, int type) {
		// Each flow is five icons with default and highlighted drawables plus five labels.
		// shopType 2 uses Zero. shopType 3 uses One when ps is 1 and Four otherwise. shopType 5
		// uses Two for type 13, otherwise Three when ps is 1 and Four when it is not.
		int[] defaultResIdsZero = new int[] { 
				R.drawable.create_order_default,
				R.drawable.out_shop_default, 
				R.drawable.give_person_default, 
				R.drawable.send_order_default,
				R.drawable.finish_default };
		int[] highResIdsZero = new int[] {
				R.drawable.create_order_high, 
				R.drawable.out_shop_high, 
				R.drawable.give_person_high, 
				R.drawable.send_order_high,
				R.drawable.finish_high };
		String[] defaultTextsZero = { "订单生成", "出库", "分配快递员", "配送中", "配送完成" };
		
		int[] defaultResIdsOne = new int[] { 
				R.drawable.alreay_pay_default,
				R.drawable.shop_order_default, 
				R.drawable.confirm_order_default, 
				R.drawable.send_order_default,
				R.drawable.finish_default };
		int[] highResIdsOne = new int[] {
				R.drawable.alreay_pay, 
				R.drawable.shop_order, 
				R.drawable.confirm_order, 
				R.drawable.send_order_high,
				R.drawable.finish_high };
		String[] defaultTextsOne = { "已付款", "超市接单", "确认订单", "配送", "配送完成" };
		
		int[] defaultResIdsTwo = new int[] { 
				R.drawable.alreay_pay_default,
				R.drawable.shop_ph_default, 
				R.drawable.confirm_order_default, 
				R.drawable.send_order_default,
				R.drawable.finish_default };
		int[] highResIdsTwo = new int[] {
				R.drawable.alreay_pay, 
				R.drawable.shop_ph, 
				R.drawable.confirm_order, 
				R.drawable.send_order_high,
				R.drawable.finish_high };
		String[] defaultTextsTwo = { "已付款", "配货", "确认订单", "延时配送中", "配送完成" };
		
		int[] defaultResIdsThree = new int[] { 
				R.drawable.alreay_pay_default,
				R.drawable.shop_ph_default,
				R.drawable.confirm_order_default,
				R.drawable.send_order_default,
				R.drawable.finish_default };
		int[] highResIdsThree = new int[] { 
				R.drawable.alreay_pay, 
				R.drawable.shop_ph,
				R.drawable.confirm_order,
				R.drawable.send_order_high,
				R.drawable.finish_high };
		String[] defaultTextsThree = new String[] { "已付款", "配货", "确认订单", "配送", "配送完成" };
		
		int[] defaultResIdsFour = new int[] { 
				R.drawable.alreay_pay_default, 
				R.drawable.shop_order_default, 
				R.drawable.confirm_order_default, 
				R.drawable.self_get_default, 
				R.drawable.finish_default };
		int[] highResIdsFour = new int[] {
				R.drawable.alreay_pay, 
				R.drawable.shop_order, 
				R.drawable.confirm_order,
				R.drawable.self_get_high,
				R.drawable.finish_high };
		String[] defaultTextsFour = { "已付款", "超市接单", "确认订单", "自提", "配送完成" };
		
		// Replace the last step when btnShow is 5. btnFinishShow must be 1 to 3. For example, 2
		// selects rejection_high and 拒收.
		int[] resIds = new int[]{R.drawable.finish_high, R.drawable.rejection_high, R.drawable.exception_high};
		String[] finishTexts = new String[]{"配送完成", "拒收", "货物异常"};
		// Restores each label's colour from the layout, kept in its tag on first use.
		for(TextView text : texts){
			// Must run before the switch. The type 13 branches overwrite label colours, so a
			// recycled row would otherwise keep the red and grey.
			if(text.getTag() == null){
				text.setTag(text.getTextColors());
			}
			text.setTextColor((ColorStateList) text.getTag());
		}
		switch (shopType) {
		case 2:
			// Every branch paints all five steps in their default state first, then highlights the
			// first btnShow icons. Divider i turns high only when i < btnShow - 1. For example,
			// btnShow 3 highlights icons 0 to 2 and dividers 0 and 1. A btnShow above 5 would
			// index past the five icons.
			for (int i = 0; i < icons.size(); i++) {
				icons.get(i).setBackgroundResource(defaultResIdsZero[i]);
				texts.get(i).setText(defaultTextsZero[i]);
				if(i != icons.size()-1){
					dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_default_color);
				}
			}
			for(int i = 0; i < btnShow; i++){
				icons.get(i).setBackgroundResource(highResIdsZero[i]);
				if(btnShow - 1 > i){
					dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_high_color);
				}
			}
			break;
		case 3:
			if(ps == 1){
				for (int i = 0; i < icons.size(); i++) {
					icons.get(i).setBackgroundResource(defaultResIdsOne[i]);
					texts.get(i).setText(defaultTextsOne[i]);
					if(i != icons.size()-1){
						dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_default_color);
					}
				}
				for(int i = 0; i < btnShow; i++){
					icons.get(i).setBackgroundResource(highResIdsOne[i]);
					if(btnShow - 1 > i){
						dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_high_color);
					}
				}
			}else{
				for (int i = 0; i < icons.size(); i++) {
					icons.get(i).setBackgroundResource(defaultResIdsFour[i]);
					texts.get(i).setText(defaultTextsFour[i]);
					if(i != icons.size()-1){
						dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_default_color);
					}
				}
				for(int i = 0; i < btnShow; i++){
					icons.get(i).setBackgroundResource(highResIdsFour[i]);
					if(btnShow - 1 > i){
						dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_high_color);
					}
				}
			}
			break;
		case 5:
			if(ps == 1){ // 送货上门
				if(type==13){
					for (int i = 0; i < icons.size(); i++) {
						icons.get(i).setBackgroundResource(defaultResIdsTwo[i]);
						texts.get(i).setText(defaultTextsTwo[i]);
						if(i != icons.size()-1){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_default_color);
						}
						// Only the type 13 branches change text colours from the layout's. Here the fourth label is
						// drawn in red and the others in grey.
						if(i==3){
							texts.get(i).setTextColor(Color.parseColor("#ec4846"));
						}else{
							texts.get(i).setTextColor(Color.parseColor("#5c5c5c"));
						}
					}
					for(int i = 0; i < btnShow; i++){
						icons.get(i).setBackgroundResource(highResIdsTwo[i]);
						if(btnShow - 1 > i){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_high_color);
						}
					}
					
				}else{
					for (int i = 0; i < icons.size(); i++) {
						icons.get(i).setBackgroundResource(defaultResIdsThree[i]);
						texts.get(i).setText(defaultTextsThree[i]);
						if(i != icons.size()-1){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_default_color);
						}
					}
					for(int i = 0; i < btnShow; i++){
						icons.get(i).setBackgroundResource(highResIdsThree[i]);
						if(btnShow - 1 > i){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_high_color);
						}
					}
				}
			}else{
				if(type==13){
					for (int i = 0; i < icons.size(); i++) {
						icons.get(i).setBackgroundResource(defaultResIdsTwo[i]);
						texts.get(i).setText(defaultTextsTwo[i]);
						if(i != icons.size()-1){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_default_color);
						}
						if(i==3){
							texts.get(i).setTextColor(Color.parseColor("#ec4846"));
						}else{
							texts.get(i).setTextColor(Color.parseColor("#5c5c5c"));
						}
					}
					for(int i = 0; i < btnShow; i++){
						icons.get(i).setBackgroundResource(highResIdsTwo[i]);
						if(btnShow - 1 > i){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_high_color);
						}
					}
					
				}else{
					for (int i = 0; i < icons.size(); i++) {
						icons.get(i).setBackgroundResource(defaultResIdsFour[i]);
						texts.get(i).setText(defaultTextsFour[i]);
						if(i != icons.size()-1){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_default_color);
						}
					}
					for(int i = 0; i < btnShow; i++){
						icons.get(i).setBackgroundResource(highResIdsFour[i]);
						if(btnShow - 1 > i){
							dividers.get(i).setBackgroundResource(R.color.all_order_logisitics_high_color);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		
		// The last step's icon and label come from btnFinishShow only once every step is
		// highlighted, and this overrides whichever flow the switch drew.
		if(btnShow == 5){
			icons.get(icons.size() - 1).setBackgroundResource(resIds[btnFinishShow-1]);
			texts.get(texts.size() - 1).setText(finishTexts[btnFinishShow-1]);
		}
	}
	
	/**
	 * Returns true when any value for keys 0 to size-1 is above zero, and false for an empty map.
	 * It assumes the keys run contiguously from 0.
	 */
	private boolean hasRemainingTime(Map<Integer, Long> remainTimes){
		boolean flag = false;
		for(int i = 0; i < remainTimes.size(); i++){
			if(remainTimes.get(i) > 0){
				flag = true;
			}
		}
		
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up its views and starts the first
		// load.
		setContentView(R.layout.all_order_new_layout);
		setTitleText("全部订单");
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so the countdown stops once the screen is destroyed.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

	
	/***** 倒计时 *****/
	Handler handler = new Handler();
	/**
	 * Reschedules itself first so it ticks again one second later. Each value at or above 0 drops
	 * by 1, so a value comes to rest at -1, and rows hide their timer at 0 or below. Once started,
	 * the chain keeps running until a fresh load or onDestroy removes it.
	 */
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(countdownTask, 1000L); 
			for(int i = 0; i < remainTimes.size(); i++){
				if(remainTimes.get(i) >= 0){
					remainTimes.put(i, remainTimes.get(i) - 1L);
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onLoadMore() {
		// Another page is requested only while fewer rows are loaded than the server's total. For
		// example, with a total of 25 and 20 rows loaded, pageNum rises by one and
		// loadOrders(false) appends without restarting the countdown. Otherwise no request is made
		// and completeRefreshView is called on the list.
		if(orderItems.size() < totalCount){
			pageNum++;
			loadOrders(false);
		}else{
			listView.completeRefreshView();
		}
	}
}
