/*
 * The dialog reuses the date picker layout with its year wheel hidden, and keeps the choice in the
 * month and day fields. The wheel listeners update those fields and the confirm button reads them.
 * Picking a month goes back through setDate, which rebuilds the day wheel for that month and
 * resets the day to "01日". Month and day stay null until setDate runs or a wheel reports a choice,
 * and cancelling only dismisses the dialog.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calmetra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 生日选择: month ("01月".."12月") and day ("01日".."31日", as many as the month has) wheels. The listener gets
 * the chosen month and day when confirmed.
 */
public class BirthdayPickerDialog extends Dialog {

    public interface OnDateSelectListener {
        void onClick(String month, String day);
    }

    /**
     * Days per month, with January at index 0; February is given 29, so it always offers "01日" to
     * "29日".
     */
    private static final int[] DAYS = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private final WheelView dayWheel;
    private String month;
    private String day;
    private OnDateSelectListener listener;

    public BirthdayPickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_picker_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
        ((TextView) findViewById(R.id.date_picker_title)).setText(R.string.ground_birthday_title);
        findViewById(R.id.date_picker_year).setVisibility(View.GONE);
        WheelView monthWheel = findViewById(R.id.date_picker_month);
        dayWheel = findViewById(R.id.date_picker_day);
        monthWheel.setOffset(1);
        dayWheel.setOffset(1);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // The two-digit form matters because setDate reads the month number back from the
            // first two characters.
            months.add(String.format("%02d月", m));
        }
        monthWheel.setItems(months);
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int position, String value) {
                // A new month always restarts at the first day; for example, choosing "02月"
                // rebuilds the day wheel with 29 entries and sets day to "01日".
                setDate(value, "01日");
            }
        });
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int position, String value) {
                // Only the day changes here; the month field keeps the last value setDate stored.
                day = value;
            }
        });
        findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.date_picker_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets whatever the last setDate or wheel choice left in the fields,
                // so both are null if neither has happened.
                dismiss();
                if (listener != null) {
                    listener.onClick(month, day);
                }
            }
        });
    }

    /** The month and day selected when the dialog opens, as "03月" and "15日"; the day wheel gets the month's days. */
    public void setDate(String month, String day) {
        this.month = month;
        this.day = day;
        List<String> days = new ArrayList<>();
        // Example: "04月" gives substring "04", then 4, then DAYS[3] = 30, so the wheel gets "01日"
        // to "30日"; a month without two leading digits makes parseInt throw NumberFormatException.
        for (int d = 1; d <= DAYS[Integer.parseInt(month.substring(0, 2)) - 1]; d++) {
            days.add(String.format("%02d日", d));
        }
        dayWheel.setItems(days);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }
}
