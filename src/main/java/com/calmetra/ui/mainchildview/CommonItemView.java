/*
 * Builds a home goods section on the shared main_section_view layout: a header that opens the
 * section's page, and a horizontal row of goods cards. MainCommonAdapter creates each card but is
 * never attached to a list view; the cards are added to the row directly, and each one opens its
 * goods' detail.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.CommonInfo;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.adapter.MainCommonAdapter;

/**
 * 首页通用商品模块: the section's header and its goods cards three across (ui/adapter/MainCommonAdapter); a card
 * opens its goods' detail, the header the section's page.
 */
public class CommonItemView {

    private View view;

    public CommonItemView(final Activity activity, final CommonInfo info) {
        view = View.inflate(activity, R.layout.main_section_view, null);
        ((TextView) view.findViewById(R.id.main_section_title)).setText(info.getTitle());
        ImageLoader.displayImage(info.getLogo(), (ImageView) view.findViewById(R.id.main_section_logo));
        view.findViewById(R.id.main_section_header).setOnClickListener(
                new ActiveItemView.WebPageClick(activity, info.getTitle(), info.getUrl()));
        // Returning here leaves the scroll area in its layout default state, so a section with no
        // goods list shows only its header.
        if (info.getCommonList() == null) {
            return;
        }
        view.findViewById(R.id.main_section_scroll).setVisibility(View.VISIBLE);
        LinearLayout row = (LinearLayout) view.findViewById(R.id.main_section_row);
        MainCommonAdapter adapter = new MainCommonAdapter(activity, info.getCommonList());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView means the adapter inflates a new card for every
            // position; nothing is recycled.
            View card = adapter.getView(i, null, row);
            // Plain goods are not flash-sale goods, so the flash-open extra is passed as "".
            card.setOnClickListener(new HotActiveItemView.GoodsClick(activity, info.getCommonList().get(i).getGoodId(), ""));
            row.addView(card);
        }
    }

    public View getView() {
        return view;
    }
}
