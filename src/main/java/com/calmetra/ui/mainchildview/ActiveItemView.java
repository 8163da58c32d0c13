/*
 * Builds the home activities section from the shared main_section_view layout. The section header
 * shows the title and logo and opens the section's URL. Each activity gets a full-width picture
 * added to the section's vertical list, and tapping it opens that activity's URL through
 * WebPageClick, which CommonItemView, FruitVegeItemView and HotActiveItemView also use for their
 * headers.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.ActiveInfo;
import com.calmetra.model.ActiveItemInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;

/**
 * 首页活动模块: the section's header and one picture per activity; a picture opens its activity's page, the
 * header the section's page.
 */
public class ActiveItemView {

    /**
     * Root of the inflated layout; the home screen adds it through getView().
     */
    private View view;

    public ActiveItemView(final Activity activity, final ActiveInfo info) {
        // Inflated with no parent, so the caller supplies the layout params when it adds the view.
        view = View.inflate(activity, R.layout.main_section_view, null);
        ((TextView) view.findViewById(R.id.main_section_title)).setText(info.getTitle());
        ImageLoader.displayImage(info.getLogo(), (ImageView) view.findViewById(R.id.main_section_logo));
        view.findViewById(R.id.main_section_header).setOnClickListener(new WebPageClick(activity, info.getTitle(), info.getUrl()));

        LinearLayout list = (LinearLayout) view.findViewById(R.id.main_section_list);
        // With no activity list the header is still set up, and the list just stays empty.
        if (info.getActiveList() == null) {
            return;
        }
        for (ActiveItemInfo item : info.getActiveList()) {
            ImageView picture = new ImageView(activity);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 活动图宽高比 2:1
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    AppUtils.getScreenWidth() / 2);
            // The bottom margin spaces the pictures apart, including after the last one.
            params.bottomMargin = AppUtils.dpToPx(5.0F);
            list.addView(picture, params);
            ImageLoader.displayImage(item.getActivePic(), picture);
            picture.setOnClickListener(new WebPageClick(activity, item.getActiveTitle(), item.getActiveUrl()));
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Opens a page in the web view; a section without a page does nothing.
     */
    static class WebPageClick implements View.OnClickListener {
        private final Activity activity;
        private final String title;
        private final String url;

        WebPageClick(Activity activity, String title, String url) {
            this.activity = activity;
            this.title = title;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Both null and "" URLs are ignored, so a tap on a section or item without a page does
            // nothing. The title can still be null.
            if (url != null && !url.equals("")) {
                activity.startActivity(new Intent(activity, CommonWebViewActivity.class)
                        .putExtra("webview_title", title).putExtra("webview_url", url));
            }
        }
    }
}
