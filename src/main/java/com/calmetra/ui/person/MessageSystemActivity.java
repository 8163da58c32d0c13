/*
 * Shows a paged list of system messages and opens a web view for a row that has a URL. onCreate
 * reads the type and title extras from the message center. initViews sets up the list with a
 * spacer header and load-more footers and then fetches page 1. onLoadMore fetches later pages
 * while fewer rows are held than the server's total. Each successful response appends to items and
 * reloads the adapter from it, so items and the adapter's data keep the same order for click
 * lookups.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.R;
import com.calmetra.model.MessageNewSystemInfo;
import com.calmetra.model.MessageNewSystemItem;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.viewholder.SysMessViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemActivity extends ToolBarActivity implements RecyclerArrayAdapter.OnLoadMoreListener {

    // Robust hotfix hook: when a patch is loaded, each method delegates to it
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * An EasyRecyclerView, so setLayoutManager and setAdapter below are called on the wrapper
     * rather than on a plain RecyclerView.
     */
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private String title;
    private int type;
    private ImageView emptyView;
    /**
     * Rows of every loaded page in order. It is the source the adapter is reloaded from and what
     * onItemClick reads.
     */
    private List<MessageNewSystemItem> items = new ArrayList<>();
    /**
     * The server's total from the last code-1 response. At 0, onLoadMore ends paging straight
     * away.
     */
    private int totalCount = 0;
    /**
     * One-based page number, sent to the server as a string and incremented by onLoadMore.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1082, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1082, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_system_layout);
        // A missing type extra defaults to 0. The title is the tapped category's name.
        type = getIntent().getIntExtra("message_system_type", 0);
        title = getIntent().getStringExtra("message_system_title");
        setTitleText(title);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1083, new Class[0], Void.TYPE);
            return;
        }
        recyclerView = (EasyRecyclerView) findViewById(R.id.message_new_system_layout_lv);
        emptyView = (ImageView) findViewById(R.id.message_new_system_layout_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerArrayAdapter<MessageNewSystemItem>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1078, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1078, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                } else {
                    // Every row uses SysMessViewHolder whatever the viewType.
                    SysMessViewHolder mSysMessViewHolder = new SysMessViewHolder(parent);
                    return mSysMessViewHolder;
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Footer shown once onLoadMore signals that no rows are left.
        adapter.setNoMore(R.layout.view_nomore);
        // 10 dp gaps in #F6F6F6, the same as the spacer view below. Because recyclerView is an
        // EasyRecyclerView, its own addItemDecoration hands the decoration on to the inner
        // RecyclerView.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#F6F6F6"), AppUtils.dpToPx(10.0F), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // 10dp spacer item in the divider colour
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View onCreateView(ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1079, new Class[]{ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1079, new Class[]{ViewGroup.class}, View.class);
                } else {
                    View v = new View(MessageSystemActivity.this);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10.0F)));
                    v.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    return v;
                }
            }

            // Nothing to bind, because the spacer holds no data.
            @Override
            public void onBindView(View headerView) {

            }
        });
        // When this footer scrolls into view, the adapter calls this activity's onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1080, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1080, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The click position excludes the header row, so it indexes items directly. A row
                // whose URL is the empty string does nothing. getUrl() must not be null, because
                // equals is called on it.
                if (!items.get(position).getUrl().equals("")) {
                    Intent intent = new Intent(MessageSystemActivity.this, CommonWebViewActivity.class);
                    // The row's title becomes the web view's title.
                    intent.putExtra("webview_title", items.get(position).getTitle());
                    intent.putExtra("webview_url", items.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        // Page 1 is requested only after the adapter, footers and click handler are set up.
        loadSystemMessages();
    }

    private void loadSystemMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0], Void.TYPE);
            return;
        }
        // page is read when the request is built, so onLoadMore increments it before calling this
        // method.
        MallApi.getSystemMsgList(MessageSystemActivity.this, page + "", new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1081, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1081, new Class[]{Object.class}, Object.class);
                }
                MessageNewSystemInfo info = (MessageNewSystemInfo) result;
                // Code 1 is success. totalCount is refreshed every time so onLoadMore compares
                // against the latest total.
                if (info.getCode() == 1) {
                    totalCount = info.getCnt();
                    // With a null list the adapter keeps its current rows, but the list is still
                    // made visible.
                    if (info.getList() != null) {
                        for (MessageNewSystemItem item : info.getList()) {
                            items.add(item);
                        }
                        // Rebuilt from all accumulated rows instead of appending only the new
                        // page. For example, pages 1 and 2 of 10 rows each leave 20 rows in page
                        // order.
                        adapter.clear();
                        adapter.addAll(items);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                return null;
            }
        }, MessageNewSystemInfo.class);
    }

    // Loads the next page while fewer items than the server total are shown
    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], Void.TYPE);
            return;
        }
        // Example: with totalCount 30 and 20 rows held, page goes from 2 to 3 and is fetched. At
        // 30 of 30 the else branch runs.
        if (items.size() < totalCount) {
            page++;
            loadSystemMessages();
        } else {
            // Adding zero rows tells the adapter that no more data is coming, so it switches to
            // the no-more footer instead of loading again.
            adapter.addAll(new ArrayList<MessageNewSystemItem>());
        }
    }
}
