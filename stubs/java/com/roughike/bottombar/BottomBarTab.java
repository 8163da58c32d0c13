// Stand-in for com.roughike.bottombar's BottomBarTab (BottomBar library), not served by any registry.
// One tab of a BottomBar: its icon over its title, and a badge with a count at the icon's corner. Its view id is
// the tab's id.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    /**
     * These colours are fixed in this stub, while the library lets them be set for the whole bar
     * or for each tab.
     */
    private static final int ACTIVE_COLOR = Color.rgb(255, 102, 2);
    private static final int INACTIVE_COLOR = Color.rgb(153, 153, 153);

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;

    BottomBarTab(Context context, int id, CharSequence title, Drawable icon) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density),
                Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth((int) (14 * density));
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setShape(GradientDrawable.OVAL);
        badgeBackground.setColor(Color.RED);
        badgeView.setBackground(badgeBackground);
        badgeView.setVisibility(GONE);
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (14 * density), Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams((int) (40 * density), ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    /**
     * Colour and alpha change at once here, with none of the animation the library plays on select
     * and deselect.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setTextColor(selected ? ACTIVE_COLOR : INACTIVE_COLOR);
        iconView.setAlpha(selected ? 1f : 0.6f);
    }

    /** Shows the badge with this count; 0 or less hides it. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(View.VISIBLE);
    }

    public void removeBadge() {
        badgeView.setVisibility(View.GONE);
    }
}
