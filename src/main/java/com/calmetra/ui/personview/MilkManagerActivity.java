/*
 * Lists the user's fresh-milk orders page by page with pull-to-refresh, and lets each order be
 * deleted, delayed, switched to another product or opened in detail. initView wires the refresh
 * layout and list and sends the first request; every response appends to the shared items list and
 * stops the refresh indicator. Pull-to-refresh, a successful delete and a RESULT_OK return from a
 * screen started for result all reset page to 1 and clear items before reloading. Each order row
 * hosts a nested list of its goods through its own GoodsAdapter.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.OnLoadMoreListener;
import com.calmetra.model.MilkManagerListInfo;
import com.calmetra.model.MilkManagerListItemGoodInfo;
import com.calmetra.model.MilkManagerListItemInfo;
import com.calmetra.model.MilkTimeList;
import com.calmetra.model.Response;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.util.ListViewUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.widget.AnimListView;
import com.calmetra.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 鲜奶管理Activity
 */
public class MilkManagerActivity extends ToolBarActivity implements OnLoadMoreListener {
    /**
     * ListView
     */
    private AnimListView listView;
    /**
     * 刷新控件
     */
    private CustomSwipeRefreshLayout refreshLayout;
    /**
     * 适配器
     */
    private OrderAdapter adapter;
    /**
     * 数据实体类
     */
    private List<MilkManagerListItemInfo> items = new ArrayList<MilkManagerListItemInfo>();
    /**
     * 当前加载的页面
     */
    private int page = 1;
    /**
     * 总数
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milk_manager_layout);
        // The toolbar title is fixed text meaning fresh milk orders.
        setTitleText("鲜奶订单");
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.milk_manager_refresh_layout);
        listView = (AnimListView) findViewById(R.id.milk_manager_listview);
        // The list is handed the refresh layout before listeners are set, and the empty text shows
        // while items holds no rows.
        listView.setSwipeView(refreshLayout);
        TextView emptyText = (TextView) findViewById(R.id.milk_manager_empty_tv);
        listView.setEmptyView(emptyText);
        listView.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh restarts paging: page goes back to 1 and items is emptied so the
                // reload does not append to old rows.
                page = 1;
                items.clear();
                if (adapter != null) {
                    // Notifying before the request removes the cleared rows from the screen at
                    // once; the adapter is null only before the first response.
                    adapter.notifyDataSetChanged();
                }
                loadData();
            }
        });
        // Posting delays setRefreshing until the layout has been laid out, so the spinner is shown
        // for the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // The first load runs with page 1 and an empty items list.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only the page number is sent, as a string.
        ApiClient.getMilkOrders(MilkManagerActivity.this, page + "", new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                MilkManagerListInfo response = (MilkManagerListInfo) data;
                // On code 1 the server total is stored for onLoadMore and the page's orders are
                // appended to items.
                if (response.getCode() == 1) {
                    total = response.getCnt();
                    for (MilkManagerListItemInfo item : response.getList()) {
                        items.add(item);
                    }
                } else if (page > 1) {
                    // A failed page above 1 is stepped back so the next load-more requests it
                    // again; e.g. page 4 failing leaves page at 3.
                    page--;
                }
                // The adapter is created on the first response, success or not, and only notified
                // afterwards.
                if (adapter == null) {
                    adapter = new OrderAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The refresh indicator is stopped after every response, whatever its code.
                refreshLayout.setRefreshing(false);
                return null;
            }
        }, MilkManagerListInfo.class);
    }

    @Override
    public void onLoadMore() {
        // Example: total 30 with 20 rows held raises page to 3 if it was 2 and loads again; once
        // items reaches total, completeRefreshView is called instead.
        if (items.size() < total) {
            page++;
            loadData();
        } else {
            listView.completeRefreshView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads from page 1; both detail launches below use
        // request code 0.
        if (resultCode == RESULT_OK) {
            page = 1;
            items.clear();
            loadData();
        }
    }

    /**
     * Binds one order per row from items; row ids are positions.
     */
    private class OrderAdapter extends BaseAdapter {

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

