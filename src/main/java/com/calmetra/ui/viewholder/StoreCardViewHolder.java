/*
 * Binds a store card in a list, like the balance variant but keeping the selection mark's space
 * when unselected and showing a top divider only on the first row.
 */
package com.calmetra.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.StoreCardInfo;

public class StoreCardViewHolder extends BaseViewHolder<StoreCardInfo> {

    private TextView priceTextView;
    private ImageView selectImage;
    private TextView describeTextView;
    private RelativeLayout cardLayout;
    private View topDivider;

    public StoreCardViewHolder(ViewGroup parent) {
        super(parent, R.layout.store_card_layout);
        priceTextView = (TextView) $(R.id.store_card_price_tv);
        selectImage = (ImageView) $(R.id.store_card_select_iv);
        describeTextView = (TextView) $(R.id.store_card_describe_tv);
        cardLayout = (RelativeLayout) $(R.id.store_card_rl);
        topDivider = $(R.id.store_card_top_view);
    }

    @Override
    public void setData(StoreCardInfo item) {
        super.setData(item);

        priceTextView.setText(item.getPrice());
        if (item.isSelected()) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so selecting a card does not
            // shift its layout.
            selectImage.setVisibility(View.INVISIBLE);
        }
        describeTextView.setText(item.getDescribe());

        // Same price tiers: at most 100 is low, at least 1000 high, otherwise middle; "250" gives
        // the middle background.
        if (Double.valueOf(item.getPrice()) <= 100) {
            cardLayout.setBackgroundResource(R.drawable.store_card_low_bg);
        } else if (Double.valueOf(item.getPrice()) >= 1000) {
            cardLayout.setBackgroundResource(R.drawable.store_card_high_bg);
        } else {
            cardLayout.setBackgroundResource(R.drawable.store_card_mid_bg);
        }

        // Position 0 is the first adapter row; the divider is set on every bind because holders
        // are reused.
        if (getAdapterPosition() == 0) {
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }
    }
}
