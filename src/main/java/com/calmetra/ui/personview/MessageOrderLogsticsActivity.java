/*
 * Shows a paged list of order logistics messages of the type named in the launching intent, and
 * opens the order detail screen for a tapped row. onCreate reads the title and type, then initView
 * wires the list and sends the first request. Each response appends its rows to the shared items
 * list, and onLoadMore asks for the next page only while fewer rows are held than the server's
 * total. The adapter reads items directly, so it is created on the first response and only
 * notified after that.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.model.MessageNewOrderLogisticsInfo;
import com.calmetra.model.MessageNewOrderLogisticsItem;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.AnimListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流消息Activity
 */
public class MessageOrderLogsticsActivity extends ToolBarActivity implements OnLoadMoreListener {
    /**
     * ListView
     */
    private AnimListView listView;
    /**
     * 数据Item
     */
    private List<MessageNewOrderLogisticsItem> items = new ArrayList<MessageNewOrderLogisticsItem>();
    /**
     * 总条数
     */
    private int total = 0;
    /**
     * 当前页
     */
    private int page = 1;
    /**
     * 数据适配器
     */
    private LogisticsAdapter adapter;
    /**
     * 标题
     */
    private String title;
    /**
     * 种类
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_order_logistics_layout);
        // Both values come from the launching intent; a missing type falls back to 0 and is sent
        // to the server as "0".
        title = getIntent().getStringExtra("message_order_logistics_title");
        type = getIntent().getIntExtra("message_order_logistics_type", 0);
        setTitleText(title);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        listView = (AnimListView) findViewById(R.id.message_order_logistics_layout_lv);
        TextView emptyText = (TextView) findViewById(R.id.message_order_logistics_layout_tv);
        // Registering the empty text lets the list show it while items holds no rows.
        listView.setEmptyView(emptyText);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes items directly, so it relies on adapter rows
                // matching items one to one.
                startActivity(new Intent(MessageOrderLogsticsActivity.this, OrderDetailActivity.class).putExtra("order_detail_orderid", items.get(i).getOrderId()));

            }
        });
        loadData();
    }

    /**
     * 加载数据接口回调
     */
    private void loadData() {
        // Type and page go to the API as strings; page starts at 1 and is raised by onLoadMore
        // before each further call.
        ApiClient.getOrderLogisticsMessages(MessageOrderLogsticsActivity.this, type + "", page + "", new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                MessageNewOrderLogisticsInfo response = (MessageNewOrderLogisticsInfo) data;
                // Only a code of 1 counts as success; cnt is the server's total, which onLoadMore
                // compares with the number of rows already held.
                if (response.getCode() == 1) {
                    total = response.getCnt();

                    if (response.getList() != null) {
                        for (MessageNewOrderLogisticsItem item : response.getList()) {
                            items.add(item);
                        }
                    }

                } else if (page > 1) {
                    // Stepping back on failure makes the next load-more ask for the same page
                    // again, e.g. a failed page 3 leaves page at 2, and the retry requests 3; page
                    // 1 is never lowered.
                    page--;
                }
                // The adapter is created on the first response, even a failed or empty one, so the
                // empty view can appear; later responses only refresh it.
                if (adapter == null) {
                    adapter = new LogisticsAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return null;
            }
        }, MessageNewOrderLogisticsInfo.class);
    }

    @Override
    public void onLoadMore() {
        // Example: with total 25 and 20 rows held, page goes from 1 to 2 and another request is
        // sent; with 25 held, no request is made and completeRefreshView is called instead.
        if (items.size() < total) {
            page++;
            loadData();
        } else {
            listView.completeRefreshView();
        }
    }

    /**
     * Serves rows straight from the activity's items list; each row id is just its position.
     */
    private class LogisticsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LogisticsViewHolder holder;
            // A fresh row inflates the layout and caches its views in a holder set as the tag; a
            // recycled row reuses that holder.
            if (view == null) {
                holder = new LogisticsViewHolder();
                view = View.inflate(MessageOrderLogsticsActivity.this, R.layout.message_order_logistics_adapter_layout, null);
                holder.timeView = (TextView) view.findViewById(R.id.message_new_order_logistics_adapter_time);
                holder.titleView = (TextView) view.findViewById(R.id.message_new_order_logistics_adapter_title);
                holder.contentView = (TextView) view.findViewById(R.id.message_new_order_logistics_adapter_content_tv);
                holder.lineView = view.findViewById(R.id.message_new_order_logistics_adapter_view);
                view.setTag(holder);
            } else {
                holder = (LogisticsViewHolder) view.getTag();
            }
            holder.timeView.setText(items.get(i).getTime());
            holder.titleView.setText(items.get(i).getTitle());
            holder.contentView.setText(items.get(i).getContent());
            // Only the first row shows the line view; the else branch resets recycled rows that
            // showed it earlier.
            if (i == 0) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }

            return view;
        }

        private class LogisticsViewHolder {
            TextView timeView;
            TextView titleView;
            TextView contentView;
            View lineView;
        }
    }
}