        /**
         * position is final because the click listeners created below capture it to find their
         * order.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            OrderViewHolder holder;
            // A fresh row inflates the layout and stores its views in a holder tag; recycled rows
            // read the holder back.
            if (view == null) {
                holder = new OrderViewHolder();
                view = View.inflate(MilkManagerActivity.this, R.layout.milk_manager_adapter_layout, null);
                holder.nameView = (TextView) view.findViewById(R.id.milk_manager_adapter_name);
                holder.orderIdView = (TextView) view.findViewById(R.id.milk_manager_adapter_order_id);
                holder.deleteButton = (ImageButton) view.findViewById(R.id.milk_manager_adapter_del);
                holder.goodsListView = (ListView) view.findViewById(R.id.milk_manager_adapter_listview);
                holder.dateView = (TextView) view.findViewById(R.id.milk_manager_adapter_date_tv);
                holder.totalView = (TextView) view.findViewById(R.id.milk_manager_adapter_total_tv);
                holder.statusLayout = (RelativeLayout) view.findViewById(R.id.milk_manager_adapter_rl);
                holder.delayButton = (Button) view.findViewById(R.id.milk_manager_adapter_delay);
                holder.changeButton = (Button) view.findViewById(R.id.milk_manager_adapter_change_category);
                holder.clickLayout = (LinearLayout) view.findViewById(R.id.milk_manager_adapter_click_ll);
                view.setTag(holder);
            } else {
                holder = (OrderViewHolder) view.getTag();
            }
            holder.nameView.setText(items.get(position).getName());
            holder.orderIdView.setText(items.get(position).getOrderId());
            String begin = items.get(position).getBegin_date();
            String over = items.get(position).getEnd_date();
            // Dashes in each date become dots, and the two dates are joined by a single dash, so
            // the range keeps one dash as separator.
            String date = begin.replace("-", ".") + "-" + over.replace("-", ".");
            holder.dateView.setText(date);
            // The total is shown with a yen sign prefix.
            holder.totalView.setText("￥" + items.get(position).getTotal());
            // Is_del "1" shows only the delete button; otherwise Is_check "0" hides both the
            // delete button and the status area, and any other Is_check value shows the status
            // area alone.
            if (items.get(position).getIs_del().equals("1")) {//是否显示删除订单按钮 0不显示 1显示
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.statusLayout.setVisibility(View.GONE);
            } else {
                if (items.get(position).getIs_check().equals("0")) {//是否显示状态区域 0不显示 1显示
                    holder.statusLayout.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
            // Listeners are set anew on every bind so a recycled row acts on its current position,
            // not the one it was first built for.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showDialog(MilkManagerActivity.this, "", "是否确认删除订单？", "取消", "确认", false, new ConfirmCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            // The delete request is sent only when the dialog reports flag 0; any
                            // other flag does nothing.
                            int flag = (Integer) data;
                            if (flag == 0) {
                                ApiClient.deleteMilkOrder(MilkManagerActivity.this, items.get(position).getOrderId(), new ResponseCallback() {
                                    @Override
                                    public <T> T onResponse(T data) {
                                        Response response = (Response) data;
                                        if (response.getCode() == 1) {
                                            // A successful delete reloads from page 1 with items
                                            // cleared so the removed order disappears.
                                            page = 1;
                                            items.clear();
                                            loadData();
                                        }
                                        // The server message is toasted whether the delete
                                        // succeeded or not.
                                        ToastUtils.show(response.getMsg());
                                        return null;
                                    }
                                }, Response.class);

                            }
                        }
                    });
                }
            });
            holder.delayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order id and the fixed arguments "" and "1" are sent to fetch the
                    // available delay times.
                    ApiClient.getMilkDelayTimes(MilkManagerActivity.this, items.get(position).getOrderId(), "", "1", new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T data) {
                            MilkTimeList response = (MilkTimeList) data;
                            if (response.getCode() == 1) {
                                Intent intent = new Intent(MilkManagerActivity.this, MilkManagerDelayActivity.class);
                                intent.putExtra("milk_manager_order_id", items.get(position).getOrderId());
                                // On success the fetched time list travels to the delay screen
                                // with the order id, so that screen starts with the times.
                                intent.putExtra("milk_manager_time_info", response);
                                startActivity(intent);
                            } else {
                                // Any non-success code shows a notice that delayed delivery must
                                // be requested two days ahead.
                                DialogHelper.showDialog(MilkManagerActivity.this, "提示", "需提前两日进行延时配送", "确定", "", false, null);
                            }
                            return null;
                        }
                    }, MilkTimeList.class);
                }
            });
            holder.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty change url shows the same two-day notice instead of opening the web
                    // view.
                    if (items.get(position).getChangeUrl().equals("")) {
                        DialogHelper.showDialog(MilkManagerActivity.this, "提示", "需提前两日进行延时配送", "确定", "", false, null);
                    } else {
                        Intent intent = new Intent(MilkManagerActivity.this, CommonWebViewActivity.class);
                        intent.putExtra("webview_title", "更换品类");
                        // The order is passed as a Parcelable extra alongside the url, so the item
                        // class must implement Parcelable or the cast fails.
                        intent.putExtra("milk_info", (Parcelable) items.get(position));
                        intent.putExtra("webview_url", items.get(position).getChangeUrl());
                        startActivity(intent);
                    }

                }
            });
            // Tapping any goods row or the row's click area opens the same detail screen for this
            // order with request code 0, so a RESULT_OK return reloads the list.
            holder.goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(MilkManagerActivity.this, MilkManagerDetailActivity.class);
                    intent.putExtra("milk_manager_detail_order_id", items.get(position).getOrderId());
                    intent.putExtra("milk_manager_detail_info", (Parcelable) items.get(position));
                    startActivityForResult(intent, 0);
                }
            });
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MilkManagerActivity.this, MilkManagerDetailActivity.class);
                    intent.putExtra("milk_manager_detail_order_id", items.get(position).getOrderId());
                    intent.putExtra("milk_manager_detail_info", (Parcelable) items.get(position));
                    startActivityForResult(intent, 0);
                }
            });
            // A new goods adapter is built on every bind so the nested list shows this order's
            // goods even in a recycled row.
            holder.goodsAdapter = new GoodsAdapter(items.get(position).getGoodsInfo());
            holder.goodsListView.setAdapter(holder.goodsAdapter);
            // The nested list's height is set after its new adapter is attached.
            ListViewUtil.setListViewHeight(holder.goodsListView);


            return view;
        }

        /**
         * Caches the order row's views and its nested goods adapter for reuse when the row is
         * recycled.
         */
        private class OrderViewHolder {
            /**
             * 商品名字
             */
            TextView nameView;
            /**
             * 订单号
             */
            TextView orderIdView;
            /**
             * 删除订单
             */
            ImageButton deleteButton;
            /**
             * 商品列表
             */
            ListView goodsListView;
            /**
             * 日期
             */
            TextView dateView;
            /**
             * 总金额
             */
            TextView totalView;
            /**
             * 状态部分
             */
            RelativeLayout statusLayout;
            /**
             * 延时配送
             */
            Button delayButton;
            /**
             * 更换品类
             */
            Button changeButton;
            /**
             * 货物适配器
             */
            GoodsAdapter goodsAdapter;
            /**
             * 详情
             */
            LinearLayout clickLayout;
        }
    }

