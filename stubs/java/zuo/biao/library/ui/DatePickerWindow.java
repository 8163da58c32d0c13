// Stand-in for ZBLibrary's DatePickerWindow: a screen with a date picker between two dates, opened for a
// result. OK returns the chosen date as the Integer list extra RESULT_DATE_DETAIL_LIST = {year, month
// (0 = January), day}; Cancel returns RESULT_CANCELED and no data. Its views are made in code (no
// resources). As an Activity it needs an entry in the app's manifest:
//   <activity android:name="zuo.biao.library.ui.DatePickerWindow" />
package zuo.biao.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerWindow extends Activity {
    public static final String RESULT_DATE_DETAIL_LIST = "RESULT_DATE_DETAIL_LIST";
    public static final String INTENT_MIN_DATE = "INTENT_MIN_DATE";
    public static final String INTENT_MAX_DATE = "INTENT_MAX_DATE";

    private DatePicker datePicker;

    /**
     * @param minDate earliest date {year, month (0 = January), day}
     * @param maxDate latest date, also the one first shown
     */
    public static Intent createIntent(Context context, int[] minDate, int[] maxDate) {
        return new Intent(context, DatePickerWindow.class)
                .putExtra(INTENT_MIN_DATE, minDate)
                .putExtra(INTENT_MAX_DATE, maxDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] min = getIntent().getIntArrayExtra(INTENT_MIN_DATE);
        int[] max = getIntent().getIntArrayExtra(INTENT_MAX_DATE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(this);
        if (min != null && min.length >= 3) {
            datePicker.setMinDate(millis(min));
        }
        int[] shown = max != null && max.length >= 3 ? max : null;
        if (shown != null) {
            datePicker.setMaxDate(millis(max));
            datePicker.updateDate(shown[0], shown[1], shown[2]);
        }
        root.addView(datePicker);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> date = new ArrayList<>();
                date.add(datePicker.getYear());
                date.add(datePicker.getMonth());
                date.add(datePicker.getDayOfMonth());
                setResult(RESULT_OK, new Intent().putIntegerArrayListExtra(RESULT_DATE_DETAIL_LIST, date));
                finish();
            }
        });
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, half);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /** The picker the screen shows (tests set a date on it before pressing OK). */
    public DatePicker getDatePicker() {
        return datePicker;
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date[0], date[1], date[2]);
        return calendar.getTimeInMillis();
    }
}
