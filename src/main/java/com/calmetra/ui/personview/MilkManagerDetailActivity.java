/*
 * Shows one milk delivery order. Receiver details come from the list item passed in, and the name,
 * number, period, total, goods and history are loaded from the server by order id. The bottom
 * buttons lead on to changing the product category in a web page, to the delivery-delay screen, or
 * to deleting the order. Which buttons show depends on a deletion flag from the server reply and a
 * check flag from the passed item. Two inner adapters render the goods and history lists from the
 * reply.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.util.ListViewUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.MilkHistoryInfo;
import com.calmetra.model.MilkManagerDetailInfo;
import com.calmetra.model.MilkManagerListItemGoodInfo;
import com.calmetra.model.MilkManagerListItemInfo;
import com.calmetra.model.MilkTimeList;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;

import java.util.List;

public class MilkManagerDetailActivity extends ToolBarActivity implements
		View.OnClickListener {
	private String orderId;
	private TextView nameTv;
	private TextView orderIdTv;
	private ListView goodsListView;
	private TextView dateTv;
	private TextView totalTv;
	private ListView historyListView;
	private Button changeCategoryBtn;
	private Button delayBtn;
	private Button deleteBtn;
	/**
	 * Parcelable list entry from the calling screen; it supplies the receiver details, the
	 * change-category URL and the check flag, and must be non-null because initViews reads it at
	 * once.
	 */
	private MilkManagerListItemInfo listItemInfo;
	private RelativeLayout bottomLayout;
	private TextView receiverNameTv;
	private TextView phoneTv;
	private TextView addressTv;

	/**
	 * Looks up all views and fills the receiver block from listItemInfo straight away, then starts
	 * the detail request that fills the rest asynchronously.
	 */
	private void initViews() {
		changeCategoryBtn = (Button) findViewById(R.id.milk_manager_detail_change_category_btn);
		delayBtn = (Button) findViewById(R.id.milk_manager_detail_delay_btn);
		deleteBtn = (Button) findViewById(R.id.milk_manager_detail_del_btn);

		nameTv = (TextView) findViewById(R.id.milk_manager_detail_adapter_name);
		orderIdTv = (TextView) findViewById(R.id.milk_manager_detail_adapter_order_id);
		goodsListView = (ListView) findViewById(R.id.milk_manager_detail_adapter_listview);
		dateTv = (TextView) findViewById(R.id.milk_manager_detail_adapter_date_tv);
		totalTv = (TextView) findViewById(R.id.milk_manager_detail_adapter_total_tv);
		historyListView = (ListView) findViewById(R.id.milk_manager_detail_adapter_history_listview);
		bottomLayout = (RelativeLayout) findViewById(R.id.milk_manager_detail_adapter_bottom);

		receiverNameTv = (TextView) findViewById(R.id.milk_manager_detail_adapter_tv_name);
		phoneTv = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_phone);
		addressTv = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_address);

		receiverNameTv.setText(listItemInfo.getGetname());
		phoneTv.setText(listItemInfo.getGetphone());
		addressTv.setText(listItemInfo.getAddress());
		addressTv.setVisibility(View.VISIBLE);

		changeCategoryBtn.setOnClickListener(this);
		delayBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);

		loadDetail();
	}

	private void loadDetail() {
		ApiClient.getMilkManagerDetail(this, orderId, new ResponseCallback() {
			@Override
			public <T> T onResponse(T result) {
				MilkManagerDetailInfo info = (MilkManagerDetailInfo) result;
				if (info.getCode() == 1) {
					nameTv.setText(info.getName());
					orderIdTv.setText(info.getOrderId());
					String beginDate = info.getBegin_date();
					String endDate = info.getEnd_date();

					// Each hyphen in the server dates becomes a dot and the two dates are joined
					// with " 至 ", so "a-b-c" and "d-e-f" give "a.b.c 至 d.e.f".
					String date = beginDate.replace("-", ".") + " 至 "
							+ endDate.replace("-", ".");
					dateTv.setText(date);
					totalTv.setText("￥" + info.getTotal());
					goodsListView
							.setAdapter(new GoodsAdapter(info.getGoodsList()));
					// Runs only after setAdapter, because the list's rows come from the adapter
					// just set; the history list below is handled the same way.
					ListViewUtil.setListViewHeight(goodsListView);
					historyListView
							.setAdapter(new HistoryAdapter(info.getHistoryList()));
					ListViewUtil.setListViewHeight(historyListView);
					// For a deleted order (is_del "1") the delete button is shown and the other
					// two are hidden. Otherwise an is_check of "0" hides the whole bottom bar, and
					// any other value shows it without the delete button. Note that is_del comes
					// from the reply, but is_check comes from listItemInfo.
					if (info.getIs_del().equals("1")) {
						deleteBtn.setVisibility(View.VISIBLE);
						changeCategoryBtn.setVisibility(View.GONE);
						delayBtn.setVisibility(View.GONE);
					} else if (listItemInfo.getIs_check().equals("0")) {
						bottomLayout.setVisibility(View.GONE);
						deleteBtn.setVisibility(View.GONE);
					} else {
						bottomLayout.setVisibility(View.VISIBLE);
						deleteBtn.setVisibility(View.GONE);
					}
				} else {
					// A failing reply only shows its message, and the views keep their layout
					// contents.
					ToastUtils.show(info.getMsg());
				}
				return null;
			}
		}, MilkManagerDetailInfo.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.milk_manager_detail_change_category_btn:
			// An empty change URL stops here with a notice dialog instead of opening the web page.
			if (listItemInfo.getChangeUrl().equals("")) {
				DialogHelper.showDialog(this, "提示", "需提前两日进行延时配送", "确定", "",
						false, null);
				return;
			}

			Intent changeCategoryIntent = new Intent(this,
					CommonWebViewActivity.class);
			changeCategoryIntent.putExtra("webview_title", "更换品类");
			changeCategoryIntent.putExtra("milk_info", listItemInfo);
			changeCategoryIntent.putExtra("webview_url",
					listItemInfo.getChangeUrl());
			startActivity(changeCategoryIntent);
			break;
		case R.id.milk_manager_detail_delay_btn:
			// The request uses an empty date and type "1". On success the reply becomes the delay
			// screen's start-picker data, so that screen makes no request of its own for it.
			ApiClient.requestMilkTimeList(this, orderId, "", "1", new ResponseCallback() {
				@Override
				public <T> T onResponse(T result) {
					MilkTimeList info = (MilkTimeList) result;
					if (info.getCode() == 1) {
						Intent intent = new Intent(
								MilkManagerDetailActivity.this,
								MilkManagerDelayActivity.class);
						intent.putExtra("milk_manager_order_id", orderId);
						intent.putExtra("milk_manager_time_info", info);
						startActivity(intent);
					} else {
						DialogHelper.showDialog(MilkManagerDetailActivity.this, "提示",
								"需提前两日进行延时配送", "确定", "", false, null);
					}
					return null;
				}
			}, MilkTimeList.class);
			break;
		case R.id.milk_manager_detail_del_btn:
			DialogHelper.showDialog(this, "", "是否确认删除订单？", "取消", "确定", false,
					new ConfirmCallback() {
						@Override
						public void onConfirm(Object tag) {
							// Only a tag of 0 from the dialog sends the delete request; any other
							// tag does nothing.
							if ((Integer) tag == 0) {
								ApiClient.deleteMilkOrder(MilkManagerDetailActivity.this,
										orderId, new ResponseCallback() {

											@Override
											public <T> T onResponse(T result) {
												Response response = (Response) result;
												if (response.getCode() == 1) {
													// RESULT_OK is set before finish, so the starting
													// activity receives it with the result.
													setResult(RESULT_OK);
													MilkManagerDetailActivity.this.finish();
												}
												// The message is shown on success and failure alike.
												ToastUtils.show(response.getMsg());
												return null;
											}
										}, Response.class);
							}
						}
					});
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initViews, which uses listItemInfo directly and orderId
		// through loadDetail.
		orderId = getIntent().getStringExtra("milk_manager_detail_order_id");
		listItemInfo = getIntent().getParcelableExtra(
				"milk_manager_detail_info");
		setContentView(R.layout.milk_manager_detail_layout);
		setTitleText("订单详情");
		initViews();
	}

	/**
	 * Shows one line per history entry: the date followed by ": ", then its content.
	 */
	private class HistoryAdapter extends BaseAdapter {
		private List<MilkHistoryInfo> historyList;

		public HistoryAdapter(List<MilkHistoryInfo> info) {
			historyList = info;
		}

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; both texts are set on every call, so stale values
			// from its previous position are overwritten.
			if (convertView == null) {
				convertView = View.inflate(MilkManagerDetailActivity.this,
						R.layout.milk_manager_history_adapter_item_layout, null);
			}
			TextView date = (TextView) convertView
					.findViewById(R.id.milk_manager_history_date);
			TextView contents = (TextView) convertView
					.findViewById(R.id.milk_manager_history_describe);
			date.setText(historyList.get(position).getDate() + ": ");
			contents.setText(historyList.get(position).getContent());
			return convertView;
		}
	}

	/**
	 * Shows one row per product with its image, name, spec, daily quantity and unit price.
	 */
	private class GoodsAdapter extends BaseAdapter {
		private List<MilkManagerListItemGoodInfo> goodsList;

		public GoodsAdapter(List<MilkManagerListItemGoodInfo> info) {
			goodsList = info;
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MilkManagerDetailActivity.this,
						R.layout.milk_manager_adapter_item_layout, null);
			}
			ImageView image = (ImageView) convertView
					.findViewById(R.id.milk_manager_adapter_item_iv);
			TextView goodsName = (TextView) convertView
					.findViewById(R.id.milk_manager_adapter_item_name);
			TextView goodsSpec = (TextView) convertView
					.findViewById(R.id.milk_manager_adapter_item_spec);
			TextView goodsNum = (TextView) convertView
					.findViewById(R.id.milk_manager_adapter_item_num);
			TextView goodsPrice = (TextView) convertView
					.findViewById(R.id.milk_manager_adapter_item_price);
			View view = convertView
					.findViewById(R.id.milk_manager_adpater_item_view);

			ImageLoader.displayImage(goodsList.get(position).getUrl(), image);
			goodsName.setText(goodsList.get(position).getGoodsName());
			goodsSpec.setText(goodsList.get(position).getSpec());
			// The suffixes mark the number as bottles per day and the price as yuan per bottle.
			goodsNum.setText(goodsList.get(position).getNum() + "瓶/日");
			goodsPrice.setText(goodsList.get(position).getPrice() + "元/瓶");

			// the divider is hidden after the last item
			if (position == goodsList.size() - 1) {
				// Both branches set the visibility, because a recycled row may still carry the
				// hidden divider from a former last position.
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}
}
