/*
 * Runs an in-person payment to the merchant whose id arrives in the launching Intent. It first
 * loads the wallet balance, then keeps the deduction and remainder labels in step with the typed
 * amount and the balance checkbox, sharing state through the price, balance, useBalance and
 * balanceCode fields. Tapping pay either asks for the trade password, asks the user to create one
 * first, or pays with no password when the balance is not used. Each path submits the order
 * through ApiClient and opens JointPayActivity with the returned order id.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.Response;
import com.calmetra.model.SingleOrderInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.widget.PasswordDialog;

/**
 * 当面付
 */

public class FacePayActivity extends ToolBarActivity implements View.OnClickListener {

	/**
	 * The three amount labels are rewritten by both the checkbox listener and the text watcher, so
	 * either input change leaves them matching the current price, balance and useBalance.
	 */
	private TextView discountTextView, otherMoneyTextView, totalTextView, balanceTextView;
	private EditText priceEditText;
	private CheckBox balanceCheckBox;
	private Button payButton;

	/**
	 * 界面传递过来的商家ID
	 */
	private String sid;
	/**
	 * 余额
	 */
	private float balance = 0;
	/**
	 * 编辑框内输入的钱
	 */
	private float price = 0;
	/**
	 * 是否使用余额支付
	 */
	private boolean useBalance = true;