    /**
     * Serves the goods of one order to that order's nested list.
     */
    private class GoodsAdapter extends BaseAdapter {

        private List<MilkManagerListItemGoodInfo> goods;

        /**
         * Keeps the given list itself, so getCount and getView read it directly.
         */
        public GoodsAdapter(List<MilkManagerListItemGoodInfo> info) {
            this.goods = info;
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Only inflation is skipped for a recycled view; its children are looked up again on
            // every call since no holder is kept.
            if (view == null) {
                view = View.inflate(MilkManagerActivity.this, R.layout.milk_manager_adapter_item_layout, null);
            }
            ImageView iconView = (ImageView) view.findViewById(R.id.milk_manager_adapter_item_iv);
            TextView nameView = (TextView) view.findViewById(R.id.milk_manager_adapter_item_name);
            TextView specView = (TextView) view.findViewById(R.id.milk_manager_adapter_item_spec);
            TextView numView = (TextView) view.findViewById(R.id.milk_manager_adapter_item_num);
            TextView priceView = (TextView) view.findViewById(R.id.milk_manager_adapter_item_price);
            View lineView = view.findViewById(R.id.milk_manager_adpater_item_view);
            ImageLoader.displayImage(goods.get(position).getUrl(), iconView);
            nameView.setText(goods.get(position).getGoodsName());
            specView.setText(goods.get(position).getSpec());
            // Quantity is shown as bottles per day and price as yuan per bottle.
            numView.setText(goods.get(position).getNum() + "瓶/日");
            priceView.setText(goods.get(position).getPrice() + "元/瓶");
            // Every row except the last shows the separator, e.g. with 3 goods rows 0 and 1 show
            // it and row 2 hides it.
            if (position == (goods.size() - 1)) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
