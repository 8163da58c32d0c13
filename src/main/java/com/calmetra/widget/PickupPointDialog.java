/*
 * A full-screen dialog listing candidate pickup shops. A BaseAdapter built over the given list
 * shows each shop's name and address and flags the row whose id equals chosenShopId. Tapping a row
 * dismisses the dialog and sends the shop as one '@'-joined string. The cancel button and system
 * cancels go through the OnCancelListener instead.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.JoinShopDetailInfo;
import com.calmetra.net.ConfirmCallback;

import java.util.List;

/**
 * Lists the shops to pick an order up at, the chosen one marked. A tap hands "shopId@shopName@address" to onChosen
 * and closes the dialog; cancelling it tells onCancel (when there is one).
 */
public class PickupPointDialog extends Dialog {

    /**
     * shops is read live by the adapter and the click handler, so it must not change while the
     * dialog is open. onCancel may be null.
     */
    public PickupPointDialog(Activity activity, final String chosenShopId, final List<JoinShopDetailInfo> shops,
                             final ConfirmCallback onChosen, final ConfirmCallback onCancel) {
        super(activity, R.style.dialog_full_notitle);
        View view = View.inflate(activity, R.layout.pickup_point_dialog, null);
        setContentView(view);
        ListView list = (ListView) view.findViewById(R.id.pickup_point_dialog_lv);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shops.size();
            }

            @Override
            public Object getItem(int position) {
                return shops.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every field below is rebound on each call.
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.pickup_point_item, null);
                }
                JoinShopDetailInfo shop = shops.get(position);
                TextView name = (TextView) convertView.findViewById(R.id.pickup_point_item_name_tv);
                name.setText(shop.getShopName());
                // Set to true or false on every bind, so a recycled row never keeps the selected
                // state of the shop it showed before.
                name.setSelected(shop.getShopId().equals(chosenShopId));
                ((TextView) convertView.findViewById(R.id.pickup_point_item_address_tv)).setText(shop.getAddress());
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position needs no adjustment, because this ListView has no header rows.
                JoinShopDetailInfo shop = shops.get(position);
                // dismiss does not fire the OnCancelListener, so a pick never also reaches
                // onCancel.
                dismiss();
                // A shop with id 7, name A and address B arrives as "7@A@B".
                onChosen.onConfirm(shop.getShopId() + "@" + shop.getShopName() + "@" + shop.getAddress());
            }
        });
        view.findViewById(R.id.pickup_point_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                // A null onCancel makes cancelling silent.
                if (onCancel != null) {
                    onCancel.onConfirm(null);
                }
            }
        });
    }
}
