/*
 * Shows a confirmation screen for a withdrawal built from intent extras: a GetCashInfo account,
 * the amount and the extra amount, with the holder name and account number partly masked by
 * length. The confirm button ignores repeated taps and asks ApiClient.getBalance for a status
 * code. Code 1 opens a password dialog, code 210 opens a dialog to set a password first, and other
 * codes show their message. Both password paths call ApiClient.applyCash with the encoded password
 * and close with RESULT_OK when the reply code is 1.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.ChargeInfo;
import com.calmetra.model.GetCashInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.PasswordDialog;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * @Description 提现详情 界面
 */
public class GetCashDetailActivity extends ToolBarActivity{

	// 确认按钮
	private Button sureBtn;
	// 银行卡名称
	private TextView bankNameTv;
	/**
	 * This label, cardNumLabel and bankNameView switch between alipay and bank captions in
	 * initView.
	 */
	private TextView bankNameLabel;
	private TextView cardNumLabel;
	private View bankNameView;

	// 持卡人姓名
	private TextView userNameTv;
	// 银行卡卡号
	private TextView cardNumTv;
	// 提现金额
	private TextView moneyTv;
	// 到账
	private TextView extraTv;
	/**
	 * Time of the last accepted confirm tap, in epoch milliseconds; starts at 0, so the first tap
	 * is always accepted.
	 */
	private long lastClickTime;

