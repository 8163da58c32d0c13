/*
 * Builds the home fruit-and-vegetable section: a header and an optional banner that both open the
 * section's activity page, followed by rows made by MainFastDeliveryAdapter and added one below
 * another. Each row opens its own goods' URL in the web view under a fixed title.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.FruitVegeInfo;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.adapter.MainFastDeliveryAdapter;

/**
 * 首页果蔬模块: the section's header and banner, which open the section's page, and its first fast-delivery goods
 * (ui/adapter/MainFastDeliveryAdapter, at most three, each with its add-to-cart button); a row opens its goods'
 * page.
 */
public class FruitVegeItemView {

    private View view;

    public FruitVegeItemView(final Activity activity, final FruitVegeInfo info) {
        view = View.inflate(activity, R.layout.main_section_view, null);
        ((TextView) view.findViewById(R.id.main_section_title)).setText(info.getTitle());
        ImageLoader.displayImage(info.getLogo(), (ImageView) view.findViewById(R.id.main_section_logo));
        // One listener is shared by the header and the banner. It uses activeUrl, not a general
        // section URL, so both lead to the same page.
        ActiveItemView.WebPageClick openPage = new ActiveItemView.WebPageClick(activity, info.getTitle(), info.getActiveUrl());
        view.findViewById(R.id.main_section_header).setOnClickListener(openPage);
        ImageView banner = (ImageView) view.findViewById(R.id.main_section_banner);
        // The banner is shown and made clickable only when there is a picture; otherwise it keeps
        // its layout visibility.
        if (info.getActivePic() != null && !info.getActivePic().equals("")) {
            banner.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(info.getActivePic(), banner);
            banner.setOnClickListener(openPage);
        }

        LinearLayout list = (LinearLayout) view.findViewById(R.id.main_section_list);
        // The adapter is used only to build the row views. The number of rows comes from its
        // getCount(), and the loop reads the list by the same index.
        MainFastDeliveryAdapter adapter = new MainFastDeliveryAdapter(activity, info.getFruitVegeList());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time.
            View row = adapter.getView(i, null, list);
            // The URL is copied into a final local so the anonymous listener keeps this row's URL
            // and not the one from the last pass of the loop.
            final String url = info.getFruitVegeList().get(i).getUrl();
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike WebPageClick, this listener opens the page even when the URL is null
                    // or empty.
                    activity.startActivity(new Intent(activity, CommonWebViewActivity.class)
                            .putExtra("webview_title", "产品详情").putExtra("webview_url", url));
                }
            });
            list.addView(row);
        }
    }

    public View getView() {
        return view;
    }
}
