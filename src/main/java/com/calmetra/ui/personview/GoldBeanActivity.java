/*
 * Shows a paged list of gold bean records. Each request fetches one page and appends it to
 * kingdItems, which the inner adapter reads directly. The first response creates and attaches the
 * adapter, and later responses only notify it. onLoadMore asks for the next page while fewer items
 * are held than the server total from the last successful response; otherwise it ends the list's
 * loading view.
 */
package com.calmetra.ui.personview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.model.KingDInfo;
import com.calmetra.model.KingDList;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.ImageLoader;
import com.calmetra.widget.AnimListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 金豆
 */
public class GoldBeanActivity extends ToolBarActivity implements OnLoadMoreListener{

	/**
	 * Grows across pages and is never cleared, so it holds every page loaded so far.
	 */
	private List<KingDList> kingdItems = new ArrayList<KingDList>();
	private GoldBeanAdapter adapter;

	// 界面标记
	private int page = 1;
	/**
	 * Total reported by the server. It stays 0 until a success, so if the first page fails,
	 * onLoadMore stops at once (0 < 0 is false).
	 */
	private int totalCount = 0;
	
	private AnimListView listView;

	/**
	 * 加载第一页
	 */
	private void initViews() {
		listView = (AnimListView) findViewById(R.id.gold_bean_list_layout_lv);
		TextView emptyView = (TextView) findViewById(R.id.gold_bean_list_layout_empty_tv);
		listView.setEmptyView(emptyView);
		listView.setOnLoadMoreListener(this);
		loadPage();
	}

	private void loadPage() {
		ApiClient.getGoldBeanList(this, page + "",
				new ResponseCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public <T> T onResponse(T data) {
						KingDInfo oj = (KingDInfo) data;

						// Non-success responses add nothing but still fall through to the adapter
						// step below.
						if (oj.getCode() == 1) {
							totalCount = oj.getCnt();
							for (KingDList item : oj.getList()) {
								kingdItems.add(item);
							}
						}

						// The adapter is created on the first response, whatever its code.
						if (adapter == null) {
							adapter = new GoldBeanAdapter();
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						return null;
					}

				}, KingDInfo.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_bean_layout);
		setTitleText("金豆详情");
		initViews();
	}

	private class GoldBeanAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return kingdItems.size();
		}

		@Override
		public Object getItem(int position) {
			return kingdItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only new rows inflate the layout and cache their child views in the tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(GoldBeanActivity.this,
						R.layout.kingd_list_adapter_layout, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.kingd_list_adapter_iv);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.kingd_list_adapter_title);
				holder.reasonView = (TextView) convertView
						.findViewById(R.id.kingd_list_adapter_reason);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.kingd_list_adapter_money);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.kingd_list_adapter_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(kingdItems.get(position).getOrderId());
			// Amounts arrive as strings. A leading minus keeps the text and uses the first colour;
			// anything else gets a plus sign and the second colour, e.g. "5" shows as "+5".
			if (kingdItems.get(position).getNum().startsWith("-")) {
				holder.moneyView.setText(kingdItems.get(position).getNum());
				holder.moneyView.setTextColor(Color.parseColor("#FA3E3E"));
			}else {
				holder.moneyView.setText("+" + kingdItems.get(position).getNum());
				holder.moneyView.setTextColor(Color.parseColor("#74ba3e"));
			}
			holder.timeView
					.setText(kingdItems.get(position).getCreate_date());
			holder.reasonView.setText(kingdItems.get(position).getInfo());
			ImageLoader.displayImage(kingdItems.get(position).getUrl(), holder.iconView);
			return convertView;
		}

		public class ViewHolder {
			ImageView iconView;
			TextView titleView;
			TextView reasonView;
			TextView moneyView;
			TextView timeView;
		}
	}

	@Override
	public void onLoadMore() {
		// E.g. with totalCount 25 and 20 items held, page goes up by one and loads; once 25 are
		// held, the refresh view is completed instead.
		if (kingdItems.size() < totalCount) {
			page++;
			loadPage();
		} else {
			listView.completeRefreshView();
		}
	}
}
