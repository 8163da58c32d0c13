/*
 * Binds a store card entry: its price and description text, a selection mark, and a background
 * tier picked from the numeric price.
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

public class StoreCardBalanceViewHolder extends BaseViewHolder<StoreCardInfo> {

    private TextView priceTextView;
    private ImageView selectImage;
    private TextView describeTextView;
    private RelativeLayout cardLayout;

    public StoreCardBalanceViewHolder(ViewGroup parent) {
        super(parent, R.layout.store_card_balance_layout);
        priceTextView = (TextView) $(R.id.store_card_price_tv);
        selectImage = (ImageView) $(R.id.store_card_select_iv);
        describeTextView = (TextView) $(R.id.store_card_describe_tv);
        cardLayout = (RelativeLayout) $(R.id.store_card_rl);
    }

    @Override
    public void setData(StoreCardInfo item) {
        super.setData(item);
        priceTextView.setText(item.getPrice());
        // Unselected cards use GONE, so the mark gives up its space.
        if (item.isSelected()) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.GONE);
        }
        describeTextView.setText(item.getDescribe());
        // The price string is parsed as a double: 100 or less picks the low background, 1000 or
        // more the high one, and anything between the middle one; e.g. "100" is low, "500" mid and
        // "1000" high.
        if (Double.valueOf(item.getPrice()) <= 100){
            cardLayout.setBackgroundResource(R.drawable.store_card_low_bg);
        }else if (Double.valueOf(item.getPrice())  >= 1000){
            cardLayout.setBackgroundResource(R.drawable.store_card_high_bg);
        }else {
            cardLayout.setBackgroundResource(R.drawable.store_card_mid_bg);
        }
    }
}
