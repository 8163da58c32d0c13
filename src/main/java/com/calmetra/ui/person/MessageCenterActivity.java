/*
 * Shows the list of message categories fetched from MallApi and opens a detail screen when one is
 * tapped. onCreate builds the views through initViews. Each onResume clears the adapter and
 * refetches through loadNewInfo, so the list is rebuilt whenever the screen comes back to the
 * front, for example after a detail screen closes. The items list mirrors the adapter's rows so
 * the click listener can read a category's type and name by position. Tapping a category of type 1
 * or 2 starts the system or order-logistics screen and then reports that type as read through
 * markRead.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.R;
import com.calmetra.model.MessageCenterNewInfo;
import com.calmetra.model.MessageCenterNewItem;
import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends ToolBarActivity {
    // Robust hotfix hook: when a patch is loaded, each method delegates to it
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView emptyView;
    private RecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * Kept in the same order as the adapter's data, because onItemClick indexes it by adapter
     * position. loadNewInfo refills both together for that reason.
     */
    private List<MessageCenterNewItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1064, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1064, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_layout);
        setTitleText("消息中心");
        // Must run here, because it creates adapter and onResume clears adapter right after
        // onCreate.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], Void.TYPE);
            return;
        }
        emptyView = (ImageView) findViewById(R.id.message_center_new_layout_iv);
        recyclerView = (RecyclerView) findViewById(R.id.message_center_new_layout_lv);
        // A 1 px #C8C8C8 line between rows with no side padding. setDrawLastItem(false) leaves the
        // bottom of the last row bare.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#C8C8C8"), 1, 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row uses MessageViewHolder whatever the viewType. No header is added to this
        // adapter, so a click position maps straight onto items.
        adapter = new RecyclerArrayAdapter<MessageCenterNewItem>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1061, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1061, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                } else {
                    BaseViewHolder viewHolder = new MessageViewHolder(parent);
                    return viewHolder;
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1062, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1062, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The type picks the destination screen and is passed on with the name, which the
                // next screen uses as its title.
                int mType = items.get(position).getType();
                String mTitle = items.get(position).getName();
                // Types other than 1 and 2 open nothing and mark nothing read. For example, a
                // tapped item with type 2 and name N starts MessageOrderLogsticsActivity with
                // title N and type 2, then calls markRead("2").
                switch (mType) {
                    case 1:
                        startActivity(new Intent(MessageCenterActivity.this, MessageSystemActivity.class).putExtra("message_system_title", mTitle).putExtra("message_system_type", mType));
                        markRead("" + mType);
                        break;
                    case 2:
                        startActivity(new Intent(MessageCenterActivity.this, MessageOrderLogsticsActivity.class).putExtra("message_order_logistics_title", mTitle).putExtra("message_order_logistics_type", mType));
                        markRead("" + mType);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1066, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Drops the old rows before the refetch. The converter in loadNewInfo clears and refills
        // both the adapter and items when a code-1 response is handled.
        adapter.clear();
        loadNewInfo();
    }

    private void loadNewInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1067, new Class[0], Void.TYPE);
            return;
        }
        // transform casts its argument to MessageCenterNewInfo, so the class passed as the last
        // argument must stay MessageCenterNewInfo.
        MallApi.getMsgTypeList(this, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1063, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1063, new Class[]{Object.class}, Object.class);
                }
                MessageCenterNewInfo newInfo = (MessageCenterNewInfo) result;
                // Code 1 is treated as success. Any other code shows the empty image and hides the
                // list, leaving items as it was.
                if (newInfo.getCode() == 1) {
                    // Both containers are emptied first so that a second response replaces the
                    // rows instead of appending duplicates.
                    items.clear();
                    adapter.clear();
                    for (MessageCenterNewItem item : newInfo.getList()) {
                        items.add(item);
                    }
                    adapter.addAll(items);
                    // A successful response with an empty list is shown like a failure: 0 items
                    // gives emptyView VISIBLE and recyclerView GONE.
                    if (items.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                return null;
            }
        }, MessageCenterNewInfo.class);
    }

    private void markRead(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 1068, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 1068, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The converter ignores the Response. Any change this makes on the server shows in the
        // list only when onResume fetches it again.
        MallApi.markAsRead(this, type, new Converter() {
            @Override
            public <T> T transform(T result) {
                return null;
            }
        }, Response.class);
    }
}