	/**
	 * 钱包密码专用
	 */
	private int balanceCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id is read before the layout is set and is passed unchanged as the merchant id to
		// every order submission.
		sid = getIntent().getStringExtra("face_pay_sid");
		setContentView(R.layout.face_pay_layout);
		setTitleText("当面付");
		initViews();
	}

	/**
	 * Hands the created order id and a type code on to JointPayActivity, which is opened on top of
	 * this screen.
	 */
	private void startJointPay(String join_order_id, String joint_type) {
		Intent intent = new Intent(FacePayActivity.this, JointPayActivity.class);
		intent.putExtra("joint_order_id", join_order_id);
		intent.putExtra("joint_type", joint_type);
		startActivity(intent);
	}

	private void initViews() {
		priceEditText = (EditText) findViewById(R.id.face_pay_edittext_price);
		balanceCheckBox = (CheckBox) findViewById(R.id.face_pay_cb);
		balanceTextView = (TextView) findViewById(R.id.face_pay_layout_price_tv);
		discountTextView = (TextView) findViewById(R.id.face_pay_view_tv_dikou);
		otherMoneyTextView = (TextView) findViewById(R.id.confirm_order_view_tv_elsemoney);
		totalTextView = (TextView) findViewById(R.id.face_pay_view_bottom_tv_heji);
		payButton = (Button) findViewById(R.id.face_pay_view_btn_pay);

		payButton.setOnClickListener(this);
		// Recomputes the split with the current price whenever the box changes, so toggling it
		// after typing needs no new input.
		balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					useBalance = true;
					// When the balance covers the price, the whole price is deducted. For example,
					// price 50 and balance 30 show ￥30.0 deducted and ￥20.0 still to pay.
					if (price - balance <= 0) {
						discountTextView.setText("￥" + price);
						otherMoneyTextView.setText("￥0.00");
					} else {
						discountTextView.setText("￥" + balance);
						otherMoneyTextView.setText("￥" + subtractAmount(price, balance));
					}
				} else {
					useBalance = false;
					discountTextView.setText("￥0.00");
					otherMoneyTextView.setText("￥" + price);
				}
			}
		});
		priceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Clearing the field zeroes all three labels.
				String content = editable.toString().trim();
				if (content == null || content.equals("")) {
					totalTextView.setText("￥0.00");
					discountTextView.setText("￥0.00");
					otherMoneyTextView.setText("￥0.00");
				} else {
					float currentPrice;
					try {
						currentPrice = Float.valueOf(editable.toString().trim());
					} catch (NumberFormatException e) {
						// Text that is not a valid float counts as 0, which the pay button then
						// treats as no amount entered.
						currentPrice = 0;
					}
					price = currentPrice;
					totalTextView.setText("￥" + price);

					if (useBalance) {
						if (currentPrice - balance <= 0) {
							discountTextView.setText("￥" + currentPrice);
							otherMoneyTextView.setText("￥0.00");
						} else {
							discountTextView.setText("￥" + balance);
							otherMoneyTextView.setText("￥" + subtractAmount(currentPrice, balance));
						}
					} else {
						discountTextView.setText("￥0.00");
						otherMoneyTextView.setText("￥" + currentPrice);
					}
				}
			}
		});
		loadBalance();
	}

	/**
	 * Both floats are converted to their decimal text before subtracting, so the difference is
	 * taken on the printed digits. For example, 12.5 and 3.2 give "9.3".
	 */
	private String subtractAmount(float a, float b) {
		return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b))).toPlainString();
	}

	/**
	 * 请求余额
	 */

	private void loadBalance() {
		// Runs once from initViews. Until the reply arrives, balance stays 0 and balanceCode stays
		// 1.
		ApiClient.requestBalance(this, UserSession.getAid(), new ResponseCallback() {
			@Override
			public <T> T onResponse(T t) {
				BalanceInfo balanceInfo = (BalanceInfo) t;
				if (balanceInfo != null) {
					// Only codes 1 and 210 update the screen. Any other reply leaves the defaults
					// in place, and the stored code later selects the password flow in onClick.
					if (balanceInfo.getCode() == 1 || balanceInfo.getCode() == 210) {
						balanceCode = balanceInfo.getCode();
						balanceTextView.setText(balanceInfo.getAccount() + "元");
						balance = Float.valueOf(balanceInfo.getAccount());
						// With no positive balance, the box is unchecked, disabled and given a
						// different background, and useBalance is forced false, so payment falls
						// back to the no-balance path.
						if (balance > 0) {
							balanceCheckBox.setChecked(true);
						} else {
							balanceCheckBox.setChecked(false);
							useBalance = false;
							balanceCheckBox.setEnabled(false);
							balanceCheckBox.setBackgroundResource(R.drawable.cb_en);
						}
					}
				}
				return null;
			}
		}, BalanceInfo.class);
	}

	/**
	 * Set by onClick to "1" when the balance is used and to "2" when it is not.
	 */
	String payType = "0";

	/**
	 * Sends the current price as text with a fixed "2" argument, the given balance flag and the
	 * already encoded password, then opens the joint-pay screen with the order id.
	 */
	protected void pay(String tradePass, String balanceFlag) {
		ApiClient.submitFacePayOrder(FacePayActivity.this, sid, price + "", "2", balanceFlag, tradePass, new ResponseCallback() {
			@Override
			public <T> T onResponse(T t) {
				SingleOrderInfo moneyInfo = (SingleOrderInfo) t;
				startJointPay(moneyInfo.getOrderId(), "8");
				return null;
			}
		}, SingleOrderInfo.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.face_pay_view_btn_pay:
				// A zero price, including unparsable text, blocks payment with a toast.
				if (price == 0 || priceEditText.getText().toString().equals("")) {
					ToastUtils.showShortToast("请输入付款金额");
				} else {
					if (useBalance) {
						payType = "1";
					} else {
						payType = "2";
					}
					// Code 1 asks for the existing trade password. An empty entry shows a toast,
					// and any other entry is encoded and sent with balance flag "1".
					if (balanceCode == 1 && useBalance) {
						new PasswordDialog(FacePayActivity.this, new ConfirmCallback() {
							@Override
							public void onConfirm(Object o) {
								if (o != null) {
									if (o.toString().equals("")) {
										ToastUtils.showShortToast("交易密码不能为空");
									} else {
										pay(AppUtils.encodePassword(o.toString()), "1");
									}
								}
							}
						});
					} else if (balanceCode == 210 && useBalance) {
						// Code 210 asks the user to create a trade password first. The raw entry
						// is sent to setTradePassword, and only on reply code 1 is the order
						// submitted with that entry, now encoded.
						new PasswordDialog(FacePayActivity.this, "设置交易密码", "输入交易密码", new ConfirmCallback() {
							@Override
							public void onConfirm(Object o) {
								if (o != null) {
									ApiClient.setTradePassword(FacePayActivity.this, o.toString(), new ResponseCallback() {
										@Override
										public <T> T onResponse(T t) {
											Response response = (Response) t;
											if (response.getCode() == 1) {
												ApiClient.submitFacePayOrder(FacePayActivity.this, sid, price + "", "1", "1", AppUtils.encodePassword(o.toString()), new ResponseCallback() {
													@Override
													public <T> T onResponse(T t) {
														SingleOrderInfo moneyInfo = (SingleOrderInfo) t;
														startJointPay(moneyInfo.getOrderId(), "8");
														return null;
													}
												}, SingleOrderInfo.class);
											}
											// The server's message is shown whether or not the
											// password was set.
											ToastUtils.showShortToast(response.getMsg());
											return null;
										}
									}, Response.class);
								} else {
									// A null dialog result leaves the code at 210, so the next tap
									// offers the set-password dialog again.
									balanceCode = 210;
								}
							}
						});
					} else if (!useBalance) {
						// Without the balance, no password is collected and the balance flag is
						// "2".
						pay("", "2");
					}
				}
				break;

		}

	}

}
