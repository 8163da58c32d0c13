/*
 * Shows one AMap PoiItem in an address-picker list. Its AdCode and Email fields steer the styling.
 * An AdCode of "support" selects dark text, and any other value selects light gray (204,204,204).
 * On the first row, an empty Email marks the item as the current location, whose title gets an
 * orange bracketed prefix.
 */
package com.calmetra.ui.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;

public class ChoiceAddressMapViewHolder extends BaseViewHolder<PoiItem> {

    private TextView titleView;
    private TextView addressView;

    public ChoiceAddressMapViewHolder(ViewGroup parent) {
        super(parent, R.layout.choice_address_map_item_layout);
        titleView = $(R.id.choice_address_map_item_title_tv);
        addressView = $(R.id.choice_address_map_item_address_tv);
    }

    @Override
    public void setData(PoiItem info) {
        // Supported items use dark text, the others gray
        if (info.getAdCode().equals("support")) {
            // getAdCode() and getEmail() must not be null, since equals is called on both.
            if (getAdapterPosition() == 0 && info.getEmail().equals("")) {
                String text = "[当前位置]" + info.getTitle();
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.argb(255, 255, 102, 2));
                ForegroundColorSpan foreColor2 = new ForegroundColorSpan(Color.argb(255, 51, 51, 51));
                // 设置字体前景色
                style.setSpan(foreColor, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The bracketed prefix is six characters, so span 0 to 6 is orange and 6 to the
                // end is the title colour. A 3-character title gives a text length of 9.
                style.setSpan(foreColor2, 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(style);
            } else {
                titleView.setText(info.getTitle());
                // The colour is set explicitly because a recycled holder may still carry the gray
                // colour from the other branch.
                titleView.setTextColor(Color.argb(255,51,51,51));
            }
            addressView.setText(info.getSnippet());
            addressView.setTextColor(Color.argb(255,51,51,51));
        } else {
            // Mirrors the supported branch. Only the title and address colours change, to light
            // gray.
            if (getAdapterPosition() == 0 && info.getEmail().equals("")) {
                String text = "[当前位置]" + info.getTitle();
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.argb(255, 255, 102, 2));
                ForegroundColorSpan foreColor2 = new ForegroundColorSpan(Color.argb(255, 204, 204, 204));
                // 设置字体前景色
                style.setSpan(foreColor, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(foreColor2, 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(style);
            } else {
                titleView.setText(info.getTitle());
                titleView.setTextColor(Color.argb(255,204,204,204));
            }
            addressView.setText(info.getSnippet());
            addressView.setTextColor(Color.argb(255,204,204,204));
        }
    }
}
