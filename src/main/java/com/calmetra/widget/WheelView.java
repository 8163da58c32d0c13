/*
 * A ScrollView acting as a picker wheel over a vertical LinearLayout of TextViews. setItems pads
 * the list with offset blank rows at each end, so scrollY = index * itemHeight puts item index in
 * the middle row. While scrolling, onScrollChanged recolours the row nearest the middle. When a
 * touch is released, a runnable polls the scroll position every 50 ms until it stops changing and
 * then calls settle. settle snaps to the nearest item, updates selectedIndex and tells the
 * listener. offset must be set before setItems, since both the blank rows and onMeasure's height
 * depend on it.
 */
package com.calmetra.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: a list of text items in a scrolling column that shows offset blank rows
 * above and below the selected row. After a scroll the wheel settles on the nearest item, and the
 * listener hears the item that became selected.
 */
public class WheelView extends ScrollView {

    /**
     * Told which item the wheel settled on.
     */
    public interface OnWheelListener {
        /**
         * position indexes the items given to setItems; the blank padding rows are not counted.
         */
        void onSelected(int position, String value);
    }

    /**
     * Height of each row in dp. It is converted to pixels once, in init.
     */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int SELECTED_COLOR = Color.parseColor("#222222");
    private static final int UNSELECTED_COLOR = Color.parseColor("#BBBBBB");

    private LinearLayout itemsLayout;
    private final List<String> items = new ArrayList<>();
    // blank rows shown above and below the selected row
    private int offset = 1;
    /**
     * Row height in pixels. Every scroll position is turned into an item index by dividing by this
     * value.
     */
    private int itemHeight;
    /**
     * Index into items, not into itemsLayout's children. The child shown for it is at
     * selectedIndex + offset.
     */
    private int selectedIndex = 0;
    /**
     * The scroll position at the previous 50 ms sample. Two equal samples in a row mean a fling
     * has stopped.
     */
    private int lastScrollY;
    private OnWheelListener onWheelListener;

    /**
     * Keeps re-posting itself while the position still changes, so settle runs once, after any
     * fling has ended.
     */
    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, 50);
            } else {
                settle();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        // dp to px, rounded: at density 2.75, 40 * 2.75 + 0.5 = 110.5, which truncates to 110 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        itemsLayout.removeAllViews();
        // Leading blanks let item 0 rest in the middle row at scrollY 0. The trailing blanks below
        // do the same for the last item.
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItemView(""));
        }
        for (String item : items) {
            itemsLayout.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItemView(""));
        }
        // Resets to item 0 without calling the listener. Callers learn the selection only after a
        // user scroll settles.
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshItemColors();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    private TextView createItemView(String text) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    private void refreshItemColors() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView textView = (TextView) itemsLayout.getChildAt(i);
            // Child index = item index + offset, which skips the leading blank rows.
            textView.setTextColor(i == selectedIndex + offset ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    // Scrolls to the row nearest the current position and reports it when it changed.
    private void settle() {
        // With no items there is nothing to snap to, and items.get below would fail.
        if (items.isEmpty()) {
            return;
        }
        // Nearest row: with itemHeight 110, scrollY 170 gives 1.55, which rounds to 2. The result
        // is then clamped to the valid items.
        int index = Math.round(getScrollY() / (float) itemHeight);
        index = Math.max(0, Math.min(index, items.size() - 1));
        if (getScrollY() != index * itemHeight) {
            // The listener below is called straight away, while this smooth scroll may still be
            // moving.
            smoothScrollTo(0, index * itemHeight);
        }
        // Settling back on the same item reports nothing.
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshItemColors();
            if (onWheelListener != null) {
                onWheelListener.onSelected(index, items.get(index));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always as tall as the selected row plus offset rows above and below it.
        int height = itemHeight * (offset * 2 + 1);
        // offset 1 with 110 px rows gives 330 px, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty()) {
            return;
        }
        // Colouring follows the finger live, without changing selectedIndex or calling the
        // listener. Only settle does that.
        int index = Math.max(0, Math.min(Math.round(t / (float) itemHeight), items.size() - 1));
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(i == index + offset ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Drops any pending check, so one gesture runs only one polling chain. The scroll
            // position at release is the first sample.
            removeCallbacks(scrollStopCheck);
            lastScrollY = getScrollY();
            postDelayed(scrollStopCheck, 50);
        }
        // The touch handling itself is left entirely to ScrollView.
        return handled;
    }
}
