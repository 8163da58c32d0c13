/*
 * A dialog listing the phone top-up options, one text row per PhoneChargePriceInfo formatted from
 * its detail and price. A tap reports the row's index rather than the price object, so callers
 * look it up in their own list.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calmetra.R;
import com.calmetra.model.PhoneChargePriceInfo;
import com.calmetra.net.ConfirmCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-up amounts of a phone number, each with what it costs. A tap hands the row's position in the
 * list (an Integer) to the callback and closes the dialog.
 */
public class PriceDialog extends Dialog {

    public PriceDialog(Activity activity, final ConfirmCallback callback, List<PhoneChargePriceInfo> prices) {
        super(activity);
        List<String> rows = new ArrayList<String>();
        for (PhoneChargePriceInfo price : prices) {
            // Rows are built in the same order as prices, so row i always describes prices.get(i).
            rows.add(activity.getString(R.string.city_price_row, price.getDetail(), price.getPrice()));
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.city_white));
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.ttzd_select_phone_layout,
                R.id.ttzd_select_phone_textview, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Boxed to an Integer. It is a valid index into the caller's prices list, since
                // the plain ListView has no header rows.
                callback.onConfirm(position);
            }
        });
        setTitle(R.string.city_choose_amount);
        setContentView(listView);
    }
}
