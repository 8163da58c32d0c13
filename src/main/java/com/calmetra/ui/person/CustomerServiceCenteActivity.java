/*
 * Shows a list of customer service contacts fetched from the server and lets the user phone one of
 * them. onCreate builds the RecyclerView and adapter, then calls MallApi.getServicePhone. Its
 * Converter receives the parsed CustomerServiceInfo and adds the phone list to the adapter.
 * CustomerServiceViewHolder binds each PhoneInfo row and highlights the row whose shop id equals
 * the logged-in shop. Tapping a row opens a chain of callbacks: a confirm dialog, then a
 * CALL_PHONE permission request, then either an ACTION_CALL intent or, when permission is refused,
 * a dialog leading to the app settings.
 */
package com.calmetra.ui.person;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.R;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.model.CustomerServiceInfo;
import com.calmetra.model.PhoneInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.prefs.UserSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 联系客服
 */

public class CustomerServiceCenteActivity extends ToolBarActivity {

    /**
     * Both fields are set in onCreate; the adapter is also read by the network Converter, which
     * fills it once the response arrives.
     */
    RecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * When this static field is set, PatchProxy.isSupport can return true and the guarded method
     * hands its arguments to accessDispatch and returns early; while it is null the normal body
     * runs. Each anonymous and inner class here carries its own copy with the same guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1049, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1049, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_layout);
        setTitleText("客服中心");
        recyclerView = (RecyclerView) findViewById(R.id.customer_service_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new RecyclerArrayAdapter<PhoneInfo>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1042, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1042, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                } else {
                    return new CustomerServiceViewHolder(parent);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Rows are separated by a 10dp band with no side padding; setDrawLastItem(false) keeps the
        // band from being drawn after the final row.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#F6F6F6"), AppUtils.dpToPx(10), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // The response is parsed as CustomerServiceInfo and handed to transform; the list stays
        // empty until then.
        MallApi.getServicePhone(this, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1043, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1043, new Class[]{Object.class}, Object.class);
                } else {
                    CustomerServiceInfo info = (CustomerServiceInfo) data;
                    // Only a code of 1 adds rows; any other code leaves the list empty without
                    // telling the user.
                    if (info.getCode() == 1) {
                        adapter.addAll(info.getPhoneList());
                    }
                    // Nothing reads the return value here; the Converter is used only for its side
                    // effect on the adapter.
                    return null;
                }
            }
        }, CustomerServiceInfo.class);
    }

    /**
     * Row holder that shows one PhoneInfo entry and starts the call flow when the row is tapped.
     */
    private class CustomerServiceViewHolder extends BaseViewHolder<PhoneInfo> {
        private TextView shopNameView;
        private TextView shopPhoneView;
        private TextView addressView;
        private LinearLayout itemLayout;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The $ lookups read child views from the inflated customer_service_item_layout, so these
         * ids must exist in that layout.
         */
        public CustomerServiceViewHolder(ViewGroup parent) {
            super(parent, R.layout.customer_service_item_layout);
            shopNameView = (TextView) $(R.id.customer_item_shopname);
            shopPhoneView = (TextView) $(R.id.customer_item_shopphone);
            addressView = (TextView) $(R.id.customer_item_address);
            itemLayout = (LinearLayout) $(R.id.customer_service_item_ll);
        }

        @Override
        public void setData(final PhoneInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1048, new Class[]{PhoneInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1048, new Class[]{PhoneInfo.class}, Void.TYPE);
                return;
            }
            addressView.setText("店铺地址：" + info.getShopAddress());
            shopNameView.setText(info.getShopName() + "客服 : ");
            shopPhoneView.setText(info.getShopPhone());
            // The listener captures the final info of this bind, so the dialog and the dialled
            // number always belong to the row that was tapped.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1047, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1047, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The dialog shows the shop phone and returns its choice through onResult;
                    // only a result of 1 goes on to the permission step, and any other value ends
                    // the flow.
                    DialogHelper.showMessageDialog(CustomerServiceCenteActivity.this, "联系客服", info.getShopPhone(), "呼叫", "取消", true, true, new ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(Object result) {
                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1046, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1046, new Class[]{Object.class}, Void.TYPE);
                                return;
                            } else if ((int) result == 1) {
                                // PermissionUtil reports 1 when CALL_PHONE is available; any other
                                // value leads to the prompt that sends the user to the settings
                                // screen.
                                PermissionUtil.requestPermission(CustomerServiceCenteActivity.this, Manifest.permission.CALL_PHONE, new ResultCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onResult(Object msg) {
                                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1045, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1045, new Class[]{Object.class}, Void.TYPE);
                                            return;
                                        } else if ((int) msg == 1) {
                                            // ACTION_CALL dials without further confirmation and
                                            // needs CALL_PHONE, so the grant is checked again
                                            // here. When it is not granted, nothing happens.
                                            if (ActivityCompat.checkSelfPermission(CustomerServiceCenteActivity.this, Manifest.permission
                                                    .CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                // The number is prefixed with the tel: scheme; for
                                                // example, a phone value of 4001234567 becomes
                                                // tel:4001234567.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getShopPhone()));
                                                getContext().startActivity(intent);
                                            }
                                        } else {
                                            DialogHelper.showMessageDialog(CustomerServiceCenteActivity.this, "提示", "请在权限管理中打开电话权限", "进入设置", "", true, true, new ResultCallback() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onResult(Object msg) {
                                                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1044, new Class[]{Object.class}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1044, new Class[]{Object.class}, Void.TYPE);
                                                    } else {
                                                        // Every result of this dialog opens the app settings
                                                        // for the package com.calmetra.
                                                        AppUtils.openAppSettings(CustomerServiceCenteActivity.this, "com.calmetra");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                        }
                    });
                }
            });
            // Rows whose shop id equals the current session's shop id are drawn in the highlight
            // colour.
            if (UserSession.getShopId().equals(info.getShopId())) {
                shopNameView.setTextColor(Color.parseColor("#FF6602"));
                shopPhoneView.setTextColor(Color.parseColor("#FF6602"));
            } else {
                // The default colour must be restored explicitly; otherwise a recycled holder that
                // once showed the user's own shop would keep the highlight on another row.
                shopNameView.setTextColor(Color.parseColor("#333333"));
                shopPhoneView.setTextColor(Color.parseColor("#333333"));
            }

        }

    }

}
