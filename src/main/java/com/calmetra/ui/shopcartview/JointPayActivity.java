/*
 * Pays a joint order, named by the "joint_order_id" and "joint_type" extras, by account deduction,
 * Alipay or WeChat Pay. initViews wires the views and listeners, then loadPaymentInfo fetches the
 * amounts, which set hasDeduction and payMethodChosen and may disable the external options. The
 * confirm button reads that shared state: a deduction-only order goes to one of two deduction
 * endpoints, otherwise the chosen payType fetches signed parameters for Alipay or WeChat. Each
 * success path ends in goToPaySuccess, and WeChat results come back through the PayCallback
 * methods registered with WXPayEntryActivity.
 */
package com.calmetra.ui.shopcartview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResultCallback;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.pay.AlipayPay;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.JointAlipayInfo;
import com.calmetra.model.JointAlreadyModelinfo;
import com.calmetra.model.JointResponse;
import com.calmetra.model.JointWeiXinInfo;
import com.calmetra.BaseActivity;
import com.calmetra.MainActivity;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.ui.personview.MilkManagerActivity;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JointPayActivity extends BaseActivity implements
		WXPayEntryActivity.PayCallback {
	private ImageButton backBtn;
	private LinearLayout weixinLayout, alipayLayout;
	private TextView deductionPriceTv, goldBeanTv, balanceTv, addPriceTv;
	/**
	 * usePrice is the deduction amount and payPrice the amount shown as still to pay; both come
	 * from loadPaymentInfo and stay 0 until a code 1 response arrives.
	 */
	private float usePrice = 0, payPrice = 0;
	private RadioButton alipayRb, weixinRb;
	private Button sureBtn;
	private String joinOrderId, joinType;
	/**
	 * Sent to the success screen; only the WeChat info response replaces the initial "0", so an
	 * Alipay success reports whatever value is held at that moment.
	 */
	private String balance = "0";
	/**
	 * Set to usePrice plus payPrice when an external payment starts, e.g. 12.5 + 30 gives 42.5,
	 * and reported as the paid total.
	 */
	private float totalPrice = 0;
	/**
	 * 0 means no method picked, 1 Alipay, 2 WeChat.
	 */
	private int payType = 0;
	/**
	 * hasDeduction is true when usePrice is above zero; payMethodChosen is true when an external
	 * payment is needed or a method was tapped, and together they choose the confirm branch.
	 */
	private boolean hasDeduction = false, payMethodChosen = false;
	private List<RadioButton> payButtons = new ArrayList<RadioButton>();// 存放payButton的集合
	/**
	 * Formats amounts with two decimals, e.g. 12.5 shows as 12.50.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	private void goToPaySuccess(final String paySuccessString,
			final String successBalance, final String successIsNew) {
		Intent intent = new Intent(JointPayActivity.this,
				PaySuccessActivity.class);
		intent.putExtra("success_total", paySuccessString);
		intent.putExtra("success_balance", successBalance);
		intent.putExtra("success_type", successIsNew);
		startActivity(intent);

		// Finishing removes the paid screen, so back from the success screen does not land here.
		finish();
	}

	/**
	 * 打开支付宝进行支付，这里使用回调更新UI
	 */
	private void startAlipayPayment(String out_trade_no, String partner,
			String seller_id, String subject, String body, String total_fee,
			String notify_url, String it_b_pay, String sign, String sign_type) {
		AlipayPay alipay = new AlipayPay(this, new ResultCallback() {
			@Override
			public void onResult(Object object) {
				String result = (String) object;
				// Any other result string leaves this screen unchanged.
				if (result.equals("success") || result.equals("delaySuccess")) {
					goToPaySuccess("" + totalPrice, "" + balance, joinType);
				}
			}
		});
		alipay.pay(out_trade_no, partner, seller_id, subject, body, total_fee,
				notify_url, it_b_pay, sign, sign_type);
	}

	private void initViews() {
		backBtn = (ImageButton) findViewById(R.id.joint_pay_view_iv_back);
		deductionPriceTv = (TextView) findViewById(R.id.joint_pay_deduction_price_tv);
		goldBeanTv = (TextView) findViewById(R.id.joint_pay_gold_bean_tv);
		balanceTv = (TextView) findViewById(R.id.joint_pay_balance_tv);
		addPriceTv = (TextView) findViewById(R.id.joint_pay_add_price_tv);

		alipayRb = (RadioButton) findViewById(R.id.joint_pay_alipay_rb);
		weixinRb = (RadioButton) findViewById(R.id.joint_pay_weixin_rb);

		weixinLayout = (LinearLayout) findViewById(R.id.joint_pay_weixin_rl);
		alipayLayout = (LinearLayout) findViewById(R.id.joint_pay_alipay_rl);

		//选择微信支付
		weixinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payMethodChosen = true;
				payType = 2;
				// Both buttons are cleared before the chosen one is checked, leaving one checked
				// option.
				for (RadioButton button : payButtons) {
					button.setChecked(false);
				}
				weixinRb.setChecked(true);
			}
		});
		//选择支付宝支付
		alipayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payMethodChosen = true;
				payType = 1;
				for (RadioButton button : payButtons) {
					button.setChecked(false);
				}
				alipayRb.setChecked(true);
			}
		});

		payButtons.add(alipayRb);
		payButtons.add(weixinRb);

		sureBtn = (Button) this.findViewById(R.id.joint_pay_sure_btn);
		// Listeners are set before the load, so until the response arrives hasDeduction and
		// payMethodChosen are still false.
		setListeners();
		loadPaymentInfo();
	}

	/**
	 * 加载支付的信息
	 */
	private void loadPaymentInfo() {
		String orderType;
		// The info request uses "2" for joint types "10" and "-1" and "1" otherwise, while the
		// Alipay and WeChat requests use "1" and "0" for the same split.
		if (joinType.equals("10") || joinType.equals("-1")) {
			orderType = "2";
		} else {
			orderType = "1";

		}
		ApiClient.getJointPayInfo(this, joinOrderId, orderType,
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T response) {
						JointAlreadyModelinfo responses = (JointAlreadyModelinfo) response;
						if (responses.getCode() == 1) {
							goldBeanTv.setText(responses.getKingD() + "个");
							// Amounts arrive as strings and are parsed with Float.parseFloat,
							// which throws NumberFormatException on text that is not a number.
							balanceTv.setText((df.format((Float.parseFloat(responses.getAccount())))) + "元");
							addPriceTv.setText((df.format( (Float.parseFloat(responses.getPay_price()))))+ "元");
							deductionPriceTv.setText((df.format(Float
									.parseFloat(responses.getUse_price())))
									+ "元");
							usePrice = Float.valueOf(responses.getUse_price());
							payPrice = Float.valueOf(responses.getPay_price());

							// A positive deduction lets confirm use a deduction endpoint when
							// nothing is left to pay externally.
							if (usePrice <= 0) {
								hasDeduction = false;
							} else {
								hasDeduction = true;
							}
							// Nothing left to pay disables both external options and clears
							// payMethodChosen; e.g. usePrice 12.5 with payPrice 0 sends confirm to
							// the deduction branch.
							if (payPrice <= 0) {
								payMethodChosen = false;
								alipayRb.setChecked(false);
								weixinRb.setChecked(false);
								alipayRb.setEnabled(false);
								alipayLayout.setClickable(false);
								weixinRb.setEnabled(false);
								weixinLayout.setClickable(false);
							} else {
								// A positive payPrice sets the flag without setting payType, so
								// confirm asks for a method until one is tapped.
								payMethodChosen = true;
							}

						}
						return null;
					}
				}, JointAlreadyModelinfo.class);
	}

	private void setListeners() {
		// 点击提示是否提出返回支付界面
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showDialog(
						JointPayActivity.this,
						"确认离开支付界面?",
						"若15分钟内未支付,订单将被取消,请您尽快支付",
						"继续支付",
						"确认离开",
						false, new ConfirmCallback() {
							@Override
							public void onConfirm(Object object) {
								// The dialog reports the pressed button as an Integer; 0 leaves
								// for the orders tab.
								int result = (Integer) object;
								if (result == 0) {
									// Joint types "-1", "-2", "-3" and "10" open
									// MilkManagerActivity and others open AllOrderActivity, both
									// after MainActivity switches to tab 3.
									if (joinType.equals("-1")
											|| joinType.equals("-2")
											|| joinType.equals("-3")
											|| joinType.equals("10")) {
										MainActivity.getInstance()
												.selectTab(3);
										startActivity(new Intent(
												JointPayActivity.this,
												MilkManagerActivity.class));
									} else {
										MainActivity.getInstance()
												.selectTab(3);
										startActivity(new Intent(
												JointPayActivity.this,
												AllOrderActivity.class));
									}
								}
							}
						});
			}
		});

		// 支付单选按钮
		alipayRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payMethodChosen = true;
				payType = 1;
				for (RadioButton button : payButtons) {
					button.setChecked(false);
				}
				alipayRb.setChecked(true);
			}
		});
		weixinRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payMethodChosen = true;
				payType = 2;
				for (RadioButton button : payButtons) {
					button.setChecked(false);
				}
				weixinRb.setChecked(true);
			}
		});

		// 确认支付
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Branch order matters: an external amount with no method picked is caught first,
				// then a deduction-only order, then external payment.
				if (payMethodChosen && payType == 0) {
					ToastUtils.show("请选择支付方式");
				} else if (hasDeduction && !payMethodChosen) {
					// Types "10" and "-1" use the milk deduction endpoint and pass joinType on as
					// the success type; the other endpoint passes "2".
					if (joinType.equals("10") || joinType.equals("-1")) {
						ApiClient.payJointMilkByDeduction(JointPayActivity.this, joinOrderId,
								UserSession.getAid(), new ResponseCallback() {
											@Override
											public <T> T onResponse(T response) {
												final JointResponse info = (JointResponse) response;
												if (info != null
														&& info.getCode() == 1) {
													// The success screen shows usePrice as the total and
													// the balance from the response.
													goToPaySuccess(""
															+ usePrice,
															info.getBalance()
																	+ "",
															joinType);
												} else {
													ToastUtils.show(info.getMsg());
												}
												return null;
											}
										}, JointResponse.class);
					} else {
						ApiClient.payJointByDeduction(JointPayActivity.this, joinOrderId,
								UserSession.getAid(), new ResponseCallback() {
											@Override
											public <T> T onResponse(T response) {
												final JointResponse info = (JointResponse) response;
												if (info != null
														&& info.getCode() == 1) {
													goToPaySuccess(
															"" + usePrice,
															info.getBalance()
																	+ "", "2");
												} else {
													ToastUtils.show(info.getMsg());
												}
												return null;
											}
										}, JointResponse.class);
					}

				} else {
					// totalPrice is fixed before the payment request because the Alipay and WeChat
					// success paths read it later.
					totalPrice = usePrice + payPrice;
					if (payType == 1) {
						requestAlipay();
					} else if (payType == 2) {
						requestWeixinPay();
					}
				}

			}
		});
	}

	/**
	 * 支付宝支付请求
	 */
	private void requestAlipay() {
		String orderType;
		if (joinType.equals("10") || joinType.equals("-1")) {
			orderType = "1";
		} else {
			orderType = "0";
		}
		ApiClient.getJointAlipayInfo(JointPayActivity.this, joinOrderId,
				orderType, new ResponseCallback() {
					@Override
					public <T> T onResponse(T response) {
						final JointAlipayInfo info = (JointAlipayInfo) response;
						if (info.getCode() == 1) {
							// All ten signed fields come from the server response and go to
							// AlipayPay unchanged.
							startAlipayPayment(info.getData().getOut_trade_no(),
									info.getData().getPartner(), info.getData()
											.getSeller_id(), info.getData()
											.getSubject(), info.getData()
											.getBody(),
									info.getData().getTotal_fee(), info
											.getData().getNotify_url(), info
											.getData().getIt_b_pay(),
									info.getData().getSign(), info.getData()
											.getSign_type());
						} else {
							ToastUtils.show(info.getMsg());
						}
						return null;
					}
				}, JointAlipayInfo.class);
	}

	/**
	 * 微信支付请求
	 */
	private void requestWeixinPay() {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		// When WeChat is not available, no request is sent from here.
		if (AppUtils.isWeixinAvailable(this, msgApi)) {
			String orderType;
			if (joinType.equals("10") || joinType.equals("-1")) {
				orderType = "1";
			} else {
				orderType = "0";
			}
			ApiClient.getJointWeiXinInfo(JointPayActivity.this, joinOrderId,
					orderType, new ResponseCallback() {
						@Override
						public <T> T onResponse(T response) {
							final JointWeiXinInfo info = (JointWeiXinInfo) response;
							if (info.getCode() == 1) {

								// This balance is what onSuccess later passes to the success
								// screen.
								balance = info.getBalance();
								PayReq req = new PayReq();
								req.appId = info.getData().getAppid();
								req.partnerId = info.getData().getPartnerid();
								req.prepayId = info.getData().getPrepayid();
								// Fixed package value that the WeChat SDK expects for app
								// payments.
								req.packageValue = "Sign=WXPay";
								req.nonceStr = info.getData().getNoncestr();
								req.timeStamp = info.getData().getTimestamp();
								req.sign = info.getData().getSign();
								// The app id is registered with the SDK before sendReq uses it.
								msgApi.registerApp(info.getData().getAppid());// 将该app注册到微信
								msgApi.sendReq(req);
								// Registers this screen so WXPayEntryActivity can report the
								// outcome through onSuccess or onFailure.
								WXPayEntryActivity.setCallback(JointPayActivity.this);
							} else {
								ToastUtils.show(info.getMsg());
							}
							return null;
						}
					}, JointWeiXinInfo.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initViews, since loadPaymentInfo and the listeners call
		// joinType.equals, which throws when the extra is missing.
		joinOrderId = getIntent().getStringExtra("joint_order_id");
		joinType = getIntent().getStringExtra("joint_type");
		setContentView(R.layout.joint_pay_view);
		initViews();
	}

	// A failed or cancelled WeChat payment keeps the screen as it is; the entry screen has said so.
	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess() {
		// Reports totalPrice and the balance stored by requestWeixinPay, with success type "2".
		goToPaySuccess("" + totalPrice, balance, "2");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按back键判断是否提出返回支付界面
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			DialogHelper.showDialog(this, "确认离开支付界面?",
					"若15分钟内未支付,订单将被取消,请您尽快支付",
					"继续支付",
					"确认离开",
					false, new ConfirmCallback() {
						@Override
						public void onConfirm(Object object) {
							int result = (Integer) object;
							if (result == 0) {
								// Unlike the toolbar back button, the back key always opens
								// AllOrderActivity, whatever the joint type.
								MainActivity.getInstance().selectTab(3);
								startActivity(new Intent(JointPayActivity.this,
										AllOrderActivity.class));
							}
						}
					});
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
