/*
 * Lets the user review the delivery or self-pickup choice for each order group and returns the
 * group list to the caller with result code 10000. onCreate reads the groups from the intent,
 * copies their references into selectedList, and shows one ConfirmOrderSendChoiceViewHolder row
 * per group. The same elements are shared by both lists, so a change made to a group object is
 * seen through either list. Save and back both end in the overridden finish, which always sets
 * orderTypeList as the result. All setup runs inside one try block that only logs failures.
 */
package com.calmetra.ui.shopcart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.calmetra.model.OrderTypeInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.viewholder.ConfirmOrderSendChoiceViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 确定订单--配送或自提选择
 *
 */
public class ConfirmOrderSendChoiceActivity extends BaseActivity {

    /**
     * Robust patch hook; each method checks it through PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView saveButton;
    private FrameLayout backButton;
    private EasyRecyclerView sendChoiceRecyclerView;
    private RecyclerArrayAdapter sendChoiceAdapter;
    /**
     * Groups read from the intent; this list is what finish returns.
     */
    private List<OrderTypeInfo> orderTypeList;
    /**
     * A new list holding the same OrderTypeInfo objects as orderTypeList, in the same order; its
     * items fill the adapter.
     */
    private List<OrderTypeInfo> selectedList;

    /**
     * Parsed with Integer.parseInt in OnCreateViewHolder. That runs during layout, outside the try
     * block, so a null or non-numeric value throws there.
     */
    private String sendChoiceType;
    /**
     * Defaults to "1" but is overwritten from the intent, which gives null when the extra is
     * missing.
     */
    private String supportSend = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1183, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1183, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order_send_layout);
        // If any step fails, for example a missing "order_list_send_choice" extra making size()
        // throw, the remaining listeners and the adapter are not set up and the error is only
        // logged.
        try {
            orderTypeList = (List<OrderTypeInfo>) getIntent().getSerializableExtra("order_list_send_choice");
            selectedList = new ArrayList<>();
            for (int i = 0; i < orderTypeList.size(); i++) {
                selectedList.add(orderTypeList.get(i));
            }
            sendChoiceType = (String) getIntent().getSerializableExtra("order_list_send_choice_in");
            supportSend = (String) getIntent().getSerializableExtra("order_list_send_choice_support_send");
            backButton = (FrameLayout) findViewById(R.id.confirm_order_send_iv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1179, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1179, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });
            saveButton = (TextView) findViewById(R.id.confirm_order_send_iv_save);
            saveButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1180, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1180, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    Intent intent = new Intent();
                    // Because the overridden finish sets its own result, this extra is replaced by
                    // orderTypeList; both lists hold the same elements in the same order.
                    intent.putExtra("order_list_result_info", (Serializable) selectedList);
                    setResult(10000, intent);
                    finish();
                }
            });
            sendChoiceRecyclerView = (EasyRecyclerView) findViewById(R.id.confirm_order_send_iv_recyclerview);
            sendChoiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            sendChoiceRecyclerView.setAdapter(sendChoiceAdapter = new RecyclerArrayAdapter<OrderTypeInfo>(this) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1181, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                        return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1181, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                    }
                    // A new holder per row receives this activity, the numeric choice type and the
                    // supportSend string.
                    return new ConfirmOrderSendChoiceViewHolder(parent, ConfirmOrderSendChoiceActivity.this, Integer.parseInt(sendChoiceType), supportSend);
                }
            });
            // The footer is a plain 10dp grey band under the last group; it binds no data.
            sendChoiceAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public View onCreateView(ViewGroup parent) {
                    if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1182, new Class[]{ViewGroup.class}, View.class)) {
                        return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1182, new Class[]{ViewGroup.class}, View.class);
                    }
                    View view = new View(ConfirmOrderSendChoiceActivity.this);
                    view.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10.0F)));
                    return view;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            // Rows are added after the footer is registered; the adapter keeps the footer below
            // its items.
            sendChoiceAdapter.addAll(selectedList);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("===eee=", ex.toString());
        }
    }

    /**
     * Every exit passes through here: the back button, save, and the default system back. So the
     * caller always gets result 10000 with orderTypeList, which is null when the extra was
     * missing.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1184, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent().putExtra("order_list_result_info", (Serializable) orderTypeList);
        setResult(10000, intent);
        // The result must be set before super.finish, which delivers it to the calling activity.
        super.finish();
    }
}
