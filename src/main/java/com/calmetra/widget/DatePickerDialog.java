/*
 * The year, month and day fields hold the current choice, and each wheel's listener narrows the
 * wheels below it. A new year takes its first month and that month's first day through setDate, a
 * new month takes its first day and refills the day wheel, and a new day only replaces day. Day
 * lists are looked up in the MilkTimeList day map under the key "year-month", built from the
 * fields. setDate must run before the month wheel is used, because the month listener builds its
 * key from the year field.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.MilkTimeList;

import java.util.List;

/**
 * 日期选择: year, month and day wheels over the dates a MilkTimeList offers (its months by year, its days by
 * "year-month"). The listener gets the chosen date when confirmed.
 */
public class DatePickerDialog extends Dialog {

    public interface DateSelectListener {
        void onClick(String year, String month, String day);
    }

    private final MilkTimeList times;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private String year;
    private String month;
    private String day;
    private DateSelectListener listener;

    public DatePickerDialog(Activity activity, MilkTimeList times) {
        super(activity);
        this.times = times;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_picker_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
        ((TextView) findViewById(R.id.date_picker_title)).setText(R.string.ground_date_title);
        WheelView yearWheel = findViewById(R.id.date_picker_year);
        monthWheel = findViewById(R.id.date_picker_month);
        dayWheel = findViewById(R.id.date_picker_day);
        yearWheel.setOffset(1);
        monthWheel.setOffset(1);
        dayWheel.setOffset(1);
        // Only the year wheel is filled here; setDate fills the month and day wheels.
        yearWheel.setItems(times.getYear());
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int position, String value) {
                List<String> months = times.getMonth().get(value);
                // For a year Y whose first month is M, this looks up key "Y-M" and takes its first
                // day. A year missing from the month map, or a key missing from the day map, gives
                // null and a NullPointerException.
                setDate(value, months.get(0), times.getDay().get(value + "-" + months.get(0)).get(0));
            }
        });
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int position, String value) {
                month = value;
                // The key is built from the year field, not from the wheel, and the day falls back
                // to the first entry of the new month's list.
                day = times.getDay().get(year + "-" + value).get(0);
                dayWheel.setItems(times.getDay().get(year + "-" + value));
            }
        });
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelListener() {
            @Override
            public void onSelected(int position, String value) {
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
                // The listener gets the fields as the wheels last left them, or nulls if setDate
                // never ran and no wheel was moved.
                dismiss();
                if (listener != null) {
                    listener.onClick(year, month, day);
                }
            }
        });
    }

    /** The date selected when the dialog opens: the year's months and the month's days fill their wheels. */
    public void setDate(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Month and day must be spelled exactly as the map entries are, because they are joined
        // into the "year-month" lookup key unchanged.
        monthWheel.setItems(times.getMonth().get(year));
        dayWheel.setItems(times.getDay().get(year + "-" + month));
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }
}
