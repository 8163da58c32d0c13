/*
 * Builds the home flash-sale section: a header, a row of goods cards, and a countdown in the
 * header's extra text. The remaining seconds are parsed once from the server value and then
 * counted down by a Runnable on a main-thread Handler. The Runnable ticks only while the view is
 * attached to a window, and when it reaches zero it tells the callback with the section's info.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.HotActiveInfo;
import com.calmetra.model.HotGoodInfo;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.adapter.MainHotActiveAdapter;

import java.util.List;

/**
 * 首页秒杀模块: the section's header with the countdown to the sale's start (or end), and its goods cards three
 * across (ui/adapter/MainHotActiveAdapter); a card opens its goods' detail with whether its sale is open. When the
 * countdown runs out the sale's state has changed, and the callback is told so (the home reloads its sections).
 */
public class HotActiveItemView {

    /**
     * Root of the inflated layout, returned by getView().
     */
    private View view;
    /**
     * Bound to the main looper because each tick writes to a TextView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the tick Runnable across its runs; every second it is shown and then decreased by
     * one.
     */
    private long remainSeconds;

    public HotActiveItemView(final Activity activity, final HotActiveInfo info, final ConfirmCallback callback) {
        view = View.inflate(activity, R.layout.main_section_view, null);
        ((TextView) view.findViewById(R.id.main_section_title)).setText(info.getTitle());
        ImageLoader.displayImage(info.getLogo(), (ImageView) view.findViewById(R.id.main_section_logo));
        view.findViewById(R.id.main_section_header).setOnClickListener(
                new ActiveItemView.WebPageClick(activity, info.getTitle(), info.getUrl()));

        final List<HotGoodInfo> goods = info.getHotGoodList();
        // Cards are built only when the list exists, but the countdown below runs either way.
        if (goods != null) {
            view.findViewById(R.id.main_section_scroll).setVisibility(View.VISIBLE);
            LinearLayout row = (LinearLayout) view.findViewById(R.id.main_section_row);
            MainHotActiveAdapter adapter = new MainHotActiveAdapter(activity, goods);
            for (int i = 0; i < adapter.getCount(); i++) {
                View card = adapter.getView(i, null, row);
                // Each card carries its own flash-open value, which GoodsClick hands on to the
                // detail page.
                card.setOnClickListener(new GoodsClick(activity, goods.get(i).getGoodId(), goods.get(i).getFlash_open()));
                row.addView(card);
            }
        }

        // 倒计时: 未开始时距开始, 已开始时距结束
        final TextView countdown = (TextView) view.findViewById(R.id.main_section_extra);
        // Only the first goods' flash-open flag decides the label. A "1" counts down to the end;
        // any other value, or no goods, counts down to the start.
        final String label = goods != null && goods.size() > 0 && "1".equals(goods.get(0).getFlash_open()) ? "距结束 " : "距开始 ";
        // The countdown starts from the value at build time, not from the current time.
        remainSeconds = parseSeconds(info.getRemainTime());
        // A zero, negative or unparsable time leaves the text empty, and no Runnable is set up, so
        // the callback is never called.
        if (remainSeconds <= 0) {
            countdown.setText("");
            return;
        }
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Shows blank and calls the callback once, then stops reposting.
                if (remainSeconds <= 0) {
                    countdown.setText("");
                    if (callback != null) {
                        callback.onConfirm(info);
                    }
                    return;
                }
                // For example, 3725 seconds shows as 01:02:05. After 00:00:01 is shown, the next
                // tick finds zero.
                countdown.setText(label + String.format("%02d:%02d:%02d", remainSeconds / 3600, remainSeconds / 60 % 60, remainSeconds % 60));
                remainSeconds--;
                // The tick repeats every second for as long as it keeps reposting itself and the
                // view stays attached.
                handler.postDelayed(this, 1000);
            }
        };
        // The countdown runs while the section is on screen; a reload removes the old sections and stops theirs.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing the Runnable before posting keeps a repeated attach from running two
                // ticks at once.
                handler.removeCallbacks(tick);
                handler.post(tick);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Ticks are paused while the view is detached. remainSeconds keeps its value, so a
                // later attach resumes from there rather than from the time that has really
                // passed.
                handler.removeCallbacks(tick);
            }
        });
    }

    /**
     * Surrounding spaces are trimmed. Null or a non-number gives 0, and a negative number is
     * returned as it is, which the caller also treats as finished.
     */
    private static long parseSeconds(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Opens a goods' detail (ui/mainchildview/GoodDetailActivity) with whether its flash sale is open.
     */
    static class GoodsClick implements View.OnClickListener {
        private final Activity activity;
        private final String goodsId;
        private final String flashOpen;

        /**
         * Also used by CommonItemView, which passes "" for goods that are not in a flash sale.
         */
        GoodsClick(Activity activity, String goodsId, String flashOpen) {
            this.activity = activity;
            this.goodsId = goodsId;
            this.flashOpen = flashOpen;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, GoodDetailActivity.class);
            intent.putExtra("good_detail_id", goodsId);
            // The extra is never null, so the detail page always gets a string.
            intent.putExtra("good_detail_flash_open", flashOpen == null ? "" : flashOpen);
            activity.startActivity(intent);
        }
    }
}
