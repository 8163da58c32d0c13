/*
 * Binds one bill entry's title, price, description and time into a row. It shows a bottom view
 * only on the adapter's final row.
 */
package com.calmetra.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.BillItemInfo;

public class BillViewHolder extends BaseViewHolder<BillItemInfo> {

    private TextView titleView;
    private TextView priceView;
    private TextView describeView;
    private TextView timeView;
    private View bottomView;

    /**
     * Resolves the five row views once per holder, so setData() only assigns content.
     */
    public BillViewHolder(ViewGroup parent) {
        super(parent, R.layout.bill_adapter_item_layout);
        titleView = $(R.id.bill_adapter_item_title_tv);
        priceView = $(R.id.bill_adapter_item_price_tv);
        describeView = $(R.id.bill_adapter_item_describe_tv);
        timeView = $(R.id.bill_adapter_item_time_tv);
        bottomView = $(R.id.bill_adapter_item_bottom_view);
    }

    @Override
    public void setData(BillItemInfo info) {
        // Lets the base holder do its own binding first; the fields are then set here.
        super.setData(info);
        titleView.setText(info.getTitle());
        priceView.setText(info.getPrice());
        describeView.setText(info.getDescribe());
        timeView.setText(info.getTime());

        // Only the last item shows the bottom view
        if (getAdapterPosition() == getOwnerAdapter().getItemCount() -1) {
            // Example: with 5 items, only the holder at position 4 matches 5 - 1 and shows the
            // view. Every other position hides it, which also resets recycled holders.
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }
}
