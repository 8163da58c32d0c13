/*
 * Shows a milk-change order for confirmation and payment. It reads the change id and the list item
 * from the intent and fills the delivery address from the list item. It then chains three server
 * requests, each started inside the previous one's callback: the goods list, the gold-bean and
 * account balances, and the order's price info. The returned order type selects the pay area. For
 * type "-1", two checkboxes apply beans and balance, and their listeners recompute the covered and
 * remaining amounts from shared fields. The pay button sends id-count pairs, the bean and balance
 * flags and an encoded trade password, and the reply's type decides whether joint pay or pay
 * success opens next.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.util.ListViewUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.MilkAddOrderList;
import com.calmetra.model.MilkChangeOrderInfo;
import com.calmetra.model.MilkGoodInfo;
import com.calmetra.model.MilkManagerListItemInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.ui.shopcartview.PaySuccessActivity;
import com.calmetra.widget.GoodsNumberView;
import com.calmetra.widget.PasswordDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 换奶管理换奶订单详情页面
 * 
 */
public class MilkChangeDetailActivity extends ToolBarActivity implements OnClickListener {
	private TextView nameText, phoneText, addressText, totalText, deductionText, goldBeanText, balanceText, totalPriceText,
			startTimeText, otherMoneyText, deductionTitleText, otherMoneyTitleText;
	/**
	 * Formats every money amount with exactly two decimals, e.g. 12.5 becomes "12.50" and 3
	 * becomes "3.00".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * These mirror the two checkboxes through their listeners, and submitOrder and onClick read
	 * them to choose the "1"/"2" flags and whether a password is asked; useBalance starts true
	 * although the balance box stays unchecked until the balance response sets it.
	 */
	private boolean useBalance = true, useBean = false;
	/**
	 * Holds the type string of the latest order-info response; both checkbox listeners recompute
	 * amounts only while it is "-1", so before that response arrives ticking a box only updates
	 * the flags.
	 */
	private String ticketType = "";
	/**
	 * kingdBalance is the bean count, balanceAmount the account money, orderPrice the server price
	 * and scale the beans per yuan; beanValue is the beans' money worth, e.g. 300 beans at scale
	 * 100 give 3.00.
	 */
	private float kingdBalance = 0, orderPrice = 0, beanValue = 0, balanceAmount = 0, scale;
	private CheckBox beanCheckBox, balanceCheckBox;  
	/**
	 * Cleared after the first balance response, so reloads caused by quantity changes keep the
	 * checkbox choices the user made instead of restoring the defaults.
	 */
	boolean firstLoad = true;
	private LinearLayout startTimeLayout, payLayout, addressInfoLayout, addressWarnLayout;;
	private RelativeLayout ticketLayout, balanceLayout, beanLayout;
	private ListView goodsListView;
	/**
	 * milkChangeId keys the goods-list request; addressId is filled by showAddress and the pay
	 * button refuses to continue while it is empty.
	 */
	private String milkChangeId = "", addressId = "";
	/**
	 * payMode : 1 输入交易密码支付  210 先设置交易密码
	 */
	private int payMode = 1;
	/**
	 * 订单里面的商品列表
	 */
	private List<MilkGoodInfo> goodsList = new ArrayList<MilkGoodInfo>();
	