	//传过来的数据对象
	private GetCashInfo cashInfo;
	private String money;
	private String extraPrice;
	private int resultCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three extras must be present before initView runs. It reads cashInfo fields and
		// parses money and extraPrice with Float.parseFloat, which throws on null or non-numeric
		// text.
		cashInfo = getIntent().getParcelableExtra("get_cash_detail_info");
		money = getIntent().getStringExtra("get_cash_detail_money");
		extraPrice = getIntent().getStringExtra("get_cash_detail_extra_price");
		setContentView(R.layout.getcash_detail_layout);
		setTitleText("提现详情");
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView( ) {
		sureBtn = (Button)findViewById(R.id.getcash_detail_sure_btn);
		bankNameTv = (TextView)findViewById(R.id.getcash_detail_cardname_tv);
		bankNameLabel = (TextView) findViewById(R.id.getcash_detail_cardname_textview);
		bankNameView = findViewById(R.id.getcash_detail_cardname_view);
		userNameTv = (TextView)findViewById(R.id.getcash_detail_username_tv);
		cardNumTv = (TextView)findViewById(R.id.getcash_detail_cardnum_tv);
		cardNumLabel = (TextView)findViewById(R.id.getcash_detail_cardnum_textview);
		moneyTv = (TextView)findViewById(R.id.getcash_detail_money_tv);
		extraTv = (TextView)findViewById(R.id.getcash_detail_extra_tv);

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防重复点击
				if (!isFastClick()) {
					checkBalance();
				}
			}
		});
		//姓名的处理规则

		if (cashInfo.getName().length() == 2) {
			// Masks all but the last two characters: "ab" becomes "*b", "abc" becomes "*bc" and
			// "abcde" becomes "***de". Names of 10 or more characters get exactly three stars plus
			// the last two, and names of 0 or 1 character are shown unchanged.
			userNameTv.setText("*" + cashInfo.getName().substring(1));
		} else if (cashInfo.getName().length() == 3) {
			userNameTv.setText("*" + cashInfo.getName().substring(1, 3));
		} else if (cashInfo.getName().length() > 3 &&cashInfo.getName().length()<10) {
			StringBuffer buffer = new StringBuffer("");
			for (int i = 0;i < cashInfo.getName().length() - 2;i++) {
				buffer.append("*");
			}
			userNameTv.setText(buffer.toString() + cashInfo.getName().substring(cashInfo.getName().length() - 2, cashInfo.getName().length()));
		} else if(cashInfo.getName().length() >= 10) {
			userNameTv.setText("***" + cashInfo.getName().substring(cashInfo.getName().length() - 2, cashInfo.getName().length()));
		} else {
			userNameTv.setText(cashInfo.getName());
		}

		//到账金额和金额
		moneyTv.setText(new DecimalFormat("#0.00").format(Float.parseFloat(money)) + "元");
		// Both amounts show two decimals, for example "12.5" becomes "12.50元".
		extraTv.setText(new DecimalFormat("#0.00").format(Float.parseFloat(extraPrice)) + "元");
		//银行卡卡号的规则
		// 银行卡
		bankNameTv.setText(cashInfo.getBankName());
		// Type "0" is the alipay kind: its account is masked and the bank-name rows are hidden.
		// Every other type shows the bank name.
		if (cashInfo.getType().equals("0")) {
			Pattern pa = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			if (pa.matcher(cashInfo.getNumber()).matches()) {
				StringBuffer buffer = new StringBuffer("");
				for (int i = 1;i < cashInfo.getNumber().lastIndexOf("@");i++) {
					buffer.append("*");
				}
				cardNumTv.setText(cashInfo.getNumber().substring(0, 1) + buffer.toString() + cashInfo.getNumber().substring(cashInfo.getNumber().lastIndexOf("@")));
			} else if (cashInfo.getNumber().length() > 4 && cashInfo.getNumber().length()< 10) {
				StringBuffer buffer = new StringBuffer("");
				for (int i = 0;i < cashInfo.getNumber().length() - 4;i++) {
					buffer.append("*");
				}
				cardNumTv.setText(buffer.toString() + cashInfo.getNumber().substring(cashInfo.getNumber().length() - 4, cashInfo.getNumber().length()));
			} else if (cashInfo.getNumber().length() >= 10) {
				cardNumTv.setText("******" + cashInfo.getNumber().substring(cashInfo.getNumber().length() - 4, cashInfo.getNumber().length()));
			} else {
				cardNumTv.setText(cashInfo.getNumber());
			}
			cardNumLabel.setText("支付宝账号：");
			bankNameView.setVisibility(View.GONE);
			bankNameLabel.setVisibility(View.GONE);
			bankNameTv.setVisibility(View.GONE);
		} else {
			// Bank numbers under 14 characters are shown whole with the bank name. Longer ones
			// show six stars and the last four, for example "******4321(bank name)".
			if (cashInfo.getNumber().length() < 14) {
				cardNumTv.setText(cashInfo.getNumber() + "(" + cashInfo.getBankName() + ")");
			} else {
				cardNumTv.setText("******" + cashInfo.getNumber().substring(cashInfo.getNumber().length() - 4, cashInfo.getNumber().length()) + "(" + cashInfo.getBankName() + ")");
			}
			cardNumLabel.setText("银行卡卡号：");
			bankNameView.setVisibility(View.VISIBLE);
			bankNameLabel.setVisibility(View.VISIBLE);
			bankNameTv.setVisibility(View.VISIBLE);
		}
	}

	// 提现
	private void checkBalance() {
		ApiClient.getBalance(this, UserSession.getAid(),
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T rsp) {
						BalanceInfo info = (BalanceInfo) rsp;
						if (info != null) {
							resultCode = info.getCode();
							// Code 1 goes straight to password entry. Code 210 opens a dialog to
							// set a password first, and any other code shows its message.
							if (info.getCode() == 1) {
								confirmCharge();
							} else if (info.getCode() == 210) {
								// 设置交易密码
								new PasswordDialog(GetCashDetailActivity.this, "设置交易密码","输入交易密码", new ConfirmCallback() {
											@Override
											public void onConfirm(Object obj) {
												if (obj != null) {
													ApiClient.setPayPassword(GetCashDetailActivity.this, obj.toString(), new ResponseCallback() {
														@Override
														public <T> T onResponse(T rsp) {
															// If setting the password fails, no message is shown
															// and no withdrawal request is sent.
															if (((Response) rsp).getCode() == 1) {
																ApiClient.applyCash(GetCashDetailActivity.this, money, cashInfo.getName(), "1", cashInfo.getNumber(), AppUtils.encodePassword(obj.toString()), cashInfo.getBankName(), new ResponseCallback() {
																	@Override
																	public <T> T onResponse(T rsp) {
																		ChargeInfo info = (ChargeInfo) rsp;
																		if (info.getCode() == 1) {
																			//更新余额
																			setResult(RESULT_OK);
																			finish();
																		}
																		ToastUtils.showShortToast(info.getMsg());
																		return null;
																	}
																}, ChargeInfo.class);
															}
															return null;
														}
													}, Response.class);
												} else {
													resultCode = 210;
												}
											}
										});
							} else {
								ToastUtils.showShortToast(info.getMsg());
							}
						}
						return null;
					}
				}, BalanceInfo.class);
	}

	/**
	 * 输入交易密码
	 */
	private void confirmCharge() {
		new PasswordDialog(this, new ConfirmCallback() {

			@Override
			public void onConfirm(Object obj) {
				// A null result does nothing. An empty password, or one whose length is not six,
				// shows a message and sends nothing.
				if(obj != null) {
					if(obj.toString().equals("")) {
						ToastUtils.showShortToast("交易密码不能为空");
					} else {
						if(obj.toString() != null && obj.toString().length() == 6 ) {
							// The password is encoded with AppUtils.encodePassword before sending,
							// and the type argument is the fixed string "1".
							ApiClient.applyCash(GetCashDetailActivity.this, money, cashInfo.getName(), "1", cashInfo.getNumber(), AppUtils.encodePassword(obj.toString()), cashInfo.getBankName(), new ResponseCallback() {
								@Override
								public <T> T onResponse(T rsp) {
									ChargeInfo info = (ChargeInfo) rsp;
									if (info.getCode() == 1) {
										setResult(RESULT_OK);
										finish();
									}
									ToastUtils.showShortToast(info.getMsg());
									return null;
								}
							}, ChargeInfo.class);
						} else {
							ToastUtils.showShortToast("请输入六位密码");
						}
					}
				}
			}
		});
	}

	/**
	 * Returns true for a tap less than 1000 ms after the last accepted one, and a rejected tap
	 * does not update lastClickTime. For example, taps at t, t+400 and t+1200 are accepted,
	 * rejected and accepted. A gap of zero or less counts as not fast.
	 */
	private boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
