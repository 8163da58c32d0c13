/*
 * Builds the home page's special-offer section once, in the constructor, and hands the finished
 * view out through getView. The header shows the section's title and logo, and a click on it opens
 * the section's web page. When the info carries an offer list, the scroll area is made visible and
 * each card the adapter produces goes into one row, with a click that opens that offer's goods.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.SpecialOfferInfo;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.adapter.MainSpecialOfferAdapter;

/**
 * 首页特惠模块: the section's header and its offer cards three across (ui/adapter/MainSpecialOfferAdapter); a card
 * opens its goods' detail, the header the section's page.
 */
public class SpecialOfferItemView {

    private View view;

    public SpecialOfferItemView(final Activity activity, final SpecialOfferInfo info) {
        view = View.inflate(activity, R.layout.main_section_view, null);
        ((TextView) view.findViewById(R.id.main_section_title)).setText(info.getTitle());
        ImageLoader.displayImage(info.getLogo(), (ImageView) view.findViewById(R.id.main_section_logo));
        view.findViewById(R.id.main_section_header).setOnClickListener(
                new ActiveItemView.WebPageClick(activity, info.getTitle(), info.getUrl()));
        // Without an offer list the section shows only its header, and the scroll area keeps its
        // visibility from the layout.
        if (info.getSpecialOfferList() == null) {
            return;
        }
        view.findViewById(R.id.main_section_scroll).setVisibility(View.VISIBLE);
        LinearLayout row = (LinearLayout) view.findViewById(R.id.main_section_row);
        MainSpecialOfferAdapter adapter = new MainSpecialOfferAdapter(activity, info.getSpecialOfferList());
        // Each card is built with no convertView, so every index gets a fresh view. Its click
        // reads the same index from the list the adapter was built from.
        for (int i = 0; i < adapter.getCount(); i++) {
            View card = adapter.getView(i, null, row);
            card.setOnClickListener(new HotActiveItemView.GoodsClick(activity, info.getSpecialOfferList().get(i).getGoodId(), ""));
            row.addView(card);
        }
    }

    public View getView() {
        return view;
    }
}
