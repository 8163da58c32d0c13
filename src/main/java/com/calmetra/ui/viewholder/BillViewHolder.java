package com.calmetra.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.BillItemInfo;

/**
 * Binds one bill line. The bottom view depends on list position, so it is decided on every bind.
 */
public class BillViewHolder extends BaseViewHolder<BillItemInfo> {

    private TextView titleView;
    private TextView priceView;
    private TextView describeView;
    private TextView timeView;
    private View bottomView;

    public BillViewHolder(ViewGroup parent) {
        super(parent, R.layout.bill_adapter_item_layout);
        titleView = a(R.id.bill_adapter_item_title_tv);
        priceView = a(R.id.bill_adapter_item_price_tv);
        describeView = a(R.id.bill_adapter_item_describe_tv);
        timeView = a(R.id.bill_adapter_item_time_tv);
        bottomView = a(R.id.bill_adapter_item_bottom_view);
    }

    @Override
    public void a(BillItemInfo info) {
        super.a(info);
        titleView.setText(info.getTitle());
        priceView.setText(info.getPrice());
        describeView.setText(info.getDescribe());
        timeView.setText(info.getTime());

        // Only the last item shows the bottom view
        if (getAdapterPosition() == c().getItemCount() -1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }
}
