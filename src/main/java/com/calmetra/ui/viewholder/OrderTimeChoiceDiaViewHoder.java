/*
 * One row in the order-time choice list, showing a time and a check mark. Tapping an unchecked row
 * shows its check mark at once and asks the owning OrderTimeChoiceDia adapter to select this row's
 * position. Tapping a row that is already checked does nothing.
 */
package com.calmetra.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.TimeDiaInfo;
import com.calmetra.ui.adapter.OrderTimeChoiceDia;

public class OrderTimeChoiceDiaViewHoder extends BaseViewHolder<TimeDiaInfo> {

    private ImageView checkImage;
    private TextView timeText;
    private LinearLayout container;
    private OrderTimeChoiceDia choiceAdapter;

    public OrderTimeChoiceDiaViewHoder(ViewGroup parent) {
        super(parent, R.layout.time_choice_dia_layout);
        checkImage = $(R.id.time_choice_dia_check);
        timeText = $(R.id.time_choice_dia_time);
        container = $(R.id.time_choice_dia_ll);
        // The owning adapter is captured here and cast to OrderTimeChoiceDia, so this holder must
        // be created by that adapter.
        choiceAdapter = (OrderTimeChoiceDia) getOwnerAdapter();
    }

    @Override
    public void setData(final TimeDiaInfo info) {
        super.setData(info);
        timeText.setText(info.getTime());
        // The check mark is set from the model on every bind, so a recycled row never keeps a
        // stale mark.
        if (info.getChecked()) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.GONE);
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDataPosition gives the row's index in the adapter's data; the rest of the
                // selection change is left to selectItem.
                if (!info.getChecked()) {
                    checkImage.setVisibility(View.VISIBLE);
                    choiceAdapter.selectItem(getDataPosition());
                }
            }
        });
    }
}
