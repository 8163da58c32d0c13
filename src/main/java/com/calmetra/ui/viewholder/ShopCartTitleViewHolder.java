/*
 * Binds a cart section header, showing the category title only for sections whose category type is
 * not 1.
 */
package com.calmetra.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.ShopCartAdapterInfo;

public class ShopCartTitleViewHolder extends BaseViewHolder<ShopCartAdapterInfo> {

    TextView titleTextView;
    View topView;

    public ShopCartTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.shopcart_title_layout);
        titleTextView = (TextView) $(R.id.shopcart_title_tv);
        topView = $(R.id.shopcart_title_topview);
    }

    @Override
    public void setData(ShopCartAdapterInfo item) {

        // Type 1 hides the title and every other value shows getCategoryTitle, so visibility is
        // reset on each reuse of the holder.
        if (item.getCategoryType() == 1) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(item.getCategoryTitle());
        }

    }
}
