/*
 * Shows the order-confirmation screen for a cart's items and submits the order. Startup chains
 * three requests: reloadOrder fetches address, shop and coupons; on success it calls
 * loadGoodsList, which on success calls loadBalance, which ends with refreshPrices. Each step runs
 * only when the previous response has code 1, or 1 or 210 for the balance. Order items arrive in
 * orderListInfo as a semicolon list of @-separated fields, which parseGoodsString turns into
 * goodsInfoStr for the server. The bean and balance check boxes share useBean, useBalance,
 * payableTotal, beanAmount and balanceAmount to show the deducted and remaining amounts, and the
 * pay button goes through address, unavailable-goods, coupon and password checks before
 * submitOrder.
 */
package com.calmetra.ui.shopcartview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.AddressInfo;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.CouponInfo;
import com.calmetra.model.GetGoodsInfo;
import com.calmetra.model.MakeOrderInfo;
import com.calmetra.model.MyAddressDetailInfo;
import com.calmetra.model.PlaceOrderInfo;
import com.calmetra.model.Response;
import com.calmetra.model.ShopCartGoodInfo;
import com.calmetra.model.ShopTypeInfo;
import com.calmetra.model.UseCouponInfo;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.BaseActivity;
import com.calmetra.ui.adapter.ConfirmOrderTypeAdapter;
import com.calmetra.ui.shopcart.AddressActivity;
import com.calmetra.ui.shopcart.UseCouponActivity;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.util.ListViewUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.widget.PasswordDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 确认订单界面
 */
