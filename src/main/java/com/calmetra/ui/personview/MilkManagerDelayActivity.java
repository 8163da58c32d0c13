/*
 * Lets the user pick the first and last day of a pause in milk delivery for one order, then
 * submits that range. The start picker is built from the MilkTimeList handed in by the intent. The
 * end picker is built from a fresh list fetched for the chosen start date. Each picked value is
 * kept twice: as a Date field, used to keep the range ordered, and as "yyyy-MM-dd" text in a
 * label, which is what gets sent. Submitting needs both labels filled, and a successful reply
 * closes the screen.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.MilkTimeList;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MilkManagerDelayActivity extends ToolBarActivity implements
		View.OnClickListener {
	/**
	 * Available dates for the start picker, received from the previous screen; it is only used
	 * when its code is 1.
	 */
	private MilkTimeList timeInfo;
	private String orderId;
	private TextView stopTimeTv;
	private TextView endTimeTv;
	/**
	 * Parses the "year-month-day" strings the picker returns; because SimpleDateFormat is lenient
	 * by default, a month or day without a leading zero also parses.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Each stays null until its picker returns a date; they are compared by getTime() so that the
	 * end never lies before the start.
	 */
	Date startDate;
	Date endDate;

	/**
	 * Must run after setContentView, since every view is looked up in that layout.
	 */
	private void initViews() {
		LinearLayout stopTimeLayout = (LinearLayout) findViewById(R.id.milk_manager_delay_stop_time);
		LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.milk_manager_delay_end_time);
		Button sureBtn = (Button) findViewById(R.id.milk_manager_delay_sure_btn);
		stopTimeTv = (TextView) findViewById(R.id.milk_manager_delay_stop_time_tv);
		endTimeTv = (TextView) findViewById(R.id.milk_manager_delay_end_time_tv);

		stopTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.milk_manager_delay_stop_time:
			if (timeInfo != null && timeInfo.getCode() == 1) {
				DatePickerDialog dialog = new DatePickerDialog(this, timeInfo);
				// Opens the picker on the earliest entry: the first year y, the first month m
				// listed under y, and the first day listed under the key "y-m".
				dialog.setDate(timeInfo.getYear().get(0), timeInfo.getMonth()
						.get(timeInfo.getYear().get(0)).get(0), timeInfo
						.getDay()
						.get(timeInfo.getYear().get(0)
								+ "-"
								+ timeInfo.getMonth()
										.get(timeInfo.getYear().get(0)).get(0))
						.get(0));

				dialog.show();
				dialog.setOnDateSelectListener(new DatePickerDialog.DateSelectListener() {
					@Override
					public void onClick(String year, String month, String day) {
						try {
							startDate = dateFormat.parse(year + "-" + month
									+ "-" + day);
							// If a later start overtakes the chosen end, the end is pulled forward
							// to the same day rather than rejected; for example, start 12 and end
							// 10 of one month makes both 12.
							if (endDate != null) {
								if(startDate.getTime() > endDate.getTime()){
									endDate = dateFormat.parse(year + "-" + month
											+ "-" + day);
									endTimeTv.setText(year + "-" + month + "-" + day);
								}
							}
							stopTimeTv.setText(year + "-" + month + "-" + day);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
			}
			break;
		case R.id.milk_manager_delay_end_time:
			// The end picker depends on the start date, so it refuses to open until the start
			// label holds a hyphenated date.
			if (!stopTimeTv.getText().toString().trim().contains("-")) {
				ToastUtils.show("请先选择开始停送日期");
				return;
			}

			// 结束日期选择
			ApiClient.requestMilkTimeList(this, orderId, stopTimeTv
					.getText().toString().trim(), "2", new ResponseCallback() {
				@Override
				public <T> T onResponse(T result) {
					MilkTimeList info = (MilkTimeList) result;
					// A code other than 1 opens the notice dialog instead of a picker.
					if (info.getCode() == 1) {
						final DatePickerDialog dialog = new DatePickerDialog(
								MilkManagerDelayActivity.this, info);
						dialog.setDate(
								info.getYear().get(0),
								info.getMonth()
										.get(info.getYear().get(0)).get(0),
								info.getDay()
										.get(info.getYear().get(0)
												+ "-"
												+ info
														.getMonth()
														.get(info.getYear()
																.get(0))
														.get(0)).get(0));

						dialog.show();
						dialog.setOnDateSelectListener(new DatePickerDialog.DateSelectListener() {
							@Override
							public void onClick(String year, String month,
									String day) {
								try {
									Date picked = dateFormat.parse(year + "-"
											+ month + "-" + day);
									if (startDate != null) {
										// Unlike the start picker, a too-early end is rejected
										// with a toast, and endDate and its label stay unchanged.
										if(startDate.getTime() > picked.getTime()){
											ToastUtils.show("结束时间不能早于起始时间");
											return;
										}
									}
									endDate = picked;
									endTimeTv.setText(year + "-" + month + "-"
											+ day);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						DialogHelper.showDialog(MilkManagerDelayActivity.this, "提示",
								"需提前两日进行延时配送", "确定", "", false, null);
					}
					return null;
				}
			}, MilkTimeList.class);
			break;
		case R.id.milk_manager_delay_sure_btn:
			// Checks the label text, not the Date fields, and sends that text; while either label
			// still lacks a hyphen, the tap does nothing.
			if (stopTimeTv.getText().toString().trim().contains("-")
					&& endTimeTv.getText().toString().trim().contains("-")) {
				ApiClient.submitMilkDelay(this, orderId, stopTimeTv.getText().toString()
						.trim(), endTimeTv.getText().toString().trim(),
						new ResponseCallback() {
							@Override
							public <T> T onResponse(T result) {
								Response response = (Response) result;
								if (response.getCode() == 1) {
									MilkManagerDelayActivity.this.finish();
								}
								// The server message is shown whether or not the submit succeeded.
								ToastUtils.show(response.getMsg());
								return null;
							}
						}, Response.class);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initViews, so the click handlers later find timeInfo set, or
		// null, in which case the start picker never opens.
		orderId = getIntent().getStringExtra("milk_manager_order_id");
		timeInfo = getIntent().getParcelableExtra("milk_manager_time_info");
		setContentView(R.layout.milk_manager_delay_layout);
		setTitleText("延时配送");
		initViews();
	}
}
