/*
 * Shows the user's saved delivery addresses, marks which ones the current shop can deliver to, and
 * returns the chosen one to the caller. Each onResume calls loadAddressList, which fetches the
 * address list. If that succeeds, checkSendability fetches the shop list, tests each address's
 * coordinates against the shop from UserSession, and refills the adapter. The two requests must
 * run in that order because the second callback reads the addressListInfo stored by the first.
 * Tapping a deliverable row sets AppConstants.addressId and finishes with result 40000 plus the
 * address. Back finishes with 40000 and no data.
 */
package com.calmetra.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.model.LatLng;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.R;
import com.calmetra.app.AppConstants;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.model.AddressInfo;
import com.calmetra.model.AddressListInfo;
import com.calmetra.model.ShopListInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.AddressAdapter;
import com.calmetra.ui.person.AddressEdit;
import com.calmetra.prefs.UserSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 地址列表
 *
 */
public class AddressActivity extends ToolBarActivity {

    /**
     * Robust patch hook for this class. Every method below first asks PatchProxy whether a patch
     * replaces it; if so, the patch runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled only in checkSendability, and only after both requests succeed, so rows always carry
     * a freshly computed deliverability flag.
     */
    private AddressAdapter addressAdapter;
    private RecyclerView addressRecyclerView;
    private LinearLayout addAddressLayout;
    /**
     * Shown instead of the list when the address request returns a code other than 1.
     */
    private ImageView emptyView;
    /**
     * Replaced on every load. The adapter is refilled from its info list once the shop check
     * succeeds.
     */
    private AddressListInfo addressListInfo;
    /**
     * Latest shop list, passed to LocationHelper.isPointInShop for the point-in-shop test of each
     * address.
     */
    private ShopListInfo shopListInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If a patch is installed for onCreate, it runs instead and nothing below is set up.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1119, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1119, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_act_layout);
        setTitleText("选择收货地址");
        emptyView = (ImageView) findViewById(R.id.address_act_layout_empty);

        addAddressLayout = (LinearLayout) findViewById(R.id.address_act_layout_add);
        addressRecyclerView = (RecyclerView) findViewById(R.id.address_act_layout_recyclerview);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inline so the field is already set when the item-click listener
        // is registered further down.
        addressRecyclerView.setAdapter(addressAdapter = new AddressAdapter(this));
        // Divider colour and height come from resources; the two zeros are left and right padding.
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.activity_divider_common_color),
                (int) getResources().getDimension(R.dimen.activity_divider_common_high), 0, 0);
        // Suppresses the divider under the last address row.
        dividerDecoration.setDrawLastItem(false);
        addressRecyclerView.addItemDecoration(dividerDecoration);

        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1115, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1115, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(AddressActivity.this, AddressEdit.class);
                // Tags the editor as opened from this picker. Any address saved there shows up on
                // return because onResume reloads the list.
                intent.putExtra("address_type", "order_entry");
                startActivity(intent);
            }
        });

        addressAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1116, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1116, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The position indexes the adapter's own items, so it matches the displayed rows.
                final AddressInfo addressInfo = (AddressInfo) addressAdapter.getItem(position);
                // isSupportSend was set in checkSendability. Undeliverable addresses stay visible
                // but tapping them only shows a toast and keeps the screen open.
                if (!addressInfo.isSupportSend()) {
                    ToastUtils.showShortToast("该地址暂不支持配送");
                    return;
                }
                // A static value, so the chosen id outlives this activity.
                AppConstants.addressId = addressInfo.getId();
                Intent intent = new Intent();
                // The picked AddressInfo travels under this key. Back also returns 40000, so the
                // caller tells the two apart by whether data and this extra are present.
                intent.putExtra("use_coupon_ids_result", addressInfo);
                setResult(40000, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1120, new Class[0], Void.TYPE);
            return;
        }
        // Must come before super.onBackPressed, because finishing delivers whatever result is set
        // at that moment; here the caller gets 40000 with a null Intent.
        setResult(40000, null);
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1121, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1121, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reloads on every resume, so returning from AddressEdit shows newly added or edited
        // addresses.
        loadAddressList();
    }

    /**
     * 加载地址
     */
    void loadAddressList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1122, new Class[0], Void.TYPE);
            return;
        }
        // The Converter's transform is called with the response parsed as AddressListInfo. The
        // screen is updated inside it and null is returned.
        MallApi.getAddress(AddressActivity.this, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1117, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1117, new Class[]{Object.class}, Object.class);
                }
                // Kept in a field because the shop-list callback in checkSendability reads its
                // info list later.
                addressListInfo = (AddressListInfo) data;
                // Code 1 means success. The list becomes visible here, but its rows are replaced
                // only after the shop check, so until then it shows rows from any earlier load.
                if (addressListInfo.getCode() == 1) {
                    emptyView.setVisibility(View.GONE);
                    addressRecyclerView.setVisibility(View.VISIBLE);
                    // Starts the second request only after addresses arrived, so addressListInfo
                    // is never stale or null when its callback runs.
                    checkSendability();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    addressRecyclerView.setVisibility(View.GONE);
                }
                return null;
            }
        }, AddressListInfo.class);
    }

    /**
     * Fetches the shop list, sets each address's isSupportSend by whether its location lies inside
     * the session's shop, then replaces the adapter contents. If the shop code is not 1, the flags
     * and rows are left unchanged.
     */
    private void checkSendability() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1123, new Class[0], Void.TYPE);
            return;
        }
        MallApi.getConvenientList(AddressActivity.this, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1118, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1118, new Class[]{Object.class}, Object.class);
                }
                shopListInfo = (ShopListInfo) data;
                // On any other code nothing is redrawn, so a first load shows an empty list.
                if (shopListInfo.getCode() == 1) {
                    List<AddressInfo> addressInfos = addressListInfo.getInfo();
                    for (int i = 0, size = addressInfos.size(); i < size; i++) {
                        final AddressInfo addressInfo = addressInfos.get(i);
                        // Latitude and longitude are strings parsed with Double.parseDouble, so a
                        // null or non-numeric value throws. For example, "31.2" and "121.4" become
                        // LatLng(31.2, 121.4), latitude first, tested against the shop whose id is
                        // UserSession.getShopId().
                        Boolean supportSend = LocationHelper.getInstance().isPointInShop(AddressActivity.this, shopListInfo,
                                UserSession.getShopId(), new LatLng(Double.parseDouble(addressInfo.getLatitude()), Double.parseDouble(addressInfo.getLongitude())));
                        boolean sendAble = false;
                        if (supportSend) {
                            sendAble = true;
                        } else {
                            sendAble = false;
                        }
                        // Mutates the AddressInfo objects inside addressListInfo, the same list
                        // that is added to the adapter below.
                        addressInfo.setSupportSend(sendAble);
                    }
                    // Clearing first keeps repeated resumes from stacking duplicate rows.
                    addressAdapter.clear();
                    addressAdapter.addAll(addressListInfo.getInfo());
                    emptyView.setVisibility(View.GONE);
                }
                return null;
            }
        }, ShopListInfo.class);
    }
}