	/**
	 * Supplies the address shown on screen and the order id sent with the order-info and submit
	 * requests.
	 */
	private MilkManagerListItemInfo milkChangeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initViews, which ends by calling showAddress on
		// milkChangeInfo, so the parcel extra must be present.
		milkChangeId = getIntent().getStringExtra("milk_change_id");
		milkChangeInfo = getIntent().getParcelableExtra("milk_change_info");
		setContentView(R.layout.milk_change_order_detail_view_layout);
		setTitleText("确认订单");
		initViews();
	}
	
	/**
	 * Switches from the warning row to the filled address rows and records the address id that the
	 * pay button checks.
	 */
	private void showAddress(MilkManagerListItemInfo info){
		addressInfoLayout.setVisibility(View.VISIBLE);
		addressWarnLayout.setVisibility(View.GONE);
		nameText.setText(info.getGetname());
		nameText.setVisibility(View.VISIBLE);
		phoneText.setText(info.getGetphone());
		phoneText.setVisibility(View.VISIBLE);
		addressText.setText(info.getAddress());
		addressText.setVisibility(View.VISIBLE);
		addressId = info.getAddress_id();
	}
	
	/**
	 * 开启联合付款界面
	 * 
	 * @param orderId
	 */
	private void startJointPay(String orderId, String joinType) {
		// Used when the server answers type "-1"; the order id passed is the one in the submit
		// response, not the milk-change order id.
		Intent intent = new Intent(MilkChangeDetailActivity.this, JointPayActivity.class);
		intent.putExtra("joint_order_id", orderId);
		intent.putExtra("joint_type", joinType);
		startActivity(intent);
	}

	/**
	 * 开启付款成功界面
	 * 
	 * @param totalPrice
	 * @param money
	 * @param type
	 */
	private void startPaySuccess(String totalPrice, String money, String type) {
		// Callers pass "-3" for a refund, with the price as both total and balance, and "-2" for a
		// zero-cost change, with "0" as the balance.
		Intent intent = new Intent(MilkChangeDetailActivity.this, PaySuccessActivity.class);
		intent.putExtra("success_total", totalPrice);
		intent.putExtra("success_balance", money);
		intent.putExtra("success_type", type);
		startActivity(intent);
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		totalPriceText = (TextView) findViewById(R.id.milk_change_order_detail_btn_heji);
		LinearLayout addressLayout = (LinearLayout) findViewById(R.id.milk_change_order_detail_ll_address);
		addressInfoLayout = (LinearLayout) findViewById(R.id.milk_change_order_detail_view_ll_address);
		nameText = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_name);
		phoneText = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_phone);
		addressText = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_address);
		goodsListView = (ListView) findViewById(R.id.milk_change_order_detail_list_adapter_lv);
		ticketLayout = (RelativeLayout) findViewById(R.id.milk_change_order_detail_ticket_rl);
		totalText = (TextView) findViewById(R.id.milk_change_order_detail_tv_total);
		Button payBtn = (Button) findViewById(R.id.milk_change_order_detail_btn_pay);
		addressWarnLayout = (LinearLayout) findViewById(R.id.milk_change_order_detail_tv_addresswarn);
		startTimeLayout = (LinearLayout) findViewById(R.id.milk_change_order_detail_ll_starttime);
		startTimeText = (TextView) findViewById(R.id.milk_change_order_detail_tv_starttime);
		payLayout = (LinearLayout) findViewById(R.id.milk_change_order_detail_ll_blancekd);
		beanCheckBox = (CheckBox) findViewById(R.id.milk_change_order_detail_view_bean_cb);
		// Unchecked explicitly so the box agrees with useBean, which starts false.
		beanCheckBox.setChecked(false);
		balanceCheckBox = (CheckBox) findViewById(R.id.milk_change_order_detail_view_balance_cb);
		goldBeanText = (TextView) findViewById(R.id.milk_change_order_detail_view_gold_bean_tv);
		balanceText = (TextView) findViewById(R.id.milk_change_order_detail_view_balance_tv);
		deductionText = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_dikou);
		otherMoneyText = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_elsemoney);
		deductionTitleText = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_dikou1);
		otherMoneyTitleText = (TextView) findViewById(R.id.milk_change_order_detail_view_tv_elsemoney1);
		balanceLayout = (RelativeLayout) findViewById(R.id.milk_change_order_detail_view_balance_rl);
		beanLayout = (RelativeLayout) findViewById(R.id.milk_change_order_detail_view_bean_rl);

		startTimeLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		beanLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		// Records useBean and, for type "-1" only, shows the covered amount in deductionText and
		// the rest in otherMoneyText; e.g. price 10, beans 3, balance 5 with balance ticked gives
		// 10-3-5=2>0, so deduction 8.00 and remaining 2.00.
		beanCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				useBean = isChecked;
				if (ticketType.equals("-1")) {
					if (isChecked) {
						// 使用金贝
						if (useBalance) {
							if (orderPrice - beanValue - balanceAmount <= 0) {
								deductionText.setText("￥" + priceFormat.format(orderPrice));
								otherMoneyText.setText("￥0.00");

								// When beans alone cover the price, e.g. price 10 and beanValue
								// 12, the balance row is hidden and unticked; setChecked(false)
								// also fires the balance listener, which sets useBalance false.
								if (orderPrice - beanValue <= 0) {
									balanceCheckBox.setChecked(false);
									balanceCheckBox.setEnabled(false);
									balanceLayout.setVisibility(View.GONE);
								}
							} else {
								deductionText.setText("￥" + priceFormat.format(beanValue + balanceAmount));
								otherMoneyText.setText("￥" + priceFormat.format(Math.abs(orderPrice - beanValue - balanceAmount)));
								balanceCheckBox.setEnabled(true);
							}
						} else {
							if (orderPrice - beanValue <= 0) {
								deductionText.setText("￥" + priceFormat.format(orderPrice));
								otherMoneyText.setText("￥0.00");
								balanceCheckBox.setChecked(false);
								balanceCheckBox.setEnabled(false);
								balanceLayout.setVisibility(View.GONE);
							} else {
								deductionText.setText("￥" + priceFormat.format(beanValue));
								otherMoneyText.setText("￥" + priceFormat.format(Math.abs(orderPrice - beanValue)));
								balanceCheckBox.setEnabled(true);
							}
						}

						// With no balance the balance box ends disabled and unticked, even if a
						// branch above just enabled it.
						if (balanceAmount <= 0) {
							balanceCheckBox.setEnabled(false);
							balanceCheckBox.setChecked(false);
						}
					} else {
						// 不使用金贝
						balanceLayout.setVisibility(View.VISIBLE);
						if (useBalance) {
							if (orderPrice - balanceAmount <= 0) {
								deductionText.setText("￥" + priceFormat.format(orderPrice));
								otherMoneyText.setText("￥0.00");
								balanceCheckBox.setEnabled(true);
							} else {
								deductionText.setText("￥" + priceFormat.format(balanceAmount));
								otherMoneyText.setText("￥" + priceFormat.format(Math.abs(orderPrice - balanceAmount)));
								balanceCheckBox.setEnabled(true);
							}
						} else {
							// Neither source is applied, so the whole price remains to be paid.
							deductionText.setText("￥0.00");
							otherMoneyText.setText("￥" + priceFormat.format(orderPrice));
							balanceCheckBox.setEnabled(true);
							if (balanceAmount <= 0) {
								balanceCheckBox.setEnabled(false);
								balanceCheckBox.setChecked(false);
							}
						}
					}

				}
			}

		});

		// Mirrors the bean listener with the roles swapped: it records useBalance and, for type
		// "-1", recomputes the two amounts from whichever sources are now ticked.
		balanceCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				useBalance = isChecked;
				if (ticketType.equals("-1")) {
					if (isChecked) {
						if (useBean) {
							if (orderPrice - beanValue - balanceAmount <= 0) {
								deductionText.setText("￥" + priceFormat.format(orderPrice));
								otherMoneyText.setText("￥0.00");
								balanceCheckBox.setEnabled(true);
							} else {
								deductionText.setText("￥" + priceFormat.format(beanValue + balanceAmount));
								otherMoneyText.setText("￥" + priceFormat.format(Math.abs(orderPrice - beanValue - balanceAmount)));
								balanceCheckBox.setEnabled(true);
							}
						} else {
							if (orderPrice - balanceAmount <= 0) {
								deductionText.setText("￥" + priceFormat.format(orderPrice));
								otherMoneyText.setText("￥0.00");
								balanceCheckBox.setEnabled(true);
							} else {
								deductionText.setText("￥" + priceFormat.format(balanceAmount));
								// This branch is reached only when the balance is below the price,
								// so the difference is already positive and needs no Math.abs.
								otherMoneyText.setText("￥" + priceFormat.format(orderPrice - balanceAmount));
								balanceCheckBox.setEnabled(true);
							}
						}
					} else {
						if (useBean) {
							// When beans alone cover the price, the balance box is left disabled
							// after unticking; unticking beans later re-enables it.
							if (orderPrice - beanValue <= 0) {
								deductionText.setText("￥" + priceFormat.format(orderPrice));
								otherMoneyText.setText("￥0.00");
								balanceCheckBox.setEnabled(false);
							} else {
								deductionText.setText("￥" + priceFormat.format(beanValue));
								otherMoneyText.setText("￥" + priceFormat.format(Math.abs(orderPrice - beanValue)));
								balanceCheckBox.setEnabled(true);
							}
						} else {
							deductionText.setText("￥0.00");
							otherMoneyText.setText("￥" + priceFormat.format(orderPrice));
							balanceCheckBox.setEnabled(true);
						}
					}
				}
			}
		});
		// Both listeners are registered before this call, so setChecked calls made in the response
		// callbacks also update useBalance and useBean.
		loadOrderDetail();
		showAddress(milkChangeInfo);

	}

	/**
	 * 加载订单详情数据
	 */
	private void loadOrderDetail() {
		// Runs the whole chain of goods list, then balances, then order info; it also runs again
		// after each quantity change made in a goods row.
		ApiClient.requestGoodsList(MilkChangeDetailActivity.this, milkChangeId, new ResponseCallback() {
			@Override
			public <T> T onResponse(T response) {
				MilkAddOrderList responseObject = (MilkAddOrderList) response;
				// The server's list is taken on the first load, before the code is checked; a reload
				// after a quantity change keeps goodsList, with the counts the user chose.
				if (goodsList.isEmpty()) {
					goodsList = responseObject.getList();
				}
				if (responseObject.getCode() == 1) {
					showGoodsList();

					// Total bottle count across all rows; Integer.parseInt throws if a count is
					// not a whole number.
					int total = 0;
					for (int i = 0; i < goodsList.size(); i++) {
						total += Integer.parseInt(goodsList.get(i).getNum());
					}
					
					totalText.setText(total + "瓶");
					StringBuffer sb = new StringBuffer("");

					// Builds "id-count," pairs for rows with a non-zero count; e.g. ids 12, 15 and
					// 18 with counts 2, 0 and 1 give "12-2,18-1," and the next step trims it to
					// "12-2,18-1".
					for (int i = 0; i < goodsList.size(); i++) {
						if (!goodsList.get(i).getNum().equals("0")) {
							sb.append(goodsList.get(i).getId() + "-" + goodsList.get(i).getNum() + ",");
						}
					}
					// When every count is zero, neither balances nor prices are requested, so the
					// amounts from the previous load stay on screen.
					if (sb.toString().equals("")) {
						ToastUtils.show("请选择商品");
					} else {
						final String orderIds = sb.substring(0, sb.lastIndexOf(","));
						// 获取金贝余额和账户余额
						ApiClient.requestBalance(MilkChangeDetailActivity.this, UserSession.getAid(), new ResponseCallback() {
							@Override
							public <T> T onResponse(T response) {
								BalanceInfo responseBalance = (BalanceInfo) response;
								// Codes 1 and 210 are both accepted; a null reply or any other
								// code leaves the amounts unchanged and skips the order-info
								// request.
								if (responseBalance != null && (responseBalance.getCode() == 1 || responseBalance.getCode() == 210)) {
									goldBeanText.setText(responseBalance.getKingD());
									// Float.parseFloat throws NumberFormatException if the server
									// sends a non-numeric bean count, balance or scale.
									kingdBalance = Float.parseFloat(responseBalance.getKingD());
									balanceAmount = Float.parseFloat(responseBalance.getAccount());
									scale = Float.parseFloat(responseBalance.getKingdScale());

									// First-load defaults: the balance box is ticked when the
									// balance is positive and disabled otherwise, and the bean box
									// is disabled when there are no beans; ticketType is still
									// empty here, so the listeners only update the flags.
									if (firstLoad) {
										// 余额不足不使用余额
										if (balanceAmount <= 0) {
											useBalance = false;
											balanceCheckBox.setBackgroundResource(R.drawable.cb_en);
											balanceCheckBox.setEnabled(false);
											balanceCheckBox.setChecked(false);
										} else {
											// 余额足使用余额
											balanceCheckBox.setChecked(true);
										}
										// 金贝为0不使用金贝
										if (kingdBalance == 0) {
											useBean = false;
											beanCheckBox.setBackgroundResource(R.drawable.cb_en);
											beanCheckBox.setEnabled(false);
										}

										firstLoad = false;
									}
									// 价格兑换 (1元=n个金贝)
									beanValue = kingdBalance / scale;
									balanceText.setText("¥" + priceFormat.format(balanceAmount));
									// Sends the trimmed id-count string together with the order id
									// of the milk-change item.
									ApiClient.requestOrderInfo(MilkChangeDetailActivity.this, orderIds.toString(), milkChangeInfo.getOrderId(),
											new ResponseCallback() {

												@Override
												public <T> T onResponse(T response) {
													MilkChangeOrderInfo responseObject = (MilkChangeOrderInfo) response;
													if (responseObject.getCode() == 1) {
														String type = responseObject.getType();
														// Stored before branching so the checkbox listeners
														// know whether to recompute amounts.
														ticketType = type;
														startTimeText.setText(responseObject.getEnd_date());
														// Type "1" is a refund: the price is shown as the
														// amount returned, and nothing is deducted or still
														// owed.
														if (type.equals("1")) {// 返还金额:
															totalPriceText.setText("返还金额：¥" + priceFormat.format(Float.parseFloat(responseObject.getPrice())));
															deductionTitleText.setText("抵扣金额：：");
															orderPrice = Float.parseFloat(responseObject.getPrice());
															deductionText.setText("￥0.00");
															otherMoneyTitleText.setText("，还需支付：");
															otherMoneyText.setText("￥0.00");
															payLayout.setVisibility(View.VISIBLE);
														} else if (type.equals("-1")) {// 补交差价:
															if (!balanceCheckBox.isChecked() && !beanCheckBox.isChecked())
																otherMoneyText.setText("¥" + priceFormat.format(orderPrice));
															totalPriceText.setText("补交差价：¥" + priceFormat.format(Float.parseFloat(responseObject.getPrice())));
															orderPrice = Float.parseFloat(responseObject.getPrice());
															if (firstLoad) {
																balanceCheckBox.setChecked(true);
																firstLoad = false;
															}
															deductionTitleText.setText("抵扣金额：");
															otherMoneyTitleText.setText("，还需支付：");

															if (balanceCheckBox.isChecked()) {
																useBalance = true;
																if (useBean) {
																	if (orderPrice - beanValue - balanceAmount <= 0) {
																		deductionText.setText("￥" + priceFormat.format(orderPrice));
																		otherMoneyText.setText("￥0.00");
																		balanceCheckBox.setEnabled(true);
																	} else {
																		deductionText.setText("￥" + priceFormat.format(beanValue + balanceAmount));
																		otherMoneyText.setText("￥" + priceFormat.format(Math.abs(orderPrice - beanValue - balanceAmount)));
																		balanceCheckBox.setEnabled(true);
																	}
																	// Hides the balance row when beans exceed the price
																	// and shows it when beans fall short and some
																	// balance exists; e.g. price 10, beans 12 hides it,
																	// beans 4 with balance 5 shows it, and beans exactly
																	// 10 leaves it as it was.
																	if (beanValue > orderPrice) {
																		balanceLayout.setVisibility(View.GONE);
																	}
																	if (beanValue < orderPrice && balanceAmount > 0)
																		balanceLayout.setVisibility(View.VISIBLE);

																} else {
																	if (orderPrice - balanceAmount <= 0) {
																		deductionText.setText("￥" + priceFormat.format(orderPrice));
																		otherMoneyText.setText("￥0.00");
																		balanceCheckBox.setEnabled(true);
																	} else {
																		deductionText.setText("￥" + priceFormat.format(balanceAmount));
																		otherMoneyText.setText("￥" + priceFormat.format(orderPrice - balanceAmount));
																		balanceCheckBox.setEnabled(true);
																	}

																}

															} else {
																useBalance = false;
																if (useBean) {
																	if (orderPrice - beanValue <= 0) {
																		deductionText.setText("￥" + priceFormat.format(orderPrice));
																		otherMoneyText.setText("￥0.00");
																		balanceCheckBox.setEnabled(false);
																	} else {
																		deductionText.setText("￥" + priceFormat.format(beanValue));
																		otherMoneyText.setText("￥" + priceFormat.format(Math.abs(orderPrice - beanValue)));
																		balanceCheckBox.setEnabled(true);
																	}
																	if (beanValue > orderPrice) {
																		balanceLayout.setVisibility(View.GONE);
																	}
																	if (beanValue < orderPrice && balanceAmount > 0)
																		balanceLayout.setVisibility(View.VISIBLE);
																	// With no balance, the balance box is forced off and
																	// disabled even after the bean branch enabled it.
																	if (balanceAmount <= 0) {
																		balanceCheckBox.setEnabled(false);
																		balanceCheckBox.setChecked(false);
																	}
																} else {
																	deductionText.setText("￥0.00");
																	otherMoneyText.setText("￥" + priceFormat.format(orderPrice));
																	balanceCheckBox.setEnabled(true);
																	if (balanceAmount <= 0) {
																		balanceCheckBox.setChecked(false);
																		balanceCheckBox.setEnabled(false);
																	}
																}

															}
															payLayout.setVisibility(View.VISIBLE);
														} else if (type.equals("0")) {
															totalPriceText.setText("补交差价：￥0.00");
															payLayout.setVisibility(View.GONE);

														}
													} else {
														// Any other code shows the server's message and
														// leaves the previous amounts in place.
														ToastUtils.show(responseObject.getMsg());
													}
													return null;
												}
											}, MilkChangeOrderInfo.class);

								}
								return null;
							}
						}, BalanceInfo.class);
					}
				}
				return null;
			}
		}, MilkAddOrderList.class);
	}

	/**
	 * 加载订单里面的商品数据
	 */
	private void showGoodsList() {
		// Builds a new adapter over the current goodsList on each load, so the rows show the
		// counts just chosen.
		goodsListView.setVisibility(View.VISIBLE);
		ticketLayout.setVisibility(View.GONE);
		GoodsAdapter adapter = new GoodsAdapter();
		goodsListView.setAdapter(adapter);
		ListViewUtil.setListViewHeight(goodsListView);
	}

	/**
	 * 显示交易密码输入框
	 */
	private void showPasswordDialog() {
		// A null result is ignored and an empty one is rejected with a toast; any other text is
		// passed through AppUtils.encodePassword before it is submitted.
		new PasswordDialog(MilkChangeDetailActivity.this, new ConfirmCallback() {
			@Override
			public void onConfirm(Object object) {
				if (object != null) {
					if (object.toString().equals("")) {
						ToastUtils.show("交易密码不能为空");
					} else {
						submitOrder(AppUtils.encodePassword(object.toString()));
					}
				}
			}
		});
	}

	/**
	 * 提交订单
	 * 
	 * @param password
	 */
	protected void submitOrder(String password) {
		// The server flags use "1" for applying a source and "2" for not applying it.
		String beanFlag = useBean ? "1" : "2";
		String balanceFlag = useBalance ? "1" : "2";
		StringBuffer sb = new StringBuffer("");
		// Rebuilds the same id-count string as loadOrderDetail, so it reflects any quantity
		// changes made since the last load.
		for (int i = 0; i < goodsList.size(); i++) {
			if (!goodsList.get(i).getNum().equals("0")) {
				sb.append(goodsList.get(i).getId() + "-" + goodsList.get(i).getNum() + ",");
			}
		}
		if (sb.toString().equals("")) {
			ToastUtils.show("请选择商品");
		} else {
			String goodsIds = sb.substring(0, sb.lastIndexOf(",")).toString();
			// On code 1 the response type picks the next screen: "1" opens pay success with the
			// refund, "-1" opens joint pay for the returned order id, and "0" opens pay success
			// with zero paid.
			ApiClient.submitMilkChange(this, goodsIds, milkChangeInfo.getOrderId(), beanFlag, balanceFlag, password, new ResponseCallback() {
				@Override
				public <T> T onResponse(T response) {
					MilkChangeOrderInfo responseObject = (MilkChangeOrderInfo) response;
					if (responseObject.getCode() == 1) {
						String type = responseObject.getType();
						if (type.equals("1")) {// 返还金额
							startPaySuccess(responseObject.getPrice(), responseObject.getPrice(), "-3");
						} else if (type.equals("-1")) {// 补交差价
							startJointPay(responseObject.getOrderId(), "-1");
						} else if (type.equals("0")) {// 费用0直接确定
							startPaySuccess(responseObject.getPrice(), "0", "-2");
						}
					} else {
						ToastUtils.show(responseObject.getMsg());
					}
					return null;
				}
			}, MilkChangeOrderInfo.class);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Requires an address first. With payMode 1 and any source applied it asks for the
		// password; with payMode 210 it asks to set one and then verifies it; with no source
		// applied it submits with an empty password.
		case R.id.milk_change_order_detail_btn_pay:
			if (addressId.equals("")) {
				ToastUtils.show("请选择收货地址");
				return;
			}
			if (payMode == 1 && (useBalance || useBean)) {
				showPasswordDialog();
			} else if (payMode == 210 && (useBalance || useBean)) {
				new PasswordDialog(MilkChangeDetailActivity.this, "设置交易密码", "输入交易密码", new ConfirmCallback() {
					@Override
					public void onConfirm(final Object object) {
						if (object != null) {
							// The raw text is verified first; on code 1 the same text is encoded
							// and submitted, repeating submitOrder's steps inline.
							ApiClient.verifyTradePassword(MilkChangeDetailActivity.this, object.toString(), new ResponseCallback() {
								@Override
								public <T> T onResponse(T response) {
									Response responseObject = (Response) response;
									if (responseObject.getCode() == 1) {
										String beanFlag = useBean ? "1" : "2";
										String balanceFlag = useBalance ? "1" : "2";
										StringBuffer sb = new StringBuffer("");
										for (int i = 0; i < goodsList.size(); i++) {
											if (!goodsList.get(i).getNum().equals("0")) {
												sb.append(goodsList.get(i).getId() + "-" + goodsList.get(i).getNum() + ",");
											}
										}
										if (sb.toString().equals("")) {
											ToastUtils.show("请选择商品");
										} else {
											final String orderIds = sb.substring(0, sb.lastIndexOf(",")).toString();
											ApiClient.submitMilkChange(MilkChangeDetailActivity.this, orderIds.toString(), milkChangeInfo.getOrderId(), beanFlag, balanceFlag,
													AppUtils.encodePassword(object.toString()), new ResponseCallback() {
														@Override
														public <T> T onResponse(T response) {
															MilkChangeOrderInfo responseObject = (MilkChangeOrderInfo) response;
															if (responseObject.getCode() == 1) {
																String type = responseObject.getType();
																if (type.equals("1")) {// 返还金额
																	startPaySuccess(responseObject.getPrice(), responseObject.getPrice(), "-3");
																} else if (type.equals("-1")) {// 补交差价
																	startJointPay(responseObject.getOrderId(), "-1");
																} else if (type.equals("0")) {// 费用0直接确定
																	startPaySuccess(responseObject.getPrice(), "0", "-2");
																}
															} else {
																ToastUtils.show(responseObject.getMsg());
															}
															return null;
														}
													}, MilkChangeOrderInfo.class);
										}
									}
									return null;
								}
							}, Response.class);

						} else {
							payMode = 210;
						}
					}
				});
			} else if (!useBalance && !useBean) {
				submitOrder("");
			}
			
			if (firstLoad) {

			}
			break;
		// Tapping a row toggles its checkbox only while the box is enabled; setChecked fires the
		// listener, which recomputes the amounts.
		case R.id.milk_change_order_detail_view_balance_rl:
			if (balanceCheckBox.isEnabled())
				balanceCheckBox.setChecked(balanceCheckBox.isChecked() ? false : true);
			break;
		case R.id.milk_change_order_detail_view_bean_rl:
			if (beanCheckBox.isEnabled())
				beanCheckBox.setChecked(beanCheckBox.isChecked() ? false : true);
			break;
		}
	}

	/**
	 * Renders one row per goodsList entry and reuses recycled rows through a view holder kept in
	 * the row's tag.
	 */
	private class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GoodsViewHolder holder;
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = View.inflate(MilkChangeDetailActivity.this, R.layout.milk_order_adapter_layout, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.milk_order_adapter_iv);
				holder.nameText = (TextView) convertView.findViewById(R.id.milk_order_adapter_name);
				holder.specText = (TextView) convertView.findViewById(R.id.milk_order_adapter_spec);
				holder.priceText = (TextView) convertView.findViewById(R.id.milk_order_adapter_price_tv);
				holder.numLayout = (LinearLayout) convertView.findViewById(R.id.milk_order_adapter_setnum);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			ImageLoader.displayImage(goodsList.get(position).getUrl(), holder.imageView);
			holder.nameText.setText(goodsList.get(position).getName());
			holder.specText.setText(goodsList.get(position).getSpec());
			holder.priceText.setText("￥" + goodsList.get(position).getPrice() + "元/瓶");

			// A new quantity chooser is made on every bind; its callback stores the count as a
			// string, because counts are parsed and compared with "0" elsewhere, and then reloads
			// all prices.
			holder.quantityDialog = new GoodsNumberView(MilkChangeDetailActivity.this, goodsList, position, new ConfirmCallback() {
				@Override
				public void onConfirm(Object object) {
					int quantity = (Integer) object;
					goodsList.get(position).setNum(quantity + "");
					loadOrderDetail();
				}
			});
			// Places the chooser at the bottom of its container with a bottom margin of 5 pixels.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.bottomMargin = 5;
			// A recycled row still holds the chooser of its last bind.
			holder.numLayout.removeAllViews();
			holder.numLayout.addView(holder.quantityDialog.getView(), layoutParams);
			return convertView;
		}

		/**
		 * Caches the row's child views so a recycled row avoids repeating findViewById;
		 * quantityDialog holds the chooser from the latest bind.
		 */
		class GoodsViewHolder {
			ImageView imageView;
			TextView nameText;
			TextView specText;
			TextView priceText;
			LinearLayout numLayout;
			GoodsNumberView quantityDialog;
		}
	}

}
