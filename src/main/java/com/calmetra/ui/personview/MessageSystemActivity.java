/*
 * Shows a paged list of system messages of the type named in the launching intent, and opens each
 * tapped message's url in the shared web view screen. onCreate reads the type and title, and
 * initView wires the list and sends the first request. Successful responses append rows to the
 * shared items list and set the server total, which onLoadMore uses to decide whether another page
 * exists. Rows show time and title, plus a banner image sized from the screen width when the
 * message has a logo url.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.model.MessageNewSystemInfo;
import com.calmetra.model.MessageNewSystemItem;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.util.DensityUtil;
import com.calmetra.util.ImageLoader;
import com.calmetra.widget.AnimListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息Activity
 */
public class MessageSystemActivity extends ToolBarActivity implements OnLoadMoreListener {

    /**
     * ListView
     */
    private AnimListView listView;
    /**
     * 数据Items
     */
    private List<MessageNewSystemItem> items = new ArrayList<MessageNewSystemItem>();
    /**
     * 系统数据Adapter
     */
    private SystemMessageAdapter adapter;
    /**
     * 总条数
     */
    private int total = 0;
    /**
     * 当前页
     */
    private int page = 1;
    /**
     * 数据种类
     */
    private int type;
    /**
     * 标题
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_system_layout);
        // A missing type extra falls back to 0 and is sent to the server as "0".
        type =getIntent().getIntExtra("message_system_type",0);
        title = getIntent().getStringExtra("message_system_title");
        setTitleText(title);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        listView = (AnimListView) findViewById(R.id.message_new_system_layout_lv);
        TextView emptyText = (TextView) findViewById(R.id.message_new_system_layout_tv);
        // The empty text is registered so the list can show it while items holds no rows.
        listView.setEmptyView(emptyText);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MessageSystemActivity.this, CommonWebViewActivity.class);
                // The message's title and url are passed as the web view's title and address; the
                // position indexes items directly.
                intent.putExtra("webview_title", items.get(i).getTitle());
                intent.putExtra("webview_url", items.get(i).getUrl());
                startActivity(intent);
            }
        });
        loadData();
    }

    /**
     * 请求接口 加载数据
     */
    private void loadData() {
        // Type and page are sent as strings; page starts at 1 and onLoadMore raises it before each
        // further request.
        ApiClient.getSystemMessages(MessageSystemActivity.this, type + "", page + "", new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                MessageNewSystemInfo response = (MessageNewSystemInfo) data;
                // Only code 1 updates total and appends rows; any other code leaves both
                // untouched, so the list keeps what it already showed.
                if (response.getCode() == 1) {
                    total = response.getCnt();

                    if (response.getList() != null) {
                        for (MessageNewSystemItem item : response.getList()) {
                            items.add(item);
                        }
                    }

                }
                // The adapter is built on the first response whatever its code, so the empty view
                // can show; later responses only notify it.
                if (adapter == null) {
                    adapter = new SystemMessageAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return null;
            }
        }, MessageNewSystemInfo.class);
    }

    @Override
    public void onLoadMore() {
        // Example: with total 12 and 10 rows held, page becomes 2 and a request is made; once 12
        // are held, completeRefreshView is called and nothing is requested.
        if (items.size() < total) {
            page++;
            loadData();
        } else {
            listView.completeRefreshView();
        }
    }

    /**
     * Binds rows from the activity's items list; row ids are positions.
     */
    private class SystemMessageAdapter extends BaseAdapter {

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
            SystemMessageViewHolder holder;
            // A fresh row inflates the layout and stores its views in a holder tag, which recycled
            // rows read back.
            if (view == null) {
                holder = new SystemMessageViewHolder();
                view = View.inflate(MessageSystemActivity.this, R.layout.message_new_system_adapter_layout, null);
                holder.timeView = (TextView) view.findViewById(R.id.message_new_system_adapter_time);
                holder.titleView = (TextView) view.findViewById(R.id.message_new_system_adapter_title);
                holder.logoView = (ImageView) view.findViewById(R.id.message_new_system_adapter_iv);
                holder.lineView = view.findViewById(R.id.message_new_system_adapter_view);
                view.setTag(holder);
            } else {
                holder = (SystemMessageViewHolder) view.getTag();
            }
            String logoUrl = items.get(i).getLogo();
            // A null or empty logo hides the image so the row shows only time and title;
            // visibility is set in both branches because rows are recycled.
            if (logoUrl == null || logoUrl.equals("")) {
                holder.logoView.setVisibility(View.GONE);
            } else {
                holder.logoView.setVisibility(View.VISIBLE);
                // The banner fills the row's width and is three eighths of the screen width tall;
                // multiplying before dividing keeps integer precision, e.g. a width of 1080 gives
                // 3240 / 8 = 405.
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth() * 3 / 8);
                // LayoutParams margins are in pixels, so these 10s are not scaled by screen
                // density.
                pa.leftMargin = 10;
                pa.rightMargin = 10;
                pa.bottomMargin = 10;
                pa.topMargin = 10;
                holder.logoView.setLayoutParams(pa);
                // The image is loaded only after the visibility and size are set for this row.
                ImageLoader.displayBanner(items.get(i).getLogo(), holder.logoView);
            }
            holder.timeView.setText(items.get(i).getTime());
            holder.titleView.setText(items.get(i).getTitle());
            // Only the first row shows the line view; other rows hide it explicitly because a
            // recycled view may have shown it.
            if (i == 0) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Holds the row's views so recycled rows skip the findViewById lookups.
         */
        private class SystemMessageViewHolder {
            TextView timeView;
            ImageView logoView;
            TextView titleView;
            View lineView;
        }
    }
}
