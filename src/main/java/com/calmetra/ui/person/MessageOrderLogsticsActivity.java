/*
 * Shows a paged list of order-logistics messages and opens the order detail screen for a tapped
 * row. onCreate reads the title and type extras set by the message center. initViews then builds
 * the adapter with a 10 dp spacer header and load-more footers and requests page 1. Each
 * successful response appends its rows to items and reloads the adapter from the whole list, while
 * totalCount keeps the server's total. onLoadMore compares the two to either request page + 1 or
 * end paging. page moves back only when a later page fails, so the next load-more asks for that
 * same page again.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.R;
import com.calmetra.model.MessageNewOrderLogisticsInfo;
import com.calmetra.model.MessageNewOrderLogisticsItem;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MessageOrderLogsticsActivity extends ToolBarActivity implements RecyclerArrayAdapter.OnLoadMoreListener {

    // Robust hotfix hook: when a patch is loaded, each method delegates to it
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private int type;
    private ImageView emptyView;
    private RecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * Holds the rows of every loaded page in order. The adapter is reloaded from it and
     * onItemClick indexes it.
     */
    private List<MessageNewOrderLogisticsItem> items = new ArrayList<>();
    /**
     * The total reported by the last code-1 response. Until the first one arrives it is 0, so an
     * early onLoadMore takes the end-of-paging branch.
     */
    private int totalCount = 0;
    /**
     * One-based number of the page being or last requested; it is sent to the server as a string.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1074, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1074, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_order_logistics_layout);
        title = getIntent().getStringExtra("message_order_logistics_title");
        // A missing type extra defaults to 0.
        type = getIntent().getIntExtra("message_order_logistics_type", 0);
        setTitleText(title);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE);
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.message_order_logistics_layout_lv);
        emptyView = (ImageView) findViewById(R.id.message_order_logistics_layout_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerArrayAdapter<MessageNewOrderLogisticsItem>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1069, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1069, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                } else {
                    BaseViewHolder viewHolder = new LogisticsViewHolder(parent);
                    return viewHolder;
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Footer shown once onLoadMore has signalled that no rows are left.
        adapter.setNoMore(R.layout.view_nomore);
        // 10 dp gaps in #F6F6F6 between rows, matching the header spacer below. The gap after the
        // last row is not drawn.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#F6F6F6"), AppUtils.dpToPx(10.0F), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // 10dp spacer item in the divider colour
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View onCreateView(ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1070, new Class[]{ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1070, new Class[]{ViewGroup.class}, View.class);
                } else {
                    View v = new View(MessageOrderLogsticsActivity.this);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10.0F)));
                    v.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    return v;
                }
            }

            // Nothing to bind, because the spacer carries no data.
            @Override
            public void onBindView(View headerView) {

            }
        });
        // Footer shown while more may load. When it scrolls into view, the adapter calls this
        // activity's onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The click position excludes the header row, so it indexes items directly and not
                // the spacer.
                startActivity(new Intent(MessageOrderLogsticsActivity.this, AllOrderDetailActivity.class).putExtra("all_order_item_id", items.get(position).getOrderId()));
            }
        });
        // Page 1 is requested only after the adapter, footers and click handler are in place.
        loadLogistics();
    }

    private void loadLogistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE);
            return;
        }
        // page is read when the request is built, so onLoadMore has to increment it before calling
        // this method.
        MallApi.getLogisticsMsgList(this, page + "", new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{Object.class}, Object.class);
                }
                MessageNewOrderLogisticsInfo info = (MessageNewOrderLogisticsInfo) result;
                if (info.getCode() == 1) {
                    // Refreshed on every success so the comparison in onLoadMore uses the latest
                    // total.
                    totalCount = info.getCnt();
                    // A null list still counts as success: the count is kept and the list stays
                    // visible.
                    if (info.getList() != null) {
                        for (MessageNewOrderLogisticsItem item : info.getList()) {
                            items.add(item);
                        }
                    }
                    // The adapter is emptied and refilled from all of items rather than given only
                    // the new page. For example, after pages 1 and 2 of 10 rows each, it holds 20
                    // rows in page order.
                    adapter.clear();
                    adapter.addAll(items);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else if (page > 1) {
                    page--;
                    adapter.pauseMore();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                return null;
            }
        }, MessageNewOrderLogisticsInfo.class);
    }

    // Loads the next page while fewer items than the server total are shown
    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], Void.TYPE);
            return;
        }
        // Example: with totalCount 25 and 20 rows held, page goes up and the next page is
        // requested. At 25 of 25 the else branch runs instead.
        if (items.size() < totalCount) {
            page++;
            loadLogistics();
        } else {
            // Adding zero rows tells the adapter that no more data is coming, so it shows the
            // no-more footer and stops asking to load.
            adapter.addAll(new ArrayList<MessageNewOrderLogisticsItem>());
        }
    }

    /**
     * Binds one logistics row. Its $ lookups are field initialisers, which run after the super
     * constructor has inflated the row layout, so the views already exist.
     */
    private class LogisticsViewHolder extends BaseViewHolder<MessageNewOrderLogisticsItem> {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView timeView = (TextView) $(R.id.message_new_order_logistics_adapter_time);
        TextView titleView = (TextView) $(R.id.message_new_order_logistics_adapter_title);
        TextView contentView = (TextView) $(R.id.message_new_order_logistics_adapter_content_tv);

        public LogisticsViewHolder(ViewGroup parent) {
            super(parent, R.layout.message_order_logistics_adapter_layout);
        }

        @Override
        public void setData(MessageNewOrderLogisticsItem data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1073, new Class[]{MessageNewOrderLogisticsItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1073, new Class[]{MessageNewOrderLogisticsItem.class}, Void.TYPE);
                return;
            }
            Log.e("setd=", "fdsfsdfsdf");
            // The time, title and content are shown exactly as the item's getters return them; no
            // formatting is done here.
            timeView.setText(data.getTime());
            titleView.setText(data.getTitle());
            contentView.setText(data.getContent());
        }
    }
}