public class ConfirmOrderTActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts true, so the first refreshPrices ticks the balance box whenever the account amount is
	 * above zero; refreshPrices forces it to false when that amount is zero or less.
	 */
	private boolean useBalance = true; // 是否使用余额支付
	private boolean useBean = false; // 是否使用金豆

	/**
	 * Order total plus freight minus the chosen coupon, set in refreshPrices; every deduction
	 * branch and the submitted amount read it.
	 */
	private float payableTotal = 0; // 应付总金额
	private float balanceAmount = 0; // 账户金额
	/**
	 * Bean count divided by the bean scale from the balance response, e.g. 500 beans at scale 100
	 * give 5.00.
	 */
	private float beanAmount = 0; // 金豆金额

	private LinearLayout addressWarnLl;// 提示布局
	private LinearLayout addressLl; // 收货地址

	private TextView nameTv; // 收货人姓名
	private TextView phoneTv; // 收货人手机号
	private TextView addressTv; // 收货地址
	/**
	 * Empty until an address is filled; the pay button refuses to go on while it is empty.
	 */
	private String addressId = ""; // 地址ID

	private TextView shopNameTv; // 店铺名称
	private TextView expressTv; // 运费
	private TextView countTv; // 共计
	private TextView totalPriceTv; // 合计
	private ImageView levelIv;
	
	private TextView freeExpressTv; // 免运费
	
	// 优惠券
	private RelativeLayout couponRl;
	private LinearLayout couponLayout;
	private TextView couponCountTv;
	/**
	 * Number of coupons from the place-order response whose isCanUse is "1"; a positive count with
	 * no coupon chosen makes the pay button ask first.
	 */
	private int availableCouponCount;

	private ListView goodsListView; // 商品列表
	private RelativeLayout beanRl; // 金豆父布局
	private CheckBox beanCb; // 金豆选择
	private TextView goldBeanTv; // 金豆
	private RelativeLayout balanceRl;// 余额父布局
	private CheckBox balanceCb; // 余额选择
	private TextView balanceTv; // 余额
	private TextView deductTv; // 抵扣
	private TextView elseMoneyTv; // 其他金额
	private TextView totalTv; // 合计
	private TextView payBtn; // 去支付按钮
	private ScrollView scrollView;

	private BalanceInfo balanceInfo;
	// 收货地址
	private MyAddressDetailInfo addressInfo;

	/**
	 * Always two decimals with a leading zero, so 5 prints as 5.00 and 0.5 as 0.50.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	// 商店类型
	private String shopTypeInfo = "";
	// 订单列表
	private String orderListInfo = "";
	// 商品信息
	private String goodsInfoStr = "";
	// 免运费门槛
	private String freeExpressThreshold = "";
	// 购物车Id字符串
	private String cartIdStr = "";
	// 是否有账户
	private boolean hasBalanceAccount = false;
	//店铺Id
	private String shopId="";
	// 优惠券相关
	private String couponIds = "";
	/**
	 * Description and price of the chosen coupon joined by "+"; entries are split on "@" when
	 * drawn, and the text is sent back to the coupon screen with the current choice.
	 */
	private String couponStr = "";
	/**
	 * Subtracted from the order total in refreshPrices; reset to zero by reloadOrder.
	 */
	private float couponPrice = 0; //优惠券金额
	private List<UseCouponInfo> couponList = new ArrayList<UseCouponInfo>();

	private List<ShopCartGoodInfo> goodsList = new ArrayList<ShopCartGoodInfo>();

	// 提交订单时的金豆、余额使用标记（"1"使用，"2"不使用）
	String iskdMon = "2";
	String isyeMon = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before parseGoodsString splits orderListInfo, so the order list
		// extra must be present and non-empty.
		shopTypeInfo = getIntent().getStringExtra("confirm_shop_type_info");
		orderListInfo = getIntent().getStringExtra("confirm_order_list_info");
		parseGoodsString();
		setContentView(R.layout.confirm_order_com_layout);
		// initViews ends with reloadOrder(false), which starts the chain of requests that fills
		// the screen.
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		((ImageButton) findViewById(R.id.confirm_order_new_view_iv_back)).setOnClickListener(this);

		shopNameTv = (TextView) findViewById(R.id.confirm_order_new_shopname_tv);
		expressTv = (TextView) findViewById(R.id.confirm_order_new_express_tv);
		totalPriceTv = (TextView) findViewById(R.id.confirm_order_new_total_tv);
		countTv = (TextView) findViewById(R.id.confirm_order_new_count_tv);
		levelIv = (ImageView) findViewById(R.id.confirm_order_new_level_iv);
		
		freeExpressTv = (TextView) findViewById(R.id.confirm_order_new_freeexpress_tv);
		
		couponRl = (RelativeLayout) findViewById(R.id.confirm_order_new_coupon_rl);
		couponLayout = (LinearLayout) findViewById(R.id.confirm_order_new_view_coupon_ll);

		addressWarnLl = (LinearLayout) findViewById(R.id.confirm_order_new_view_tv_addresswarn);
		addressLl = (LinearLayout) findViewById(R.id.confirm_order_new_view_ll_address);

		nameTv = (TextView) findViewById(R.id.confirm_order_new_view_rl_tv_name);
		phoneTv = (TextView) findViewById(R.id.confirm_order_new_view_rl_tv_phone);

		addressTv = (TextView) findViewById(R.id.confirm_order_view_rl_tv_address);
		goodsListView = (ListView) findViewById(R.id.confirm_order_new_view_lv);

		beanRl = (RelativeLayout) findViewById(R.id.confirm_order_new_view_bean_rl);
		beanCb = (CheckBox) findViewById(R.id.confirm_order_new_view_bean_cb);
		goldBeanTv = (TextView) findViewById(R.id.confirm_order_new_view_gold_bean_tv);

		balanceRl = (RelativeLayout) findViewById(R.id.confirm_order_new_view_balance_rl);
		balanceCb = (CheckBox) findViewById(R.id.confirm_order_new_view_balance_cb);
		balanceTv = (TextView) findViewById(R.id.confirm_order_new_view_balance_tv);

		deductTv = (TextView) findViewById(R.id.confirm_order_new_view_tv_dikou);

		elseMoneyTv = (TextView) findViewById(R.id.confirm_order_new_view_tv_elsemoney);

		totalTv = (TextView) findViewById(R.id.confirm_order_view_bottom_tv_heji);

		payBtn = (TextView) findViewById(R.id.confirm_order_view_btn_pay);

		scrollView = (ScrollView) findViewById(R.id.confirm_order_new_scrollview);
		couponCountTv = (TextView) findViewById(R.id.confirm_order_new_view_coupon_count);
		// 设置监听事件
		beanRl.setOnClickListener(this);
		balanceRl.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		addressWarnLl.setOnClickListener(this);
		addressLl.setOnClickListener(this);
		couponRl.setOnClickListener(this);
		// Recomputes the deduction and remainder texts from the flags; useBean is set before any
		// setChecked on the balance box, so the balance listener fired by that call sees the new
		// bean choice.
		beanCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 使用金豆付款
					useBean = true;
					if (useBalance) {
						// 使用余额和使用金豆
						if (payableTotal - beanAmount - balanceAmount <= 0) {// 金豆和账户合 付清尾款
							deductTv.setText("￥" + priceFormat.format(payableTotal));
							elseMoneyTv.setText("￥0.00");
							if (payableTotal - beanAmount <= 0) {// 金豆可以付清尾款
								// Unchecking here fires the balance listener, which clears
								// useBalance and redraws the bean-only texts; the row is then
								// hidden because beans cover the total alone.
								balanceCb.setChecked(false);
								balanceCb.setEnabled(false);
								balanceRl.setVisibility(View.GONE);
							}
						} else {// 金豆+账户 不能付清尾款
							deductTv.setText("￥" + priceFormat.format(beanAmount + balanceAmount));
							// In this branch the difference is positive, e.g. 100 - 5 - 50 = 45,
							// so 45.00 is shown as remaining.
							elseMoneyTv.setText("￥" + priceFormat.format(Math.abs((payableTotal - beanAmount - balanceAmount))));
							balanceCb.setEnabled(true);
						}
					} else {// 不使用余额支付
						if (payableTotal - beanAmount <= 0) { // 只使用金豆能付清尾款
							deductTv.setText("￥" + priceFormat.format(payableTotal));
							elseMoneyTv.setText("￥0.00");
							balanceCb.setChecked(false);
							balanceCb.setEnabled(false);
							balanceRl.setVisibility(View.GONE);
						} else { // 只使用金豆 不能付清尾款
							deductTv.setText("￥" + priceFormat.format(beanAmount));
							elseMoneyTv.setText("￥" + priceFormat.format(Math.abs((payableTotal - beanAmount))));
							balanceCb.setEnabled(true);
						}
					}
					// With no account money the balance box and its row are locked off whichever
					// branch ran above.
					if (balanceAmount <= 0) {
						balanceCb.setEnabled(false);
						balanceCb.setChecked(false);
						balanceRl.setClickable(false);
					}

				} else {
					// Unticking beans brings the balance row back, since it may have been hidden
					// when beans covered the total.
					balanceRl.setVisibility(View.VISIBLE);
					useBean = false;
					if (useBalance) { // 不使用金豆 使用账户
						if (payableTotal - balanceAmount <= 0) {// 只使用账户付清付款
							deductTv.setText("￥" + priceFormat.format(payableTotal));
							elseMoneyTv.setText("￥0.00");
							balanceCb.setEnabled(true);
						} else {
							deductTv.setText("￥" + priceFormat.format(balanceAmount));
							elseMoneyTv.setText("￥" + priceFormat.format(Math.abs((payableTotal - balanceAmount))));
							balanceCb.setEnabled(true);
						}

					} else {
						deductTv.setText("￥0.00");
						elseMoneyTv.setText("￥" + priceFormat.format(payableTotal));
						balanceCb.setEnabled(true);
						if (balanceAmount <= 0) {
							balanceCb.setEnabled(false);
							balanceCb.setChecked(false);
						}

					}
				}
			}
		});
		
		// Mirrors the bean listener from the balance side, reading useBean to choose between
		// combined and single deductions; unlike the bean listener it never hides a row.
		balanceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 使用账户支付
					useBalance = true;
					if (useBean) {
						// 使用余额和使用金豆
						if (payableTotal - beanAmount - balanceAmount <= 0) {// 金豆和账户合 付清尾款
							deductTv.setText("￥" + priceFormat.format(payableTotal));
							elseMoneyTv.setText("￥0.00");
							balanceCb.setEnabled(true);
						} else {// 金豆+账户 不能付清尾款
							deductTv.setText("￥" + priceFormat.format(beanAmount + balanceAmount));
							elseMoneyTv.setText("￥" + priceFormat.format(Math.abs((payableTotal - beanAmount - balanceAmount))));
							balanceCb.setEnabled(true);
						}
					} else {// 不使用金豆支付
						if (payableTotal - balanceAmount <= 0) { // 只使用余额能付清尾款
							deductTv.setText("￥" + priceFormat.format(payableTotal));
							elseMoneyTv.setText("￥0.00");
							balanceCb.setEnabled(true);
						} else { //使用账户但仍然不能付清尾款
							deductTv.setText("￥" + priceFormat.format(balanceAmount));
							// Example: payable 48 and balance 30 show 30.00 deducted and 18.00
							// remaining.
							elseMoneyTv.setText("￥" + priceFormat.format(payableTotal - balanceAmount));
							balanceCb.setEnabled(true);
						}
					}
					
				} else { //不使用余额支付
					useBalance = false;
					if (useBean) { //使用金豆
						if (payableTotal - beanAmount <= 0) { // 只使用金豆能付清尾款
							deductTv.setText("￥" + priceFormat.format(payableTotal));
							elseMoneyTv.setText("￥0.00");
							// Beans alone cover the total here, so the balance box stays disabled
							// until beans are unticked.
							balanceCb.setEnabled(false);
						} else { // 只使用金豆 不能付清尾款
							deductTv.setText("￥" + priceFormat.format(beanAmount));
							elseMoneyTv.setText("￥" + priceFormat.format(Math.abs((payableTotal - beanAmount))));
							balanceCb.setEnabled(true);
						}
					}else{ //不使用任何抵扣
						deductTv.setText("￥0.00");
						elseMoneyTv.setText("￥" + priceFormat.format(payableTotal));
						balanceCb.setEnabled(true);
					}
					
				}
			}
		});
		// 根据类型加载商品
		reloadOrder(false);
	}

	/**
	 * 加载商品列表
	 */
	private void loadGoodsList() {
		// Sends the shop type and the raw order list; on code 1 the flat goodsList is rebuilt from
		// every shop group.
		ApiClient.getGoods(this, UserSession.getAid(), shopTypeInfo, orderListInfo, "0",
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T result) {
						GetGoodsInfo goodsList = (GetGoodsInfo) result;
						if (goodsList.getCode() == 1) {
							// 收集所有商品
							ConfirmOrderTActivity.this.goodsList.clear();
							for (ShopTypeInfo shopInfo : goodsList
									.getTypeList()) {
								for (ShopCartGoodInfo cartInfo : shopInfo
										.getGoodList()) {
									ConfirmOrderTActivity.this.goodsList
											.add(cartInfo);
								}
							}
							// 放置数据
							ConfirmOrderTypeAdapter adapter = new ConfirmOrderTypeAdapter(
									ConfirmOrderTActivity.this,
									goodsList.getTypeList(), shopTypeInfo,
									new ConfirmCallback() {
										@Override
										public void onConfirm(Object item) {
											// 待移除的商品Id
											final String goodsId = item.toString();
											// The adapter hands back the goods id to remove; only
											// an answer of 0 from this dialog removes it.
											DialogHelper.showDialog(
													ConfirmOrderTActivity.this,
													"",
													"是否确认移除该商品？",
													"取消",
													"确认",
													true,
													new ConfirmCallback() {
														@Override
														public void onConfirm(
																Object obj) {
															if ((Integer) obj == 0) {
																// 移除商品
																String oListStr = "";
																// Keeps every entry whose first @ field differs from
																// the id, e.g. removing 15 from 12@3;15@1 leaves
																// 12@3; before the trailing semicolon is cut.
																String[] orders = orderListInfo
																		.split(";");
																for (String order : orders) {
																	String[] gOrders = order
																			.split("@");
																	if (!gOrders[0]
																			.equals(goodsId)) {
																		oListStr += order
																				+ ";";
																	}
																}
																// If no entry remains the screen closes instead of
																// reloading.
																if (oListStr
																		.equals("")) {
																	// 关闭界面
																	ConfirmOrderTActivity.this
																			.finish();
																} else {
																	oListStr = oListStr
																			.substring(
																					0,
																					oListStr.length() - 1);
																	if (oListStr
																			.equals("")) {
																		ConfirmOrderTActivity.this
																				.finish();
																	} else {
																		orderListInfo = oListStr;
																		// The goods string is rebuilt before
																		// reloadOrder(true) sends it; true skips the address
																		// step so the address already shown is kept.
																		parseGoodsString();
																		// 重新加载订单数据
																		reloadOrder(true);
																	}
																}
															}
														}
													});

										}
									});
							// The balance is loaded only after goodsList is filled, because the
							// refreshPrices at the end of that request totals these items.
							goodsListView.setAdapter(adapter);
							ListViewUtil.setListViewHeight(goodsListView);
							// 加载余额
							loadBalance();
						}
						return null;
					}

				}, GetGoodsInfo.class);
	}

	/**
	 * 加载账户金额
	 */
	private void loadBalance() {
		// Code 1 means the user has an account and 210 means none; both fill the free-freight
		// text, bean count, amounts and level icon and then refresh prices, while other codes
		// change nothing.
		ApiClient.getBalance(this, UserSession.getAid(), new ResponseCallback() {
			@Override
			public <T> T onResponse(T result) {
				BalanceInfo info = (BalanceInfo) result;
				if (null != info) {
					if (info.getCode() == 1 || info.getCode() == 210) {
						balanceInfo = info;
						if (info.getCode() == 210) {
							hasBalanceAccount = false;
						} else {
							hasBalanceAccount = true;
						}
						//设置免运费
						freeExpressTv.setText("满"+priceFormat.format(info.getLevelMoney())+"元免运费");
						
						goldBeanTv.setText(info.getKingD() + "个"); // 设置金豆数
						// Parses the bean count and scale strings from the response; 500 and 100
						// give 5.00 of deduction.
						beanAmount = Float.parseFloat(info.getKingD())
								/ Float.parseFloat(info.getKingdScale()); // 设置金豆价格
						balanceAmount = Float.parseFloat(info.getAccount());
						balanceTv.setText("¥" + priceFormat.format(balanceAmount));
						// Levels 1 to 5 pick an icon; any other level leaves the image unchanged.
						switch (info.getLevel()) {// 等级
						case 1:
							levelIv.setImageResource(R.drawable.person_iv_lv1);
							break;
						case 2:
							levelIv.setImageResource(R.drawable.person_iv_lv2);
							break;
						case 3:
							levelIv.setImageResource(R.drawable.person_iv_lv3);
							break;
						case 4:
							levelIv.setImageResource(R.drawable.person_iv_lv4);
							break;
						case 5:
							levelIv.setImageResource(R.drawable.person_iv_lv5);
							break;
						}
						// Runs last so the totals use the new bean and balance amounts.
						refreshPrices();
					}
				}
				return null;
			}
		}, BalanceInfo.class);
	}

	/**
	 * 加载下单信息（默认收货地址、店铺、优惠券）
	 */
	private void reloadOrder(final boolean noAddress) {
		// The coupon choice is cleared before the coupon list is fetched again for the current
		// goods string.
		couponLayout.removeAllViews(); //清空优惠券视图
		couponPrice = 0; //重置优惠券价格
		couponIds = ""; //重置优惠券ID
		couponStr = ""; //重置优惠券文本
		ApiClient.placeOrder(this, UserSession.getAid(), "2", goodsInfoStr, "0", "0",
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T result) {
						PlaceOrderInfo order = (PlaceOrderInfo) result;
						if (order.getCode() == 1) {
							// On the first load the server's default address fills the screen, or
							// the warning row shows when there is no default or its name is empty.
							if (!noAddress) {
								if (null != order.getDefaultAddressInfo()
										&& !order.getDefaultAddressInfo()
												.getGetname().equals("")) {
									fillAddress(order.getDefaultAddressInfo());
								} else {
									addressWarnLl.setVisibility(View.VISIBLE);
									addressLl.setVisibility(View.GONE);
								}
							}
							//设置店铺Id
							shopId = order.getShopId();
							//设置店铺名称
							shopNameTv.setText(order.getShopName());
							freeExpressThreshold = order
									.getFreeExpress();
							//优惠券列表
							couponList = order.getList(); 
							// Reset before counting so a reload does not add to the previous
							// count.
							availableCouponCount=0;
							List<UseCouponInfo> couList = order.getList();
							for(int i=0; i<couList.size(); i++){
								if(couList.get(i).getIsCanUse().equals("1")){
									availableCouponCount++; //计算可用优惠券数量
								}
							}
							couponCountTv.setText(availableCouponCount + "个优惠券可用");
							// Goods load only after this succeeds; a failure shows the server
							// message and stops the chain.
							loadGoodsList();
						} else {
							ToastUtils.show(order.getMsg());
						}
						return null;
					}

				}, PlaceOrderInfo.class);
	}

	/**
	 * 填充地址
	 * 
	 * @param info
	 */
	private void fillAddress(MyAddressDetailInfo info) {
		// Swaps the warning row for the address row; the pay button checks that row's visibility
		// together with addressId.
		addressWarnLl.setVisibility(View.GONE);
		addressLl.setVisibility(View.VISIBLE);
		nameTv.setText(info.getGetname());
		phoneTv.setText(info.getGetphone());
		// Joins full_name and address with no separator between them.
		addressTv.setText(info.getFull_name() + info.getAddress());
		addressId = info.getId();
	}

	/**
	 * 解析得到商品字符串
	 */
	private void parseGoodsString() {
		// Turns each @-separated entry into its first two fields joined by a dash, e.g. 12@3;15@1
		// becomes 12-3;15-1 once the final semicolon is cut; each entry needs at least two fields.
		goodsInfoStr = "";
		String[] orders = orderListInfo.split(";");
		for (String order : orders) {
			String[] goods = order.split("@");
			goodsInfoStr += goods[0] + "-" + goods[1] + ";";
		}
		goodsInfoStr = goodsInfoStr.substring(0, goodsInfoStr.length() - 1);
	}

	/**
	 * 打开收货地址列表界面
	 */
	private void openAddressList() {
		Intent intent = new Intent(this, AddressActivity.class);
		intent.putExtra("address_id", addressId);
		intent.putExtra("address_is_use_z", false);
		startActivityForResult(intent, 0);
	}

	/**
	 * 重写onActivityResult 获取选择的地址信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both result screens use request code 0, so only the result code tells them apart: 40000
		// comes from the address screen (no data when left with back) and 10000 from the coupon screen.
		if (resultCode == 40000 && data != null) {
			// The address is read from the parcelable extra under the coupon-ids key, converted
			// and shown; fillAddress also sets the addressId sent with the order.
			addressInfo = MyAddressDetailInfo.of((AddressInfo) data
					.getParcelableExtra("use_coupon_ids_result"));
			fillAddress(addressInfo);
		} else if(resultCode==10000) { // 选择优惠券
			// Takes the chosen coupon's price, id and text; the price is subtracted in
			// refreshPrices.
			CouponInfo chosen = (CouponInfo) data.getSerializableExtra("use_coupon_price_result");
			//优惠券金额
			couponPrice = Float.valueOf(chosen.getPrice());
			//优惠券Id列表
			couponIds = chosen.getId();
			//优惠券文本列表
			couponStr = chosen.getDescribe() + "+-￥" + chosen.getPrice();
			// 添加优惠券
			couponLayout.removeAllViews();
			if(couponStr!=null && !couponStr.equals("")){
				// Example: description D and price 10 give D+-￥10, which draws one row with name D
				// and description -￥10.
				String[] arr = couponStr.split("@");
				for(int i=0; i<arr.length; i++){
					String[] couponInfo = arr[i].split("\\+");
					View view = View.inflate(this, R.layout.coupon_item_layout2, null);
					TextView nameTv = (TextView)view.findViewById(R.id.coupon_item_name_tv);
					TextView desTv = (TextView)view.findViewById(R.id.coupon_item_describe_tv);
					nameTv.setText(couponInfo[0]);
					desTv.setText(couponInfo[1]);
					couponLayout.addView(view);
				}
			}
			// Recomputes the payable total with the new coupon price and redraws the deductions.
			refreshPrices();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_order_new_view_iv_back: // 返回按钮
			finish();
			break;
		case R.id.confirm_order_new_view_tv_addresswarn: // 提示布局
			openAddressList();
			break;
		case R.id.confirm_order_new_view_ll_address: // 收货地址列表
			openAddressList();
			break;
		case R.id.confirm_order_new_coupon_rl: //选择优惠券
			// Sends the coupon list, goods string and the current coupon text and price; the
			// choice returns with result code 10000.
			Intent intent = new Intent(this, UseCouponActivity.class);
			intent.putExtra("order_list_coupons_info", CouponInfo.of(couponList));
			intent.putExtra("use_coupon_shop_type", "2");
			intent.putExtra("use_coupon_is_addmoney", "0");
			intent.putExtra("use_coupon_goods_info", goodsInfoStr);
			intent.putExtra("use_coupon_is_psone", "0");
			intent.putExtra("use_coupon_alreay_couponstr", couponStr);
			intent.putExtra("use_coupon_alreay_price", couponPrice+"");
			startActivityForResult(intent, 0);
			break;
		case R.id.confirm_order_new_view_bean_rl: // 设置使用金豆
			// Tapping the row toggles the box only when it is enabled; the box listener then
			// updates the texts.
			if (beanCb.isEnabled()) {
				beanCb.setChecked(beanCb.isChecked() ? false : true);
			}
			break;
		case R.id.confirm_order_new_view_balance_rl: // 使用账户金额
			if (balanceCb.isEnabled()) {
				balanceCb.setChecked(balanceCb.isChecked() ? false : true);
			}
			break;
		case R.id.confirm_order_view_btn_pay: // 去支付
			// Blocks payment while the warning row shows or no address id is set.
			if (addressWarnLl.getVisibility() == View.VISIBLE
					|| addressId.equals("")) { // 收货地址没有设置
				ToastUtils.show("请选择收获地址");
				return;
			}
			
			// 1.遍历所有商品项,找出状态为0的商品
			List<ShopCartGoodInfo> nList = new ArrayList<ShopCartGoodInfo>();
			// Status 0 marks goods that cannot be bought; status 1 goods are kept if the user
			// chooses to go on.
			for (ShopCartGoodInfo item : goodsList) {
				if (item.getStatus().equals("0")) {
					nList.add(item);
				}
			}
			if (nList.size() > 0) {
				// 使用对话框显示商品
				DialogHelper.showUnavailableGoodsDialog(this, nList, shopTypeInfo,
						new ConfirmCallback() {
							@Override
							public void onConfirm(Object obj) {
								// Answer 1 closes the screen; any other answer drops every item
								// whose status is not 1 from both goodsInfoStr and orderListInfo
								// and reloads the goods, which reruns the balance and price steps,
								// and pay must be pressed again.
								if ((Integer) obj == 1) {
									ConfirmOrderTActivity.this.finish();
								} else {
									String goodsInfo = "";
									for (ShopCartGoodInfo item : goodsList) {
										if (item.getStatus().equals("1")) {
											goodsInfo += item.getGoodsId() + "-"
													+ item.getGoodsCount()
													+ ";";
										}
									}
									goodsInfoStr = goodsInfo.substring(0,
											goodsInfo.length() - 1);
									String oListStr = "";
									// Keeps the order entries whose first @ field matches a
									// status-1 goods id, in the order of orderListInfo.
									for (String order : orderListInfo.split(";")) {
										for (ShopCartGoodInfo item : goodsList) {
											if (item.getStatus().equals("1")
													&& String.valueOf(item.getGoodsId()).equals(order.split("@")[0])) {
												oListStr += order + ";";
												break;
											}
										}
									}
									orderListInfo = oListStr.substring(0, oListStr.length() - 1);
									loadGoodsList();
								}
							}
						});
				// Returns so nothing is submitted while unavailable goods are listed.
				return;
			}
			
			// 有可用优惠券但未使用时提示
			if(availableCouponCount>0 && couponPrice<=0){
				DialogHelper.showDialog(this, "系统提示", "有未使用优惠券,是否使用?", "不使用", "使用", false, new ConfirmCallback() {
					@Override
					public void onConfirm(Object o) {
						if ((Integer) o == 0) {
							//使用优惠券
							Intent intent = new Intent(ConfirmOrderTActivity.this, UseCouponActivity.class);
							intent.putExtra("order_list_coupons_info", CouponInfo.of(couponList));
							intent.putExtra("use_coupon_shop_type", "2");
							intent.putExtra("use_coupon_is_addmoney", "0");
							intent.putExtra("use_coupon_goods_info", goodsInfoStr);
							intent.putExtra("use_coupon_is_psone", "0");
							intent.putExtra("use_coupon_alreay_couponstr", couponStr);
							intent.putExtra("use_coupon_alreay_price", couponPrice+"");
							startActivityForResult(intent, 0);
						} else {
							// 弹出输入支付密码页面
							// 2.判断是否有余额账户
							if (hasBalanceAccount
									&& (useBalance || useBean)) { // 有余额账户、并使用了余额和金豆
								verifyPayPassword();
							} else if (!hasBalanceAccount
									&& (useBalance || useBean)) { // 如果没有余额账户，并且使用余额和金豆
								// 弹出密码输入界面、设置密码后提交
								new PasswordDialog(
										ConfirmOrderTActivity.this,
										"设置交易密码",
										"输入交易密码",
										new ConfirmCallback() {
											@Override
											public void onConfirm(final Object obj) {
												if (null != obj) {
													ApiClient
															.setPayPassword(ConfirmOrderTActivity.this,
																	obj.toString(),
																	new ResponseCallback() {
																		@Override
																		public <T> T onResponse(
																				T result) {
																			Response r = (Response) result;
																			if (r.getCode() == 1) {
																				String pwd = AppUtils.encodePassword(obj.toString());
																				submitOrder(pwd);
																			}
																			return null;
																		}

																	},
																			Response.class);
												}

											}
										});
							} else if (!useBalance && !useBean) { // 没有使用余额和金豆
								// 提交订单
								submitOrder("");
							}
						}
					}
				});
				return;
			}
			
			// 2.判断是否有余额账户
			if (hasBalanceAccount && (useBalance || useBean)) { // 有余额账户、并使用了余额和金豆
				verifyPayPassword();
			} else if (!hasBalanceAccount && (useBalance || useBean)) { // 如果没有余额账户，并且使用余额和金豆
				// 弹出密码输入界面、设置密码后提交
				new PasswordDialog(ConfirmOrderTActivity.this, "设置交易密码", "输入交易密码",
						new ConfirmCallback() {
							@Override
							public void onConfirm(final Object obj) {
								// A null answer from the dialog sends nothing; the order is
								// submitted only when setting the password returns code 1.
								if (null != obj) {
									ApiClient.setPayPassword(
											ConfirmOrderTActivity.this,
											obj.toString(),
											new ResponseCallback() {
												@Override
												public <T> T onResponse(T result) {
													Response r = (Response) result;
													if (r.getCode() == 1) {
														String pwd = AppUtils.encodePassword(obj.toString());
														submitOrder(pwd);
													}
													return null;
												}

											}, Response.class);
								}

							}
						});
			} else if (!useBalance && !useBean) { // 没有使用余额和金豆
				// 提交订单
				submitOrder("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 输入交易密码后提交订单
	 */
	private void verifyPayPassword() {
		// An empty entry shows a toast and submits nothing; a non-empty one is encoded with
		// AppUtils.encodePassword before submission.
		new PasswordDialog(ConfirmOrderTActivity.this,
				new ConfirmCallback() {
					@Override
					public void onConfirm(Object obj) {
						if (null != obj) {
							if (obj.toString().equals("")) {
								ToastUtils.show("交易密码不能为空");
							} else {
								// 加密密码
								String pwd = AppUtils.encodePassword(obj
										.toString());
								submitOrder(pwd);
							}
						}
					}
				});
	}

	/**
	 * 生成商品列表字符串
	 */
	private String buildOrderSummary() {
		// Returns total-with-freight:item-count:submit-data:freight:goods-total, which
		// refreshPrices splits on colons.
		double mount = 0;
		double freight = 0;
		StringBuffer sb = new StringBuffer();
		// The submit data is shopId-shopType-cartIds-1-couponIds, with cart ids joined by commas.
		String subData = shopId + "-" + shopTypeInfo + "-";
		double total = 0;
		int amount = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			double price = Double.valueOf(goodsList.get(i).getGoodsPrice());
			int count = Integer.valueOf(goodsList.get(i).getGoodsCount());
			double express = Double.valueOf(goodsList.get(i).getGoodsExpress());
			sb.append(goodsList.get(i).getCartId() + ",");
			amount += count;
			total += price * count;
			// Freight is the largest per-item express fee, not their sum.
			if (express >= freight) {
				freight = express;
			}
		}
		// Cuts the trailing comma, so goodsList must hold at least one item.
		subData += sb.toString().substring(0, sb.length() - 1);
		subData += "-1-" + couponIds;
		// Example: items 10 x 2 with fee 5 and 20 x 1 with fee 8 give total 40, count 3 and
		// freight 8; with a threshold of 50 the first field is 48.0, with 40 freight drops to 0
		// and it is 40.0.
		if (total >= Double.valueOf(freeExpressThreshold)) {
			freight = 0.00;
		}
		mount = total + freight;
		return mount + ":" + amount + ":" + subData + ":" + freight + ":"
				+ total;
	}

	/**
	 * 刷新价格
	 */
	private void refreshPrices() {
		String orderListStr = buildOrderSummary(); // 订单字符串信息
		String arr[] = orderListStr.split(":");
		// Example: a summary of 48.0 and a coupon of 10 give a payable total of 38.00.
		payableTotal = Float.valueOf(arr[0]) - couponPrice; //支付总金额 - 优惠卷抵扣
		totalTv.setText("￥ " + priceFormat.format(payableTotal));
		// An account amount of zero or less clears useBalance and disables the box.
		if (balanceAmount <= 0) {
			useBalance = false;
			balanceCb.setBackgroundResource(R.drawable.cb_en);
			balanceCb.setEnabled(false);

		} else {
			balanceCb.setEnabled(true);
			balanceCb.setBackgroundResource(R.drawable.check_box_bg);
			// The box keeps the user's choice. The listener fires only if the state actually
			// changes, and the texts set further down are final either way.
			balanceCb.setChecked(useBalance);
		}

		// No beans clears useBean and disables the box without unticking it.
		if (beanAmount == 0) {

			useBean = false;
			beanCb.setBackgroundResource(R.drawable.cb_en);
			beanCb.setEnabled(false);
		} else {
			beanCb.setBackgroundResource(R.drawable.check_box_bg);
			beanCb.setEnabled(true);
		}
		// These texts follow the boxes' checked states rather than the flags and overwrite
		// whatever the listeners set above.
		if (!balanceCb.isChecked() && !beanCb.isChecked()) { // 不使用余额和金豆支付
			elseMoneyTv.setText("￥ " + priceFormat.format(payableTotal));
			deductTv.setText("￥0.00");
		} else if (balanceCb.isChecked() && !beanCb.isChecked()) { // 使用余额支付
			if (payableTotal - balanceAmount <= 0) {// 只使用账户付清付款
				deductTv.setText("￥" + priceFormat.format(payableTotal));
				elseMoneyTv.setText("￥0.00");
				balanceCb.setEnabled(true);
			} else {
				deductTv.setText("￥" + priceFormat.format(balanceAmount));
				elseMoneyTv.setText("￥"
						+ priceFormat.format(payableTotal - balanceAmount));
				balanceCb.setEnabled(true);
			}
		} else if (!balanceCb.isChecked() && beanCb.isChecked()) { // 只使用金豆抵扣
			if (payableTotal - beanAmount <= 0) { // 只使用金豆能付清尾款
				deductTv.setText("￥" + priceFormat.format(payableTotal));
				elseMoneyTv.setText("￥0.00");
			} else { // 只使用金豆 不能付清尾款
				deductTv.setText("￥" + priceFormat.format(beanAmount));
				elseMoneyTv.setText("￥"
						+ priceFormat.format(payableTotal - beanAmount));
			}
		} else {
			if (payableTotal - balanceAmount - beanAmount <= 0) {// 金豆和账户合 付清尾款
				deductTv.setText("￥" + priceFormat.format(payableTotal));
				elseMoneyTv.setText("￥0.00");
			} else {// 金豆+账户 不能付清尾款
				deductTv.setText("￥" + priceFormat.format(balanceAmount
						+ beanAmount));
				elseMoneyTv.setText("￥"
						+ priceFormat.format(payableTotal
								- balanceAmount - beanAmount));
			}
		}
		int amount = Integer.valueOf(arr[1]);
		payBtn.setText("提交订单" + "(" + amount + ")");
		// The submit data from the summary becomes cartIdStr, which submitOrder sends.
		cartIdStr = arr[2]; // cartId字符串
		expressTv.setText("¥" + priceFormat.format(Float.parseFloat(arr[3])));
		totalPriceTv.setText("￥ "
				+ new DecimalFormat("#0.00").format(Double.valueOf(arr[4])));
		countTv.setText("共" + amount + "件:");
	}

	/**
	 * 提交订单
	 */
	private void submitOrder(final String pwd) {
		// Flags sent to the server: 1 when that deduction is used, 2 when not.
		if (useBean) {
			iskdMon = "1";
		} else {
			iskdMon = "2";
		}
		if (useBalance) {
			isyeMon = "1";
		} else {
			isyeMon = "2";
		}
		// Sends cart data, address, deduction flags, password and payable total; on code 1 a
		// money-diff value of 1 goes straight to joint pay, otherwise the server message is shown
		// for the user to confirm.
		ApiClient.makeOrder(this, cartIdStr, "", UserSession.getAid(), "", "1", "0",
				addressId, iskdMon, isyeMon, pwd, "0",
				String.valueOf(payableTotal), "0", null, "",
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T result) {
						final MakeOrderInfo order = (MakeOrderInfo) result;
						if (order.getCode() == 1) {
							if (order.getIsMoneyDiff().equals("1")) {
								openJointPay(order.getOrderId(),"2");
								Intent intent = new Intent();
								// The broadcast is still sent after openJointPay calls finish,
								// since finish does not stop this method.
								intent.setAction("shop_cart_refresh");
								sendBroadcast(intent);
							} else {
								DialogHelper.showDialog(ConfirmOrderTActivity.this, "",
										order.getMsg(), "取消", "确认", false,
										new ConfirmCallback() {
											@Override
											public void onConfirm(Object obj) {
												// Answer 0 resends the same order with the argument
												// after the payable total set to 1 instead of 0; any
												// other answer closes the screen.
												if ((Integer) obj == 0) {
													// 确认后再次提交订单
													ApiClient
															.makeOrder(ConfirmOrderTActivity.this,
																	cartIdStr,
																	"",
																	UserSession.getAid(),
																	"",
																	"1",
																	"0",
																	addressId,
																	iskdMon,
																	isyeMon,
																	pwd,
																	"0",
																	String.valueOf(payableTotal),
																	"1",
																	null,
																	"",
																	new ResponseCallback() {
																		@Override
																		public <T> T onResponse(
																				T result) {
																			MakeOrderInfo o = (MakeOrderInfo) result;
																			if (o.getCode() == 1) {
																				openJointPay(o.getOrderId(),"2");
																				Intent intent = new Intent();
																				intent.setAction("shop_cart_refresh");
																				sendBroadcast(intent);
																			} else {
																				ToastUtils
																						.show(o.getMsg());
																			}
																			return null;
																		}
																	},
																	MakeOrderInfo.class);
												} else {
													// 取消则关闭界面
													ConfirmOrderTActivity.this
															.finish();
												}
											}
										});
							}
						} else {
							ToastUtils.show(order.getMsg());
						}
						return null;
					}

				}, MakeOrderInfo.class);

	}

	/**
	 * 打开联合支付平台
	 * 
	 * @param orderId
	 */
	private void openJointPay(String orderId,String orderType) {
		// Starts the joint pay screen with the order id and type, then finishes this screen so it
		// leaves the back stack.
		Intent intent = new Intent(this, JointPayActivity.class);
		intent.putExtra("joint_order_id", orderId);
		intent.putExtra("joint_type", orderType);
		startActivity(intent);
		finish();
	}

}
