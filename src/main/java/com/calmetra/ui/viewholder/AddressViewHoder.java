/*
 * Binds one saved address into a reusable list row. The constructor looks up the row's views once.
 * setData() fills in the contact and address text, toggles the support label and the selection
 * mark, and wires the edit icon. The edit icon opens AddressEdit for a result with request code 1,
 * so getContext() must be an Activity, which receives that result.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.app.AppConstants;
import com.calmetra.model.AddressInfo;
import com.calmetra.ui.person.AddressEdit;

/**
 * Binds one saved address row. inOrder is unboxed during binding, so a null value throws there and
 * is caught by the catch in setData().
 */
public class AddressViewHoder extends BaseViewHolder<AddressInfo> {
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView supportView;
    private ImageView editIcon;
    private ImageView selectIcon;
    /**
     * Decides whether the selection mark can appear and which address_type extra the editor
     * receives.
     */
    private Boolean inOrder;

    public AddressViewHoder(ViewGroup parent, Boolean inOrder) {
        super(parent, R.layout.address_item_layout2);
        try {
            nameView = $(R.id.order_address_name);
            phoneView = $(R.id.order_address_phone);
            addressView = $(R.id.order_address_full);
            selectIcon = $(R.id.order_address_isselect);
            this.inOrder = inOrder;
            supportView = $(R.id.order_address_issupport);
            // Starts hidden. setData() sets it explicitly for every row, so a recycled holder
            // never keeps an earlier item's state.
            supportView.setVisibility(View.GONE);
            editIcon = $(R.id.order_address_edit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(final AddressInfo info) {

        // Any exception while binding is printed and logged, not propagated, and the row is left
        // partly filled. This includes a view left null because the constructor's lookup failed.
        try {
            nameView.setText(info.getGetname());
            phoneView.setText(info.getGetphone());
            // The two parts are joined with no separator. If either is null, the text contains
            // "null".
            addressView.setText(info.getFull_name() + info.getAddress());
            if (info.isSupportSend()) {
                supportView.setVisibility(View.VISIBLE);
            } else {
                supportView.setVisibility(View.GONE);
            }
            // Mark the address currently chosen for the order
            if (AppConstants.addressId.equals(info.getId()) && inOrder) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on every bind, so the click always uses the info
            // of the item currently shown in this recycled row.
            editIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), AddressEdit.class);
                    intent.putExtra("address_info", info);
                    if (inOrder) {
                        // The editor is told which screen it came from: order entry when the list
                        // is part of an order, person entry otherwise.
                        intent.putExtra("address_type", "order_entry");
                    } else {
                        intent.putExtra("address_type", "person_entry");
                    }
                    ((Activity) getContext()).startActivityForResult(intent, 1);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("holder=", e.toString());
        }
    }
}
