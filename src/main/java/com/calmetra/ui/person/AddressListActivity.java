/*
 * Shows the user's saved delivery addresses in a divided list, swapping in an empty-state image
 * when the list is empty or the request does not return code 1. An add row opens AddressEdit. The
 * list is fetched again in every onResume, so it refreshes whenever this screen comes back to the
 * front.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.R;
import com.calmetra.model.AddressListInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.viewholder.AddressViewHoder;

public class AddressListActivity extends ToolBarActivity {

    RecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private AddressListInfo addressListInfo;
    private ImageView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_act_layout);
        setTitleText("收货地址");

        // Any exception from building the views or starting the request is logged and does not
        // leave onCreate.
        try {
            initViews();
            // onResume follows onCreate, so on first start this request and the one from onResume
            // both run.
            loadAddressList();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("fdsfs=", e.toString());
        }
    }

    private void initViews() {
        emptyView = (ImageView) findViewById(R.id.address_act_layout_empty);
        recyclerView = (RecyclerView) findViewById(R.id.address_act_layout_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.activity_divider_common_color), (int) getResources().getDimension(R.dimen.activity_divider_common_high), 0, 0);
        // Also draws a divider under the last row.
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses the same view holder, whatever the view type.
                return new AddressViewHoder(parent, false);
            }


        });
        LinearLayout layout = (LinearLayout) findViewById(R.id.address_act_layout_add);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressListActivity.this, AddressEdit.class);
                // No result handler is defined here; the reload after returning comes from
                // onResume.
                startActivityForResult(intent, 1);
            }
        });

    }

    private void loadAddressList() {
        MallApi.getAddress(this, new Converter() {
            @Override
            public <T> T transform(T o) {
                // Code 1 means success; clearing before addAll makes each reload replace the rows
                // instead of appending to them.
                addressListInfo = (AddressListInfo) o;
                if (addressListInfo.getCode() == 1) {
                    adapter.clear();
                    adapter.addAll(addressListInfo.getInfo());
                    // An empty list shows the empty image in place of the list, the same as a
                    // failed request.
                    if (addressListInfo.getInfo().size() > 0) {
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
        }, AddressListInfo.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAddressList();
    }
}
