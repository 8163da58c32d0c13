/*
 * Runs the order confirmation screen for a recurring milk delivery. It loads the goods for one
 * detail id, the user's balance and gold beans, a default delivery window and the default address.
 * The user can then change quantities, dates, address and deductions before submitting the order
 * and opening the payment screen. Loading is a chain of callbacks started from onCreate through
 * bindViews: goods first, then balance, then the date window, with the default address requested
 * alongside. The shared fields goods, startDate, endDate, totalPrice, beanValue, balanceAmount,
 * useBean and useBalance are read by refreshPrice and by both checkbox listeners, and each of
 * these redraws the deduction and remaining amounts from them.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calmetra.model.AddressInfo;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.MilkAddOrderList;
import com.calmetra.model.MilkGoodInfo;
import com.calmetra.model.MilkOrderInfo;
import com.calmetra.model.MilkTimeList;
import com.calmetra.model.MyAddressDetailInfo;
import com.calmetra.model.MyAddressListInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.shopcart.AddressActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.widget.DatePickerDialog;
import com.calmetra.widget.GoodsNumberView;
import com.calmetra.widget.PasswordDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Handles its own clicks: bindViews routes the address row, both date rows, the bean and balance
 * rows and the pay button to onClick.
 */
public class MilkDetailActivity extends ToolBarActivity implements
		View.OnClickListener {

	/**
	 * Number of gold beans per currency unit. loadOrderData divides the bean count by it, so 2000
	 * beans at a scale of 100 give a beanValue of 20.
	 */
	private float goldBeanScale;
	/**
	 * 商品数据
	 */
	private List<MilkGoodInfo> goods;
	/**
	 * 时间选择器数据
	 */
	private MilkTimeList timeList;
	/**
	 * 开始时间date类型
	 */
	private Date startDate;
	/**
	 * 结束时间
	 */
	private Date endDate;

	/**
	 * yyyy-MM-dd strings of the chosen window, sent unchanged with the order. The pay button
	 * refuses to submit while either one is null.
	 */
	private String beginDateStr;
	private String endDateStr;
	/**
	 * Inclusive day count as text, rewritten by refreshPrice and the end-date picker. refreshPrice
	 * parses it back as the price multiplier.
	 */
	private String dayCountStr;

	/**
	 * 当前选中的地址
	 */
	private MyAddressDetailInfo selectedAddress;

	/**
	 * 合计Textview
	 */
	private TextView totalPriceText;
	/**
	 * 地址父容器
	 */
	private LinearLayout addressContainer;
	/**
	 * 收货人姓名
	 */
	private TextView nameText;
	/**
	 * 收货人电话
	 */
	private TextView phoneText;
	/**
	 * 收货人地址
	 */
	private TextView addressText;
	/**
	 * 商品列表
	 */
	private ListView goodsList;
	/**
	 * 优惠券布局
	 */
	private RelativeLayout ticketLayout;
	/**
	 * 合计TextView
	 */
	private TextView totalText;
	/**
	 * 小计TextView
	 */
	private TextView subtotalText;
	/**
	 * 提示选择地址的布局
	 */
	private LinearLayout addressWarnLayout;

	/**
	 * 选择开始时间布局
	 */
	private LinearLayout startTimeLayout;
	/**
	 * 选择结束时间布局
	 */
	private LinearLayout endTimeLayout;
	/**
	 * 开始时间
	 */
	private TextView startTimeText;
	/**
	 * 结束时间
	 */
	private TextView endTimeText;
	/**
	 * 使用金豆复选框
	 */
	private CheckBox beanCheckBox;
	/**
	 * 使用余额复选框
	 */
	private CheckBox balanceCheckBox;
	/**
	 * Two fixed decimals for every amount shown, so 12.5 becomes 12.50.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * One pattern parses both server dates and picker selections, so both must arrive as
	 * year-month-day for the comparisons to hold.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private TextView goldBeanText;
	private TextView balanceText;
	private TextView deductionText;
	private TextView remainingText;
	private RelativeLayout balanceLayout;
	private RelativeLayout beanLayout;

	/**
	 * Deduction switches read by refreshPrice and submitOrder. useBalance starts true, but
	 * loadOrderData clears it when the balance is zero or less, and refreshPrice re-derives it
	 * from the balance checkbox on every run.
	 */
	private boolean useBalance = true;
	private boolean useBean = false;
	/**
	 * totalPrice is the order total over the whole window, recomputed by refreshPrice. beanValue
	 * is the bean count converted to money and balanceAmount is the spendable balance; the balance
	 * request sets both.
	 */
	private float totalPrice = 0f;
	private float beanValue = 0f;
	private float balanceAmount = 0f;
	/**
	 * Response code of the balance request, starting at 1. When a deduction is chosen, onClick
	 * treats 1 and 210 as the two password flows.
	 */
	private Integer balanceCode = 1;
	private float goldBeanAmount = 0f;
	/**
	 * Lets refreshPrice tick the balance box only on its first run, so later price updates keep
	 * the user's choice.
	 */
	private boolean firstLoad = true;

	/**
	 * Stays empty until showAddress stores the chosen id. The pay button refuses to submit while
	 * it is empty.
	 */
	private String addressId = "";

	/**
	 * Intent extra that selects which order goods loadOrderData fetches.
	 */
	private String detailId;
	/**
	 * 商品ID及数量
	 */
	private StringBuffer goodsIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milk_order_detail_view_layout);
		
		setTitleText("确认订单");
		
		// Read before bindViews, because bindViews ends by starting the load chain that sends this
		// id.
		detailId = getIntent().getStringExtra("milk_detail_id");

		bindViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 40000 is handled. It carries back the address chosen in the screen
		// opened with request code 0.
		switch (resultCode) {
		case 40000:
			// 地址信息; going back gives none
			if (data != null) {
				// The chosen AddressInfo is copied field by field into a MyAddressDetailInfo, so
				// showAddress and the submit calls read one type.
				AddressInfo chosen = data.getParcelableExtra("use_coupon_ids_result");
				selectedAddress = new MyAddressDetailInfo();
				selectedAddress.setId(chosen.getId());
				selectedAddress.setGetname(chosen.getGetname());
				selectedAddress.setGetphone(chosen.getGetphone());
				selectedAddress.setFull_name(chosen.getFull_name());
				selectedAddress.setAddress(chosen.getAddress());
				showAddress(selectedAddress);
			}
			break;

		default:
			break;
		}
	}

	// 显示选中的地址
	private void showAddress(MyAddressDetailInfo address) {
		// Swaps the warning layout for the address block.
		addressContainer.setVisibility(View.VISIBLE);
		addressWarnLayout.setVisibility(View.GONE);

		nameText.setText(address.getGetname());
		nameText.setVisibility(View.VISIBLE);
		phoneText.setText(address.getGetphone());
		phoneText.setVisibility(View.VISIBLE);
		// Region name and street are joined with no separator.
		addressText.setText(address.getFull_name() + address.getAddress());
		addressText.setVisibility(View.VISIBLE);
		// The id used by the pay check and the object whose fields are sent with the order are
		// updated together here.
		addressId = address.getId();
		selectedAddress = address;
	}

	@Override
	public void onClick(View v) {
		// Dispatches the rows and the button registered in bindViews.
		switch (v.getId()) {
		case R.id.milk_order_detail_ll_address:
			// 选择地址
			ApiClient.getAddressList(this, UserSession.getAid(),
					new ResponseCallback() {

						@Override
						public <T> T onResponse(T data) {
							addressList = (MyAddressListInfo) data;
							// The address list is refetched on each tap and passed to
							// AddressActivity with the current id. The choice comes back through
							// onActivityResult.
							Intent intent = new Intent(MilkDetailActivity.this,
									AddressActivity.class);
							intent.putExtra("address_id", addressId);
							intent.putExtra("address_is_use_z", false);
							intent.putExtra("address_list",
									(Serializable) addressList.getInfo());
							startActivityForResult(intent, 0);
							return null;
						}
					}, MyAddressListInfo.class);

			break;

		case R.id.milk_order_detail_ll_starttime:
			// 开始时间
			if (!AppUtils.isNetworkAvailable(MilkDetailActivity.this)) {
				ToastUtils.show("无网络连接，无法进行相关操作");
				return;
			}
			// Reuses the window loaded at startup. The picker opens on the first year, then the
			// first month listed under that year, then the first day listed under the key
			// year-month, so an empty list at any level throws.
			if (timeList != null && timeList.getCode() == 1) {
				final DatePickerDialog dialog = new DatePickerDialog(
						MilkDetailActivity.this, timeList);
				dialog.setDate(
						timeList.getYear().get(0),
						timeList.getMonth().get(timeList.getYear().get(0))
								.get(0),
						timeList.getDay()
						.get(timeList.getYear().get(0)
								+ "-"
								+ timeList.getMonth()
										.get(timeList.getYear().get(0)).get(0))
						.get(0));
				dialog.show();
				dialog.setOnDateSelectListener(new DatePickerDialog.DateSelectListener() {

					@Override
					public void onClick(String year, String month, String day) {
						try {
							// Picker parts are joined with dashes and parsed with dateFormat, so
							// they must be numeric.
							Date date = dateFormat.parse(year + "-" + month
									+ "-" + day);

							startDate = date;
							beginDateStr = year + "-" + month + "-" + day;
							startTimeText.setText(year + "-" + month + "-"
									+ day);

							// After a new start date, the server is asked (with second argument
							// "2") for the matching end date, which replaces endDate, endDateStr
							// and the end label.
							ApiClient.getMilkTime(MilkDetailActivity.this,
									beginDateStr,
									"2", new ResponseCallback() {

										@Override
										public <T> T onResponse(T data) {
											MilkTimeList timeList = (MilkTimeList) data;
											if (timeList.getCode() == 1) {
												try {
													endDate = dateFormat
															.parse(timeList
																	.getEnd_date());
													endDateStr = timeList
															.getEnd_date();
													// Inclusive count: the millisecond difference is
													// divided down to whole days and 1 is added, so a
													// start and an end 29 days later give 30.
													String days = ((endDate
															.getTime() - startDate
															.getTime()) / 1000 / 60 / 60 / 24 + 1)
															+ "";
													endTimeText
															.setText(timeList
																	.getEnd_date()
																	+ "(共"
																	+ days
																	+ "天)");
													// Reprices using the new window; refreshPrice
													// recomputes dayCountStr itself.
													refreshPrice();

												} catch (ParseException e) {
													e.printStackTrace();
												}
											}
											return null;
										}
									}, MilkTimeList.class);

						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (timeList != null) {
				// A window without success code 1 shows the server message. A null window, before
				// the startup request returns, does nothing.
				ToastUtils.show(timeList.getMsg());
			}
			break;

		case R.id.milk_order_detail_ll_endtime:
			// 结束时间
			ApiClient.getMilkTime(MilkDetailActivity.this, beginDateStr,
					"2", new ResponseCallback() {

						@Override
						public <T> T onResponse(T data) {
							// The end picker is built fresh from a window the server computes for
							// the current beginDateStr, so it follows the latest start date.
							final MilkTimeList timeList2 = (MilkTimeList) data;
							if (timeList2.getCode() == 1) {
								final DatePickerDialog dialog = new DatePickerDialog(
										MilkDetailActivity.this, timeList2);
								dialog.setDate(
										timeList2.getYear().get(0),
										timeList2
												.getMonth()
												.get(timeList2.getYear().get(0))
												.get(0),
										timeList2.getDay()
												.get(timeList2.getYear().get(0)
														+ "-"
														+ timeList2
																.getMonth()
																.get(timeList2
																		.getYear()
																		.get(0))
																.get(0))
												.get(0));
								dialog.show();
								dialog.setOnDateSelectListener(new DatePickerDialog.DateSelectListener() {

									@Override
									public void onClick(String year,
											String month, String day) {
										try {
											Date date = dateFormat
													.parse(year + "-" + month
															+ "-" + day);
											// Dates earlier than the start are refused with a
											// toast and the previous end date stays. An end equal
											// to the start gives a one-day count.
											if (date.getTime() < startDate
													.getTime()) {
												ToastUtils.show("结束时间不能早于开始时间");

											} else {
												endDate = date;
												endDateStr = year + "-" + month
														+ "-" + day;
												dayCountStr = ((endDate
														.getTime() - startDate
														.getTime())
														/ 1000
														/ 60
														/ 60 / 24 + 1 + "");
												endTimeText.setText(year + "-"
														+ month + "-" + day
														+ "（共" + dayCountStr
														+ "天）");
												refreshPrice();
											}
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								});

							}
							return null;
						}
					}, MilkTimeList.class);

			break;

		case R.id.milk_order_detail_view_bean_rl:
			// 点击选择金豆使用
			if (beanCheckBox.isEnabled()) {
				// Toggles the box only while it is enabled; the checkbox listener then updates
				// useBean and the amounts.
				beanCheckBox.setChecked(beanCheckBox.isChecked() ? false : true);
			}
			break;

		case R.id.milk_order_detail_view_balance_rl:
			// 点击选择余额使用
			if (balanceCheckBox.isEnabled()) {

				// Same toggle for the balance box; taps on the row are ignored while the box is
				// disabled.
				balanceCheckBox.setChecked(balanceCheckBox.isChecked() ? false
						: true);
			}
			break;

		case R.id.milk_order_detail_btn_pay:
			// 提交订单
			if (addressId.equals("")) {
				ToastUtils.show("请选择收货地址");
				return;
			}
			
			if(endDate ==null || startDate == null) {
				return;
			}
			
			if(beginDateStr ==null || endDateStr == null) {
				ToastUtils.show("请选择时间");
				return;
			}
			
			// Whole days between the dates, without the +1 used for display. A window shown as 30
			// days gives 29 here and passes.
			long days = (endDate.getTime() - startDate.getTime()) / 1000 / 60 / 60 / 24;
			if(days < 29){
				ToastUtils.show("时间间隔必须大于30天");
				return;
			}

			// Rebuilt on each tap from the current quantities as id-count pairs, each followed by
			// a comma, skipping items whose count is "0". Ids 7 and 9 at counts 2 and 1 give
			// "7-2,9-1,".
			goodsIds = new StringBuffer("");
			for (int i = 0; i < goods.size(); i++) {
				if (!goods.get(i).getNum().equals("0")) {
					goodsIds.append(goods.get(i).getId() + "-"
							+ goods.get(i).getNum() + ",");
				}
			}
			// An empty buffer means every item has the count "0".
			if (goodsIds.toString().equals("")) {
				ToastUtils.show("请选择商品");
				return;
			}
			
			/*
			 * 根据是否已设置交易密码选择支付流程
			 */
			if(balanceCode==1 && (useBalance||useBean)){
				//跳转输入密码页面
				showPasswordDialog();
				// The password dialog submits on its own confirm, so the click handler ends here.
				return;
			}else if(balanceCode == 210 && (useBalance||useBean)){
				//跳转设置交易密码
				new PasswordDialog(this, "设置交易密码","输入交易密码", new ConfirmCallback() {
					
					// A non-null value is stored as the new trade password. Null leaves
					// balanceCode at 210, so the next submit tap opens this dialog again.
					@Override
					public void onConfirm(Object t) {
						if(t!=null){
							// The password is stored first, and the order is sent only after
							// success code 1, carrying the encoded form of the same password.
							ApiClient.setTradePassword(MilkDetailActivity.this, t.toString(), new ResponseCallback() {
								
								@Override
								public <T> T onResponse(T data) {
									Response response = (Response) data;
									if(response.getCode() == 1){
										// Same flag mapping as submitOrder: "1" when a deduction
										// is used, "2" when not.
										String beanFlag;
										String balanceFlag;
										if(useBean){
											beanFlag = "1";
										}else{
											beanFlag = "2";
										}
										
										if(useBalance){
											balanceFlag = "1";
										}else{
											balanceFlag = "2";
										}
										ApiClient.submitMilkOrder(MilkDetailActivity.this, UserSession.getAid(),
												selectedAddress.getId(), selectedAddress.getGetname(),
												selectedAddress.getGetphone(),
												selectedAddress.getAddress(),
												selectedAddress.getFull_name(),
												goodsIds.substring(0, goodsIds.lastIndexOf(",")).toString(),
												beginDateStr, endDateStr, beanFlag, balanceFlag, AppUtils.encodePassword(t.toString()),new ResponseCallback() {

													@Override
													public <T> T onResponse(T data) {
														MilkOrderInfo orderInfo = (MilkOrderInfo) data;
														if (orderInfo.getCode() == 1) {
															startJointPay(orderInfo.getOrderId(), "10");
														} else {
															ToastUtils.show(orderInfo.getMsg());
														}
														return null;
													}
												},MilkOrderInfo.class);
									}
									return null;
								}
							}, Response.class);
						}else{
							//不设置交易密码
							balanceCode = 210;
						}
					}
				});
				// As in the branch above, submission continues in the dialog callbacks.
				return;
			}else{
				// Only the case with no deduction submits from here, with an empty password.
				if(!useBalance && !useBean){
					submitOrder("");
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Null confirmations are ignored and an empty password is refused with a toast. Otherwise the
	 * encoded password goes to submitOrder.
	 */
	private void showPasswordDialog(){
		new PasswordDialog(this, new ConfirmCallback() {

			@Override
			public void onConfirm(Object t) {
				if (t != null) {
					if (t.toString().equals("")) {
						ToastUtils.show("交易密码不能为空");
					} else {
						submitOrder(AppUtils.encodePassword(t.toString()));
					}
				}
			}
		});
	}
	
	/**
	 *  提交订单
	 * @param tradePwd
	 */
	private void submitOrder(String tradePwd){
		// Flags are "1" for a used deduction and "2" otherwise.
		String beanFlag;
		String balanceFlag;
		if(useBean){
			beanFlag = "1";
		}else{
			beanFlag = "2";
		}
		
		if(useBalance){
			balanceFlag = "1";
		}else{
			balanceFlag = "2";
		}
		
		// Needs goodsIds from the pay click, where every pair ends with a comma. The substring
		// drops the last comma, turning "7-2,9-1," into "7-2,9-1".
		String id = goodsIds.substring(0, goodsIds.lastIndexOf(",")).toString();
		
		// selectedAddress is set whenever the pay click's addressId check passes, because
		// showAddress sets both together.
		ApiClient.submitMilkOrder(MilkDetailActivity.this, UserSession.getAid(),
				selectedAddress.getId(), selectedAddress.getGetname(),
				selectedAddress.getGetphone(),
				selectedAddress.getAddress(),
				selectedAddress.getFull_name(),
				id,
				beginDateStr, endDateStr, beanFlag, balanceFlag,tradePwd, new ResponseCallback() {

					@Override
					public <T> T onResponse(T data) {
						MilkOrderInfo orderInfo = (MilkOrderInfo) data;
						// Code 1 opens payment with type "10". Any other code shows the server
						// message and keeps this screen.
						if (orderInfo.getCode() == 1) {
							startJointPay(orderInfo.getOrderId(), "10");
						} else {
							ToastUtils.show(orderInfo.getMsg());
						}
						return null;
					}
				}, MilkOrderInfo.class);
	}
	
	/**
	 *  跳转到支付页面
	 * @param orderId
	 */
	private void startJointPay(String orderId,String logistType){
		// 调用支付

		Intent intent = new Intent(MilkDetailActivity.this,
				JointPayActivity.class);
		intent.putExtra("joint_order_id", orderId);
		intent.putExtra("joint_type", logistType);
		// This screen is not finished, so going back from payment returns to the filled-in order.
		startActivity(intent);
	}
	
	/**
	 * Last fetched address list, replaced both by the address row tap and by loadDefaultAddress.
	 */
	private MyAddressListInfo addressList;

	// 绑定控件

	private void bindViews() {

		totalPriceText = (TextView) findViewById(R.id.milk_order_detail_btn_heji);
		// The address row is only a click target, so no field keeps it; the same goes for the
		// submit button.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.milk_order_detail_ll_address);
		addressContainer = (LinearLayout) findViewById(R.id.milk_order_detail_view_ll_address);
		nameText = (TextView) findViewById(R.id.milk_order_detail_view_tv_name);
		phoneText = (TextView) findViewById(R.id.milk_order_detail_view_tv_phone);
		addressText = (TextView) findViewById(R.id.milk_order_detail_view_tv_address);
		goodsList = (ListView) findViewById(R.id.milk_order_detail_list_adapter_lv);
		ticketLayout = (RelativeLayout) findViewById(R.id.milk_order_detail_ticket_rl);
		totalText = (TextView) findViewById(R.id.milk_order_detail_tv_total);
		subtotalText = (TextView) findViewById(R.id.milk_order_detail_tv_xiaoji);
		Button submitButton = (Button) findViewById(R.id.milk_order_detail_btn_pay);

		addressWarnLayout = (LinearLayout) findViewById(R.id.milk_order_detail_tv_addresswarn);
		startTimeLayout = (LinearLayout) findViewById(R.id.milk_order_detail_ll_starttime);
		endTimeLayout = (LinearLayout) findViewById(R.id.milk_order_detail_ll_endtime);
		startTimeText = (TextView) findViewById(R.id.milk_order_detail_tv_starttime);
		endTimeText = (TextView) findViewById(R.id.milk_order_detail_tv_endtime);
		beanCheckBox = (CheckBox) findViewById(R.id.milk_order_detail_view_bean_cb);
		// The bean box starts unchecked, matching useBean = false.
		beanCheckBox.setChecked(false);
		balanceCheckBox = (CheckBox) findViewById(R.id.milk_order_detail_view_balance_cb);
		goldBeanText = (TextView) findViewById(R.id.milk_order_detail_view_gold_bean_tv);
		balanceText = (TextView) findViewById(R.id.milk_order_detail_view_balance_tv);
		deductionText = (TextView) findViewById(R.id.milk_order_detail_view_tv_dikou);
		remainingText = (TextView) findViewById(R.id.milk_order_detail_view_tv_elsemoney);
		balanceLayout = (RelativeLayout) findViewById(R.id.milk_order_detail_view_balance_rl);
		beanLayout = (RelativeLayout) findViewById(R.id.milk_order_detail_view_bean_rl);

		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		beanLayout.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 金豆选择的点击事件
		beanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each branch recomputes the deduction and remaining labels from totalPrice,
				// beanValue and balanceAmount. With total 240, beans worth 20 and balance 50, both
				// switches on give 70.00 and 170.00; a balance of 300 gives 240.00 and 0.00.
				if (isChecked) {
					// 选中金豆
					useBean = true;
					if (useBalance) {
						// 使用金豆和余额
						if (totalPrice - beanValue - balanceAmount <= 0) {
							deductionText.setText("￥"
									+ priceFormat.format(totalPrice));
							remainingText.setText("￥0.00");
							// When beans alone cover the total, the balance is switched off and
							// hidden. If the box was checked, setChecked(false) runs the balance
							// listener, which clears useBalance and redraws the bean-only figures.
							if (totalPrice - beanValue <= 0) {
								balanceCheckBox.setChecked(false);
								balanceCheckBox.setEnabled(false);
								balanceLayout.setVisibility(View.GONE);
							}
						} else {
							deductionText.setText("￥"
									+ priceFormat.format(beanValue
											+ balanceAmount));
							// The difference is positive in this branch, so Math.abs leaves it
							// unchanged.
							remainingText.setText("￥"
									+ priceFormat.format(Math
											.abs(totalPrice - beanValue
													- balanceAmount)));
							balanceCheckBox.setEnabled(true);
						}
					} else {
						if (totalPrice - beanValue <= 0) {
							// 使用金豆但不使用余额
							deductionText.setText("￥"
									+ priceFormat.format(totalPrice));
							remainingText.setText("￥0.00");
							balanceCheckBox.setChecked(false);
							balanceCheckBox.setEnabled(false);
							balanceLayout.setVisibility(View.GONE);
						} else {
							deductionText.setText("￥"
									+ priceFormat.format(beanValue));
							remainingText.setText("￥"
									+ priceFormat.format(Math.abs(totalPrice
											- beanValue)));
							balanceCheckBox.setEnabled(true);
						}
					}
					// A zero or negative balance keeps the balance switch off and its row
					// untappable, whatever the beans cover.
					if (balanceAmount <= 0) {
						// 额度不足
						balanceCheckBox.setEnabled(false);
						balanceCheckBox.setChecked(false);
						balanceLayout.setClickable(false);
					}
				} else {
					// Unchecking beans shows the balance row again if it was hidden above.
					balanceLayout.setVisibility(View.VISIBLE);
					// 金豆不选
					useBean = false;
					if (useBalance) {
						// 金豆不选，余额使用
						if (totalPrice - balanceAmount <= 0) {
							deductionText.setText("￥"
									+ priceFormat.format(totalPrice));
							remainingText.setText("￥0.00");
							balanceCheckBox.setEnabled(true);
						} else {
							deductionText.setText("￥"
									+ priceFormat.format(balanceAmount));
							remainingText.setText("￥"
									+ priceFormat.format(Math.abs(totalPrice
											- balanceAmount)));
							balanceCheckBox.setEnabled(true);
						}
					} else {
						// 都不使用
						deductionText.setText("￥0.00");
						remainingText.setText("￥"
								+ priceFormat.format(totalPrice));
						balanceCheckBox.setEnabled(true);
						if (balanceAmount <= 0) {
							// 额度不足
							balanceCheckBox.setEnabled(false);
							balanceCheckBox.setChecked(false);
						}
					}
				}
			}
		});
		// 余额选择的点击事件
		balanceCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Mirrors the bean listener for the balance switch, drawing the same four
						// cases; it never changes useBean.
						if (isChecked) {
							useBalance = true;
							if (useBean) {
								// 余额和金豆选中
								if (totalPrice - beanValue - balanceAmount <= 0) {
									deductionText.setText("￥"
											+ priceFormat.format(totalPrice));
									remainingText.setText("￥0.00");
									balanceCheckBox.setEnabled(true);
								} else {
									deductionText.setText("￥"
											+ priceFormat.format(beanValue
													+ balanceAmount));
									remainingText.setText("￥"
											+ priceFormat.format(Math
													.abs(totalPrice - beanValue
															- balanceAmount)));
									balanceCheckBox.setEnabled(true);
								}
							} else {
								// 余额选中，金豆不选中
								if (totalPrice - balanceAmount <= 0) {
									deductionText.setText("￥"
											+ priceFormat.format(totalPrice));
									remainingText.setText("￥0.00");
									balanceCheckBox.setEnabled(true);
								} else {
									deductionText.setText("￥"
											+ priceFormat.format(balanceAmount));
									remainingText
											.setText("￥"
													+ priceFormat
															.format(totalPrice
																	- balanceAmount));
									balanceCheckBox.setEnabled(true);
								}
							}
						} else {
							// 使用余额否
							useBalance = false;
							if (useBean) {
								// 金豆选择，余额否
								if (totalPrice - beanValue <= 0) {
									deductionText.setText("￥"
											+ priceFormat.format(totalPrice));
									remainingText.setText("￥0.00");
									// With beans covering the total, the unchecked balance box is
									// also disabled; the bean listener re-enables it when beans
									// are turned off.
									balanceCheckBox.setEnabled(false);
								} else {
									deductionText.setText("￥"
											+ priceFormat.format(beanValue));
									remainingText.setText("￥"
											+ priceFormat.format(Math
													.abs(totalPrice - beanValue)));
									balanceCheckBox.setEnabled(true);
								}
							} else {
								// 都不选
								deductionText.setText("￥0.00");
								remainingText.setText("￥"
										+ priceFormat.format(totalPrice));
								balanceCheckBox.setEnabled(true);
							}
						}
					}
				});
		// Started last, so every view and listener exists before the callbacks write to them.
		loadOrderData();
	}

	/*
	 * 获取订单的详情信息
	 */
	private void loadOrderData() {
		// On code 1 this stores the goods and starts the balance request. Without waiting for it,
		// it then shows the goods list and requests the default address; any other code only shows
		// the server message.
		ApiClient.getMilkOrderGoods(MilkDetailActivity.this,
				detailId, new ResponseCallback() {

					@Override
					public <T> T onResponse(T data) {
						final MilkAddOrderList orderList = (MilkAddOrderList) data;
						if (orderList.getCode() == 1) {
							goods = orderList.getList();

							// 请求余额和金豆接口
							ApiClient.getBalance(MilkDetailActivity.this,
									UserSession.getAid(),
									new ResponseCallback() {

										@Override
										public <T> T onResponse(T data) {
											final BalanceInfo balanceInfo = (BalanceInfo) data;
											if (balanceInfo != null
													&& balanceInfo.getCode() == 1||
													balanceInfo.getCode() == 210) {
												// 得到余额和金豆的值
												balanceCode = balanceInfo.getCode();
												goldBeanText.setText(balanceInfo
														.getKingD());
												// Bean count and balance arrive as text and are
												// parsed as floats; non-numeric text throws
												// NumberFormatException inside this callback.
												goldBeanAmount = Float
														.parseFloat(balanceInfo
																.getKingD());
												balanceAmount = Float
														.parseFloat(balanceInfo
																.getAccount());
												
												goldBeanScale = Float.parseFloat(balanceInfo.getKingdScale());
												
												// 2000 beans at a scale of 100 give 20 in money.
												beanValue = goldBeanAmount/goldBeanScale;
												
												balanceText
														.setText("¥"
																+ priceFormat
																		.format(balanceAmount));

												// With no balance, the balance control is switched
												// off and locked. Otherwise it is ticked, which
												// fires the balance listener with the totals known
												// so far.
												if (balanceAmount <= 0) {
													useBalance = false;
													balanceCheckBox
															.setBackgroundResource(R.drawable.cb_en);
													balanceCheckBox
															.setEnabled(false);
													balanceCheckBox
															.setChecked(false);
													balanceLayout
															.setClickable(false);
												} else {
													balanceCheckBox
															.setChecked(true);

												}
												// With no beans, the bean control is locked and
												// keeps the unchecked state set in bindViews.
												if (goldBeanAmount == 0) {
													useBean = false;
													beanCheckBox
															.setBackgroundResource(R.drawable.cb_en);
													beanCheckBox
															.setEnabled(false);
												}
												// An empty start with "1" fetches the default
												// window. Its dates fill both labels and the fields
												// that refreshPrice and the pay button need.
												ApiClient.getMilkTime(
														MilkDetailActivity.this,
														"",
														"1",
														new ResponseCallback() {

															@Override
															public <T> T onResponse(T data) {
																timeList = (MilkTimeList) data;

																try {
																	startDate = dateFormat
																			.parse(timeList
																					.getBegin_date());
																	endDate = dateFormat
																			.parse(timeList
																					.getEnd_date());
																	beginDateStr = timeList
																			.getBegin_date();
																	endDateStr = timeList
																			.getEnd_date();

																} catch (ParseException e) {
																	e.printStackTrace();
																}

																String days = ((endDate
																		.getTime() - startDate
																		.getTime()) / 1000 / 60 / 60 / 24 + 1)
																		+ "";
																startTimeText
																		.setText(timeList
																				.getBegin_date());
																endTimeText
																		.setText(timeList
																				.getEnd_date()
																				+ "(共"
																				+ days
																				+ "天)");
																// First price calculation. goods was stored before
																// the balance request began, so the list is ready.
																refreshPrice();
																return null;
															}
														}, MilkTimeList.class);
											}
											return null;
										}
									}, BalanceInfo.class);

							// 显示商品信息
							showGoodsList();

							// 请求默认地址
							loadDefaultAddress();
						} else {
							ToastUtils.show(orderList.getMsg());
						}
						return null;
					}
				}, MilkAddOrderList.class);
	}

	/**
	 * 显示商品数据
	 */
	private void showGoodsList() {
		// Hides the coupon row, binds the adapter over the shared goods list, then has
		// ListViewUtil set the list height from its rows.
		goodsList.setVisibility(View.VISIBLE);
		ticketLayout.setVisibility(View.GONE);
		goodsList.setAdapter(new GoodsAdapter());
		ListViewUtil.setListViewHeight(goodsList);
	}

	/**
	 * 刷新商品的价格
	 */
	private void refreshPrice() {
		// Does nothing until both dates exist, so quantity changes made before the window loads
		// are priced on the next call.
		if (startDate == null || endDate == null) {
			return;
		}
		dayCountStr = ((endDate.getTime() - startDate.getTime()) / 1000 / 60
				/ 60 / 24 + 1)
				+ "";
		totalPrice = 0f;
		int count = 0;
		// Each item adds count × unit price × days, so 2 bottles at 4.00 for 30 days add 240.00.
		// count sums the bottles for the subtotal label.
		for (int i = 0; i < goods.size(); i++) {
			count += Integer.parseInt(goods.get(i).getNum());
			totalPrice += Integer.parseInt(goods.get(i).getNum())
					* Float.parseFloat(goods.get(i).getPrice())
					* Float.parseFloat(dayCountStr);
		}
		subtotalText.setText("小计（共" + count + "件）：");
		totalText.setText("¥" + priceFormat.format(totalPrice));
		totalPriceText.setText("￥" + priceFormat.format(totalPrice));
		// The first run that passes the date check follows the balance request, so balanceAmount
		// is already known here.
		if (firstLoad) {
			// 第一次加载页面时，将余额设置为选中
			if (balanceAmount > 0)
				balanceCheckBox.setChecked(true);
			firstLoad = false;
		}
		// From here the balance box decides useBalance, and the same four deduction cases as in
		// the listeners are redrawn with the new total.
		if (balanceCheckBox.isChecked()) {
			// 使用余额
			useBalance = true;
			if (useBean) {
				// 使用余额和金豆
				if (totalPrice - beanValue - balanceAmount <= 0) {
					deductionText.setText("￥" + priceFormat.format(totalPrice));
					remainingText.setText("￥0.00");
					balanceCheckBox.setEnabled(true);
				} else {
					deductionText.setText("￥"
							+ priceFormat.format(beanValue + balanceAmount));
					remainingText
							.setText("￥"
									+ priceFormat
											.format(Math.abs(totalPrice
													- beanValue - balanceAmount)));
					balanceCheckBox.setEnabled(true);
				}
			} else {
				if (totalPrice - balanceAmount <= 0) {
					// 使用余额但不使用金豆
					deductionText.setText("￥" + priceFormat.format(totalPrice));
					remainingText.setText("￥0.00");
					balanceCheckBox.setEnabled(true);
				} else {
					deductionText
							.setText("￥" + priceFormat.format(balanceAmount));
					remainingText
							.setText("￥"
									+ priceFormat
											.format(totalPrice
													- balanceAmount));
					balanceCheckBox.setEnabled(true);
				}
			}
		} else {
			// 不使用余额
			useBalance = false;
			if (useBean) {
				// 不使用余额但使用金豆
				if (totalPrice - beanValue <= 0) {
					deductionText.setText("￥" + priceFormat.format(totalPrice));
					remainingText.setText("￥0.00");
					// Beans covering the total lock the balance box.
					balanceCheckBox.setEnabled(false);

				} else {
					deductionText.setText("￥" + priceFormat.format(beanValue));
					remainingText.setText("￥"
							+ priceFormat
									.format(Math.abs(totalPrice - beanValue)));
					if (balanceAmount > 0)
						// 可用余额不为0时，余额按钮可选
						balanceCheckBox.setEnabled(true);
				}
			} else {
				// 不使用金豆和余额
				deductionText.setText("￥0.00");
				remainingText.setText("￥" + priceFormat.format(totalPrice));
				if (balanceAmount > 0)
					// 可用余额不为0时，余额按钮可选
					balanceCheckBox.setEnabled(true);
			}

		}

	}

	/**
	 * 获取默认的地址
	 */
	private void loadDefaultAddress() {
		// Shows the first entry whose isdefault is 1. If none has it, the warning stays and
		// addressId stays empty.
		ApiClient.getAddressList(this, UserSession.getAid(),
				new ResponseCallback() {

					@Override
					public <T> T onResponse(T data) {
						addressList = (MyAddressListInfo) data;
						for (MyAddressDetailInfo info : addressList.getInfo()) {
							if (info.getIsdefault() == 1) {
								showAddress(info);
								break;
							}
						}
						return null;
					}
				}, MyAddressListInfo.class);
	}

	/**
	 * Row adapter over the shared goods list; quantity edits in a row write back into that list
	 * and reprice the order.
	 */
	private class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// New rows inflate the layout and cache their views; recycled rows reuse the holder
			// from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MilkDetailActivity.this,
						R.layout.milk_order_adapter_layout, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.milk_order_adapter_iv);
				holder.name = (TextView) convertView
						.findViewById(R.id.milk_order_adapter_name);
				holder.spec = (TextView) convertView
						.findViewById(R.id.milk_order_adapter_spec);
				holder.price = (TextView) convertView
						.findViewById(R.id.milk_order_adapter_price_tv);
				holder.numContainer = (LinearLayout) convertView
						.findViewById(R.id.milk_order_adapter_setnum);
				holder.priceDivider = convertView
						.findViewById(R.id.milk_order_adapter_price_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The last row hides its divider; the else branch resets recycled rows.
			if (position == goods.size() - 1) {
				holder.priceDivider.setVisibility(View.GONE);
			} else {
				holder.priceDivider.setVisibility(View.VISIBLE);
			}
			ImageLoader.displayImage(goods.get(position).getUrl(), holder.image);
			holder.name.setText(goods.get(position).getName());
			holder.spec.setText(goods.get(position).getSpec());
			// The unit price is parsed from text and shown with two decimals per bottle.
			holder.price.setText(priceFormat.format(Float
					.parseFloat(goods.get(position).getPrice())) + "元/瓶");
			// A new quantity chooser is made on every bind with the shared list and this row's
			// position. Its confirm writes the new count back as text and reprices.
			holder.numberView = new GoodsNumberView(MilkDetailActivity.this,
					goods, position, new ConfirmCallback() {

						@Override
						public void onConfirm(Object t) {
							int num = (Integer) t;
							goods.get(position).setNum(num + "");
							refreshPrice();
						}
					});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The chooser is bottom-aligned with a 5-pixel bottom margin.
			params.gravity = Gravity.BOTTOM;
			params.bottomMargin = 5;
			// A recycled row still holds the chooser of its last bind.
			holder.numContainer.removeAllViews();
			holder.numContainer.addView(holder.numberView.getView(), params);

			return convertView;
		}

		/**
		 * Caches a row's views in its tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView image;
			TextView name;
			TextView spec;
			TextView price;
			LinearLayout numContainer;
			GoodsNumberView numberView;
			View priceDivider;

		}

	}

}
