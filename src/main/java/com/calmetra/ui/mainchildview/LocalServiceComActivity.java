/*
 * Shows the services of one merchant, whose ID arrives as an intent extra, as a list that loads
 * more rows as it scrolls. onCreate reads the extras and calls initViews, which wires the list and
 * fetches page 1. Each successful reply appends to serviceList, and the adapter reads that list
 * directly. Further pages are fetched from onLoadMore while fewer services are held than the
 * server's total count. Tapping a row fetches that service's content and opens it in
 * CommonWebViewActivity.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.model.ContentInfo;
import com.calmetra.model.ServiceInfo;
import com.calmetra.model.ServiceListInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.AnimListView;

import java.util.ArrayList;
import java.util.List;

public class LocalServiceComActivity
        extends ToolBarActivity implements OnLoadMoreListener {

    /**
     * Created on the first successful reply and kept afterwards, so later pages only need a
     * data-set notification.
     */
    private  ServiceListAdapter adapter = null;
    private AnimListView listView;
    /**
     * Shared by the adapter and the click handler; rows index it by list position, so it holds
     * every loaded page in order.
     */
    private List<ServiceInfo> serviceList = new ArrayList<>();
    private String comId;//商家ID
    /**
     * Next page to request, starting at 1 and raised by onLoadMore before each further request.
     */
    private int pageNum = 1;
    /**
     * Server-reported total number of services, refreshed from each successful reply and compared
     * against serviceList.size() in onLoadMore.
     */
    private int totalCount = 0;

    private void initViews() {
        //空数据时显示的文本
        TextView emptyTv = (TextView) findViewById(R.id.local_list_empty_tv);
        listView = (AnimListView) findViewById(R.id.local_service_list_view_lv);
        listView.setEmptyView(emptyTv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position indexes serviceList directly, which lines up because the
                // adapter shows that list in the same order.
                ApiClient.getServiceContent(LocalServiceComActivity.this, serviceList.get(position).getId(),
                        new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T data) {
                        ContentInfo contentInfo = (ContentInfo) data;
                        // Only a reply code of 1 opens the page; any other code leaves the screen
                        // unchanged.
                        if (contentInfo.getCode() == 1) {
                            startActivity(new Intent(LocalServiceComActivity.this, CommonWebViewActivity.class)
                            .putExtra("webview_data", contentInfo.getContent())
                            .putExtra("webview_title", contentInfo.getTitle()));
                        }
                        return null;
                    }
                }, ContentInfo.class);
            }
        });
        //加载更多监听事件
        listView.setOnLoadMoreListener(this);
        loadServices();
    }

    //加载商家服务列表
    private void loadServices() {
        // Replies are handled only when the code is 1; on any other code the list, count and
        // adapter stay as they were.
        ApiClient.getServiceList(this, comId, "" + pageNum, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                ServiceListInfo serviceListInfo = (ServiceListInfo) data;
                if (serviceListInfo.getCode() == 1) {//请求成功
                    totalCount = serviceListInfo.getCnt();//获取商家总服务数量
                    List<ServiceInfo> list = serviceListInfo.getList();
                    for (ServiceInfo serviceInfo : list) {
                        serviceList.add(serviceInfo);
                    }
                    // The first successful page sets the adapter on the list; later pages only
                    // notify it.
                    if (adapter == null) {
                        adapter = new ServiceListAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                return null;
            }
        }, ServiceListInfo.class);
    }

    @Override
    public void onLoadMore() {
        // For example with totalCount 25 and 20 services held, pageNum goes up by one and the next
        // page is requested; once 25 are held the footer progress is hidden instead.
        if (serviceList.size() < totalCount) {
            pageNum++;
            loadServices();//加载下一页数据
        } else {
            listView.completeRefreshView();//隐藏下方进度条
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_service_list_view);
        String title = getIntent().getStringExtra("local_com_title");//商家名
        setTitleText(title);
        // comId must be read before initViews, because initViews starts the first request with it.
        comId = getIntent().getStringExtra("local_com_id");
        initViews();
    }

    private class ServiceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return serviceList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return serviceList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Row IDs are simply positions in serviceList.
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ServiceViewHolder holder;
            // Rows are recycled: a new row is inflated and its two text views cached in a holder
            // only when no old row is handed in; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ServiceViewHolder();
                convertView = View.inflate(LocalServiceComActivity.this, R.layout.service_list_adapter, null);
                holder.dataView = (TextView) convertView.findViewById(R.id.service_list_adapter_tv_data);
                holder.titleView = (TextView) convertView.findViewById(R.id.service_list_adapter_tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ServiceViewHolder) convertView.getTag();
            }
            holder.titleView.setText(serviceList.get(arg0).getName());
            holder.dataView.setText(serviceList.get(arg0).getData());
            return convertView;
        }

        private class ServiceViewHolder {
            TextView titleView;
            TextView dataView;
        }
    }
}
