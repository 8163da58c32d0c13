/*
 * Runs the confirm-order screen for buying a single item directly. It shows the item from the
 * launching Intent, asks the server for the total, then loads balance, bean, default-address and
 * coupon data, and lets the user pick an address, a delivery mode and a coupon before submitting.
 * Control goes onCreate, initViews, loadGoodsTotal and then, only after a total is parsed,
 * loadOrderInfo, so totalPrice is set before the balance callback draws any deduction. The two
 * checkbox listeners, the balance callback and recalculateTotal share totalPrice, balanceAmount,
 * goldBeanMoney, useBalance and useGoldBean, and each rewrites discountView and remainingView from
 * them. Submitting branches on payCode and on whether any deduction is on, and a created order
 * opens JointPayActivity.
 */
package com.calmetra.ui.shopcartview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.AddressInfo;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.CouponInfo;
import com.calmetra.model.GoodsDetail;
import com.calmetra.model.GoodsTotalPrice;
import com.calmetra.model.MyAddressDetailInfo;
import com.calmetra.model.MyAddressListInfo;
import com.calmetra.model.PlaceOrderInfo;
import com.calmetra.model.Response;
import com.calmetra.model.SingleOrderInfo;
import com.calmetra.model.UseCouponInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.shopcart.AddressActivity;
import com.calmetra.ui.shopcart.UseCouponActivity;
import com.calmetra.widget.CustomScrollView;
import com.calmetra.widget.PasswordDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives its own view clicks through onClick and page scrolls through onScrolled; initViews
 * registers both.
 */
public class SingleGoodConfirmActivity extends ToolBarActivity implements OnClickListener, CustomScrollView.ScrollViewListener {
    private TextView remainingView, receiverNameView, receiverPhoneView, receiverAddressView;
    private LinearLayout addressWarnLayout, addressLayout, addressInfoLayout, deliveryLayout;
    private EditText commentInput;
    private CheckBox balanceCheck, goldBeanCheck;
    private RelativeLayout goldBeanLayout, balanceLayout;
    private Button payButton;
    private CustomScrollView scrollView;
    private ImageView levelIcon;

    /**
     * Only addressId gets the empty-string initializer; the other strings in this declaration
     * start null and are filled from the Intent in onCreate. addressId stays empty until
     * showAddress runs, and the pay button tests for that empty value when deliveryType is "1".
     */
    private String goodsId, goodsAttr, goodsAttrName, goodsCount, shopName, addressId = "";
    /**
     * Amount that every deduction is measured against. loadGoodsTotal sets it from the server
     * total, and recalculateTotal replaces it with a locally computed sum once a coupon is chosen.
     */
    private float totalPrice = 0;
    private TextView totalPriceView, goldBeanView, balanceView, bottomTotalView, discountView, freeShippingView,deliveryNameView,removeView;
    /**
     * Formats every money figure with exactly two decimals, e.g. 12.5f becomes "12.50" and 0
     * becomes "0.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private GoodsDetail goodsDetail;
    /**
     * "1" selects express delivery and shows the express fee; the delivery dialog sets "0" when
     * the express radio is unchecked, which shows the pickup label instead. The value is sent both
     * with the total request and with the order submission.
     */
    String deliveryType = "1";
    private String expressOnly;
    float balanceAmount = 0;
    private float kingdCount = 0;
    /**
     * useBalance starts true and useGoldBean false. The checkbox listeners keep each one equal to
     * its box, while the balance callback and recalculateTotal force them false when there is
     * nothing to deduct. Both are sent with the order and decide whether a password step is
     * needed.
     */
    private boolean useBalance = true;
    private boolean useGoldBean = false;
    /**
     * Money value of the user's beans, computed in loadOrderInfo as kingdCount divided by
     * kingdScale.
     */
    private float goldBeanMoney = 0;
    /**
     * Code from the balance request. It is stored only when it is 1 or 210, and the pay button
     * picks the password step from it. Because it starts at 1, the plain password dialog is used
     * if the balance answer has not arrived yet.
     */
    private int payCode = 1;
    /**
     * Coordinates recorded by the scroll view's touch listener; only the two vertical values are
     * compared.
     */
    float touchDownX = 0, touchUpX = 0, touchDownY = 0, touchUpY = 0, kingdScale;
    /**
     * Express fee text from the last total response made with deliveryType "1"; recalculateTotal
     * parses it and adds it to the total.
     */
    private String expressMoney;
    TextView couponCountView;//优惠券个数
    LinearLayout couponLayout;
    MyAddressListInfo addressListInfo;
    /**
     * Built in loadOrderInfo, so it stays null until the first total request succeeds; the coupon
     * screen receives it as the goods description.
     */
    String goodsInfo;//goodsid-count
    /**
     * Counts entries whose isCanUse is "1". A positive count while no coupon price is applied
     * triggers the unused-coupon prompt on pay.
     */
    private int usableCouponCount;//可用优惠券的个数
    /**
     * Built by onCouponResult as description, "+", "-￥" and price, and handed back to the coupon
     * screen as the already chosen string.
     */
    private String couponSummary = "";//优惠券摘要信息，主要用于显示
    private float couponPrice = 0;//优惠券抵用价格

    private String couponIds = "";//选择的优惠券id  用于提交订单的参数
    /**
     * Replaced by the list from the place-order response; passed to the coupon screen through
     * CouponInfo.of.
     */
    private List<UseCouponInfo> couponList = new ArrayList<UseCouponInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initViews, which dereferences goodsDetail at once and
        // prints the attribute name, count and shop name.
        super.onCreate(savedInstanceState);
        goodsDetail = getIntent().getParcelableExtra("single_detail_info");
        goodsAttr = getIntent().getStringExtra("single_detail_attr");
        goodsAttrName = getIntent().getStringExtra("single_detail_attr_name");
        goodsCount = getIntent().getStringExtra("single_detail_count");
        shopName = getIntent().getStringExtra("single_detail_shop_name");
        goodsId = getIntent().getStringExtra("single_detail_goodsid");

        setContentView(R.layout.single_goods_view);
        super.setTitleText("确认订单");
        initViews();
        // Starts the request chain; the balance and coupon requests run only after a successful
        // total.
        loadGoodsTotal();
    }

    /**
     * Replaces the address warning with the receiver's name, phone and full address, and stores
     * the address id that the order submission sends. Region and street text are joined with no
     * separator, e.g. "A" and "B" show as "AB". It is called with the default address from the
     * place-order response and with the address returned from AddressActivity.
     */
    private void showAddress(MyAddressDetailInfo detail) {
        addressWarnLayout.setVisibility(View.GONE);
        receiverNameView.setVisibility(View.VISIBLE);
        receiverPhoneView.setVisibility(View.VISIBLE);
        receiverAddressView.setVisibility(View.VISIBLE);
        addressInfoLayout.setVisibility(View.VISIBLE);

        receiverNameView.setText(detail.getGetname());
        receiverPhoneView.setText(detail.getGetphone());
        receiverAddressView.setText(detail.getFull_name() + detail.getAddress());
        addressId = detail.getId();
    }

    /**
     * Opens the payment screen for a created order; every caller in this class passes type "2".
     */
    private void startJointPay(String orderId, String type) {
        Intent intent = new Intent(this, JointPayActivity.class);
        intent.putExtra("joint_order_id", orderId);
        intent.putExtra("joint_type", type);
        startActivity(intent);
    }

    /**
     * Binds each view of single_goods_view, so it must run after setContentView. It fills the item
     * rows from the Intent data and installs the touch listener and the two checkbox listeners
     * that redraw the deduction texts.
     */
    private void initViews() {
        removeView= (TextView) findViewById(R.id.single_goods_view_remove_tv);
        removeView.setOnClickListener(this);
        couponCountView = (TextView) findViewById(R.id.confirm_order_new_view_coupon_count);
        couponLayout = (LinearLayout) findViewById(R.id.confirm_order_new_view_coupon_ll);
        findViewById(R.id.confirm_order_new_coupon_rl).setOnClickListener(this);

        ImageView logoIcon = (ImageView) findViewById(R.id.single_goods_view_iv_logo);
        TextView nameView = (TextView) findViewById(R.id.single_goods_view_tv_goodsname);
        TextView attrView = (TextView) findViewById(R.id.single_goods_view_tv_goodsattr);
        TextView priceView = (TextView) findViewById(R.id.single_goods_view_tv_goodsprice);
        TextView countView = (TextView) findViewById(R.id.single_goods_view_tv_goodscount);
        TextView shopView = (TextView) findViewById(R.id.single_goods_view_tv_shopname);
        bottomTotalView = (TextView) findViewById(R.id.single_goods_view_bottom_tv_heji);
        TextView countLabelView = (TextView) findViewById(R.id.single_goods_view_tv_count);
        totalPriceView = (TextView) findViewById(R.id.single_goods_view_tv_total);
        addressWarnLayout = (LinearLayout) findViewById(R.id.single_goods_view_tv_addresswarn);
        receiverNameView = (TextView) findViewById(R.id.single_goods_view_rl_tv_name);
        receiverPhoneView = (TextView) findViewById(R.id.single_goods_view_rl_tv_phone);
        receiverAddressView = (TextView) findViewById(R.id.single_goods_view_rl_tv_address);
        addressLayout = (LinearLayout) findViewById(R.id.single_goods_view_rl_address);
        addressInfoLayout = (LinearLayout) findViewById(R.id.single_goods_view_ll_address);
        commentInput = (EditText) findViewById(R.id.single_goods_view_et_comment);
        payButton = (Button) findViewById(R.id.single_goods_view_btn_pay);

        // singleGoodsView is hidden together with the address rows when pickup is chosen.
        singleGoodsView=findViewById(R.id.single_goods_view);
        goldBeanCheck = (CheckBox) findViewById(R.id.single_goods_view_bean_cb);
        balanceCheck = (CheckBox) findViewById(R.id.single_goods_view_balance_cb);
        goldBeanView = (TextView) findViewById(R.id.single_goods_view_gold_bean_tv);
        balanceView = (TextView) findViewById(R.id.single_goods_view_balance_tv);
        discountView = (TextView) findViewById(R.id.single_goods_view_tv_dikou);
        remainingView = (TextView) findViewById(R.id.single_goods_view_tv_elsemoney);
        deliveryLayout = (LinearLayout) findViewById(R.id.single_goods_view_ll_peisongfangshi);
        deliveryNameView = (TextView) findViewById(R.id.single_goods_view_tv_peisongname);
        balanceLayout = (RelativeLayout) findViewById(R.id.single_goods_view_balance_rl);
        goldBeanLayout = (RelativeLayout) findViewById(R.id.single_goods_view_bean_rl);
        levelIcon = (ImageView) findViewById(R.id.single_goods_view_level);
        freeShippingView = (TextView) findViewById(R.id.single_goods_view_baoyou);
        balanceLayout.setOnClickListener(this);
        goldBeanLayout.setOnClickListener(this);
        scrollView = (CustomScrollView) findViewById(R.id.single_goods_view_sv);
        scrollView.setScrollViewListener(this);

        // Returning false leaves every event to the scroll view, so scrolling still works while
        // the keyboard is hidden on each press.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    AppUtils.hideKeyboard(SingleGoodConfirmActivity.this);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = event.getX();
                    touchUpY = event.getY();

                    // Hides the keyboard again when the finger is lifted more than 50 px above
                    // where it went down, e.g. down at y=400 and up at y=320 gives 80.
                    if (touchDownY - touchUpY > 50) {
                        AppUtils.hideKeyboard(SingleGoodConfirmActivity.this);
                    }
                }

                return false;
            }
        });
        payButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        // These values come straight from the Intent. The count is shown as given, e.g. "3" gives
        // "x3", and the same text goes into the button and the summary label.
        ImageLoader.displayImage(goodsDetail.getGoodsLogo(), logoIcon);
        nameView.setText(goodsDetail.getGoodsName());
        attrView.setText(goodsAttrName);
        priceView.setText("￥" + goodsDetail.getGoodsPrice());
        countView.setText("x" + goodsCount);
        payButton.setText("提交订单(" + goodsCount + ")");
        countLabelView.setText("共" + goodsCount + " 件: ");
        shopView.setText(shopName);
        // Recomputes the deduction and the remainder when the bean box changes, adding
        // balanceAmount only while useBalance is set. Example with totalPrice 100, goldBeanMoney
        // 30 and balanceAmount 80: together they reach 110, so the deduction shows the whole
        // 100.00 and the remainder 0.00, but 100 - 30 = 70 is still above zero, so the balance row
        // stays visible.
        goldBeanCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    useGoldBean = true;
                    if (useBalance) {
                        if (totalPrice - goldBeanMoney - balanceAmount <= 0) {
                            discountView.setText("￥" + priceFormat.format(totalPrice));
                            remainingView.setText("￥0.00");
                            // Beans alone cover the price, so the balance row is hidden and
                            // unchecked. Unchecking fires the balance listener, which sets
                            // useBalance false and redraws the texts with beans only.
                            if (totalPrice - goldBeanMoney <= 0) {
                                balanceCheck.setChecked(false);
                                balanceCheck.setEnabled(false);
                                balanceLayout.setClickable(false);
                                balanceLayout.setVisibility(View.GONE);
                            }
                        } else {
                            discountView.setText("￥" + priceFormat.format(goldBeanMoney + balanceAmount));
                            // This branch only runs with a positive difference, so Math.abs leaves
                            // it unchanged, e.g. 100 - 30 - 50 = 20 shows "20.00".
                            remainingView.setText("￥" + priceFormat.format(Math.abs(totalPrice - goldBeanMoney - balanceAmount)));
                            balanceCheck.setEnabled(true);
                            balanceLayout.setEnabled(true);
                        }
                    } else {
                        // Beans without balance: the balance row is hidden as soon as
                        // goldBeanMoney reaches totalPrice, e.g. 120 beans' worth against a total
                        // of 100.
                        if (totalPrice - goldBeanMoney <= 0) {
                            discountView.setText("￥" + priceFormat.format(totalPrice));
                            remainingView.setText("￥0.00");
                            balanceCheck.setChecked(false);
                            balanceCheck.setEnabled(false);
                            balanceLayout.setClickable(false);
                            balanceLayout.setVisibility(View.GONE);
                        } else {
                            discountView.setText("￥" + priceFormat.format(goldBeanMoney));
                            remainingView.setText("￥" + priceFormat.format(Math.abs(totalPrice - goldBeanMoney)));
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        }
                    }
                    // Runs after the branches above, so with no balance the box ends up disabled
                    // and unchecked whatever they decided.
                    if (balanceAmount <= 0) {
                        balanceCheck.setEnabled(false);
                        balanceCheck.setChecked(false);
                    }
                } else {
                    // Unchecking beans brings back a balance row that the checked branch may have
                    // hidden.
                    balanceLayout.setVisibility(View.VISIBLE);
                    useGoldBean = false;
                    if (useBalance) {
                        if (totalPrice - balanceAmount <= 0) {
                            discountView.setText("￥" + priceFormat.format(totalPrice));
                            remainingView.setText("￥0.00");
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        } else {
                            discountView.setText("￥" + priceFormat.format(balanceAmount));
                            remainingView.setText("￥" + priceFormat.format(Math.abs(totalPrice - balanceAmount)));
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        }
                    } else {
                        // Nothing is deducted, so the remainder is the full total, e.g. 100 shows
                        // "100.00".
                        discountView.setText("￥0.00");
                        remainingView.setText("￥" + priceFormat.format(totalPrice));
                        balanceCheck.setEnabled(true);
                        balanceLayout.setClickable(true);
                        // With no balance, the row and box are disabled again right after being
                        // enabled above.
                        if (balanceAmount <= 0) {
                            balanceLayout.setClickable(false);
                            balanceCheck.setEnabled(false);
                            balanceCheck.setChecked(false);
                        }
                    }
                }
            }
        });
        // Mirrors the bean listener for the balance box: useBalance follows the box, and the texts
        // are rebuilt from whichever of balance and beans is on. Example: totalPrice 100,
        // balanceAmount 40 and beans off give a deduction of 40.00 and a remainder of 60.00.
        balanceCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    useBalance = true;
                    if (useGoldBean) {
                        if (totalPrice - goldBeanMoney - balanceAmount <= 0) {
                            discountView.setText("￥" + priceFormat.format(totalPrice));
                            remainingView.setText("￥0.00");
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        } else {
                            discountView.setText("￥" + priceFormat.format(goldBeanMoney + balanceAmount));
                            remainingView.setText("￥" + priceFormat.format(Math.abs(totalPrice - goldBeanMoney - balanceAmount)));
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        }
                    } else {
                        if (totalPrice - balanceAmount <= 0) {
                            discountView.setText("￥" + priceFormat.format(totalPrice));
                            remainingView.setText("￥0.00");
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        } else {
                            discountView.setText("￥" + priceFormat.format(balanceAmount));
                            remainingView.setText("￥" + priceFormat.format(totalPrice - balanceAmount));
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        }
                    }
                } else {
                    useBalance = false;
                    if (useGoldBean) {
                        // Beans alone cover the price, so the balance box is left disabled after
                        // it is unchecked.
                        if (totalPrice - goldBeanMoney <= 0) {
                            discountView.setText("￥" + priceFormat.format(totalPrice));
                            remainingView.setText("￥0.00");
                            balanceCheck.setEnabled(false);
                            balanceLayout.setClickable(false);
                        } else {
                            discountView.setText("￥" + priceFormat.format(goldBeanMoney));
                            remainingView.setText("￥" + priceFormat.format(Math.abs(totalPrice - goldBeanMoney)));
                            balanceCheck.setEnabled(true);
                            balanceLayout.setClickable(true);
                        }
                    } else {
                        discountView.setText("￥0.00");
                        remainingView.setText("￥" + priceFormat.format(totalPrice));
                        balanceCheck.setEnabled(true);
                        balanceLayout.setClickable(true);
                    }
                }
            }
        });
    }

    /**
     * Sends two requests whose callbacks run independently. The balance request fills the level
     * icon, bean and balance data, and the place-order request fills the default address and the
     * coupon list. The balance callback reads totalPrice, so loadGoodsTotal calls this only after
     * a total has been parsed.
     */
    private void loadOrderInfo() {

        ApiClient.getBalanceInfo(this, UserSession.getAid(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                BalanceInfo info = (BalanceInfo) data;
                // Only codes 1 and 210 are taken as data; a null answer or any other code leaves
                // every field and view as it was.
                if (info != null && (info.getCode() == 1 || info.getCode() == 210)) {
                    payCode = info.getCode();
                    int level = info.getLevel();
                    // Levels 1 to 5 pick an icon; any other level leaves the icon unchanged.
                    switch (level) {
                        case 1:
                            levelIcon.setImageResource(R.drawable.person_iv_lv1);
                            break;
                        case 2:
                            levelIcon.setImageResource(R.drawable.person_iv_lv2);
                            break;
                        case 3:
                            levelIcon.setImageResource(R.drawable.person_iv_lv3);
                            break;
                        case 4:
                            levelIcon.setImageResource(R.drawable.person_iv_lv4);
                            break;
                        case 5:
                            levelIcon.setImageResource(R.drawable.person_iv_lv5);
                            break;
                        default:
                            break;
                    }
                    freeShippingView.setText("店铺满" + priceFormat.format(info.getLevelMoney()) + "元包邮(不包含运费)");
                    goldBeanView.setText(info.getKingD() + "个");
                    // Float.parseFloat throws if any of these texts is not a number. goldBeanMoney
                    // is the bean count divided by kingdScale, e.g. 500 beans with scale 100 give
                    // 5.00.
                    kingdCount = Float.parseFloat(info.getKingD());
                    balanceAmount = Float.parseFloat(info.getAccount());
                    kingdScale = Float.parseFloat(info.getKingdScale());
                    goldBeanMoney = kingdCount / kingdScale;
                    balanceView.setText("¥" + priceFormat.format(balanceAmount));

                    // With no balance the box is disabled and unchecked. Otherwise checking it
                    // fires the balance listener, which draws the deduction for the current
                    // totalPrice.
                    if (balanceAmount <= 0) {
                        useBalance = false;
                        balanceCheck.setBackgroundResource(R.drawable.cb_en);
                        balanceCheck.setEnabled(false);
                        balanceLayout.setClickable(false);
                        balanceCheck.setChecked(false);
                    } else {
                        balanceCheck.setChecked(true);
                        balanceLayout.setClickable(true);
                    }
                    // Beans are disabled only at a count of exactly zero. The bean box is not
                    // checked here, so beans stay off until the user taps.
                    if (kingdCount == 0) {
                        useGoldBean = false;
                        goldBeanCheck.setBackgroundResource(R.drawable.cb_en);
                        goldBeanCheck.setEnabled(false);
                        goldBeanLayout.setClickable(false);
                    }
                    // This text does not go through priceFormat, e.g. 12.5 shows as "¥12.5".
                    if (!balanceCheck.isChecked() && !goldBeanCheck.isChecked()) {
                        remainingView.setText("¥" + totalPrice);
                    }
                }
                return null;
            }
        }, BalanceInfo.class);

        // Joins id and count with a dash, e.g. id "88" and count "2" give "88-2"; the coupon
        // screen later receives the same string.
        goodsInfo = goodsId + "-" + goodsCount;

        ApiClient.getPlaceOrderInfo(SingleGoodConfirmActivity.this, UserSession.getAid(), "2", goodsInfo, "0", "0", new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                PlaceOrderInfo info = (PlaceOrderInfo) data;
                if (info.getCode() == 1) {

                    // The default address is shown only when its receiver name is not empty;
                    // otherwise the address area stays as laid out.
                    if (info.getDefaultAddressInfo() != null && !info.getDefaultAddressInfo().getGetname().equals("")) {
                        showAddress(info.getDefaultAddressInfo());
                    }
                    // list and couponList hold the same response list; the loop counts the entries
                    // whose isCanUse is "1".
                    List<UseCouponInfo> list = info.getList();
                    couponList = info.getList();
                    usableCouponCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        UseCouponInfo item = list.get(i);
                        if (item.getIsCanUse().equals("1")) {
                            usableCouponCount++;
                        }
                    }
                    couponCountView.setText(usableCouponCount + "个优惠券可用");


                } else {
                    Toast.makeText(SingleGoodConfirmActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        }, PlaceOrderInfo.class);

    }

    /**
     * Asks the server for the total, with id, count and deliveryType joined by commas, e.g.
     * "88,2,1". A successful answer sets totalPrice, both total labels and the delivery label,
     * then chains loadOrderInfo; a failure only shows the server message.
     */
    private void loadGoodsTotal() {
        ApiClient.getGoodsTotalPrice(this, goodsId + "," + goodsCount + "," + deliveryType, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                GoodsTotalPrice totalPriceInfo = (GoodsTotalPrice) data;
                if (totalPriceInfo.getCode() == 1) {
                    totalPrice = Float.parseFloat(totalPriceInfo.getTotal());
                    totalPriceView.setText("￥ " + priceFormat.format(totalPrice));
                    DecimalFormat df = new DecimalFormat("#0.00");
                    bottomTotalView.setText("￥ " + df.format(totalPrice));
                    // The express fee is stored only for delivery "1"; with pickup, the previous
                    // expressMoney stays as it was.
                    if (deliveryType.equals("1")) {
                        expressMoney = totalPriceInfo.getExpressMoney();
                        deliveryNameView.setText("¥" + priceFormat.format(Float.parseFloat(totalPriceInfo.getExpressMoney())));
                    } else {
                        deliveryNameView.setText("自提");
                    }

                    // Each reload of the total, including the one after the delivery dialog, also
                    // reloads balance, address and coupon data.
                    loadOrderInfo();
                } else {
                    ToastUtils.show(totalPriceInfo.getMsg());
                }
                return null;
            }
        }, GoodsTotalPrice.class);
    }

    /**
     * Asks for the existing pay password. A null result does nothing, an empty one shows a
     * message, and any other text is encoded with AppUtils.encodePassword and sent with the order.
     */
    private void showPayPasswordInput() {
        new PasswordDialog(this, new ConfirmCallback() {
            @Override
            public void onConfirm(Object data) {
                if (data != null) {
                    if (data.toString().equals("")) {
                        ToastUtils.show("交易密码不能为空");
                    } else {
                        submitOrder(AppUtils.encodePassword(data.toString()));
                    }
                }
            }
        });
    }

    /**
     * Any scroll of the page hides the keyboard, on top of the hiding done by the touch listener
     * in initViews.
     */
    @Override
    public void onScrolled(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        AppUtils.hideKeyboard(this);
    }

    /**
     * Submits the order with the current delivery type, address, note, deduction flags and coupon
     * ids; encryptPwd is empty when neither balance nor beans are used. Code 1 opens the payment
     * screen with the new order id; any other code shows the server message.
     */
    protected void submitOrder(String encryptPwd) {
        String commentInputStr = commentInput.getText().toString();
        if (commentInputStr == null) commentInputStr = "";
        ApiClient.submitSingleOrder(this, goodsId, UserSession.getAid(), goodsCount, deliveryType, goodsAttr, addressId, commentInputStr, useGoldBean, useBalance, encryptPwd, couponIds, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                SingleOrderInfo detail = (SingleOrderInfo) data;
                if (detail.getCode() == 1) {
                    startJointPay(detail.getOrderId(), "2");
                    HashMap<String, String> shopMap = new HashMap<String, String>();
                    shopMap.put("name", goodsDetail.getGoodsName());
                    shopMap.put("price", goodsDetail.getGoodsPrice());
                    shopMap.put("count", goodsCount + "");
                } else {
                    ToastUtils.show(detail.getMsg());
                }
                return null;
            }
        }, SingleOrderInfo.class);
    }



    /**
     * Called from onActivityResult for result code 10000. It redraws the coupon rows from
     * couponSummary and then recomputes the totals with the new couponPrice.
     */
    public void onCouponResult(Intent data) {
        // The coupon chosen in the built coupon screen gives the price, the id and the summary.
        CouponInfo chosen = (CouponInfo) data.getSerializableExtra("use_coupon_price_result");
        // Float.valueOf throws if the price text is not a number.
        couponPrice = Float.valueOf(chosen.getPrice());
        couponIds = chosen.getId();
        // For a description D and price "5" this builds "D+-￥5".
        couponSummary = chosen.getDescribe() + "+-￥" + chosen.getPrice();

        // Old rows are removed first, so a second choice replaces the first.
        couponLayout.removeAllViews();
        // Entries are split on "@" and each entry on "+"; for "D+-￥5" the name row gets "D" and
        // the summary row gets "-￥5".
        if (couponSummary != null && !couponSummary.equals("")) {
            String[] couponStrArray = couponSummary.split("@");
            for (int j = 0; j < couponStrArray.length; j++) {
                String[] itemArray = couponStrArray[j].split("\\+");
                View view = View.inflate(SingleGoodConfirmActivity.this, R.layout.coupon_item_layout2, null);
                TextView name = (TextView) view.findViewById(R.id.coupon_item_name_tv);
                TextView summary = (TextView) view.findViewById(R.id.coupon_item_describe_tv);
                name.setText(itemArray[0]);
                summary.setText(itemArray[1]);
                couponLayout.addView(view);
            }
        }
        // The coupon changes the total, so the deduction texts are rebuilt from the new figure.
        recalculateTotal();
    }

    /**
     * Recomputes the total locally as unit price times count, minus couponPrice, plus
     * expressMoney, without asking the server. Example: price "25.00", count "2", coupon 5 and fee
     * "8" give 50 - 5 + 8 = 53.00. It then refreshes both boxes and redraws the deduction texts
     * for the four combinations of checked boxes.
     */
    private void recalculateTotal() {

        float up = Float.parseFloat(goodsDetail.getGoodsPrice()) * Float.parseFloat(goodsCount) - couponPrice + Float.parseFloat(expressMoney);
        totalPrice = up;
        bottomTotalView.setText("￥ " + priceFormat.format(totalPrice));
        // A zero or negative balance turns balance off and disables its box.
        if (balanceAmount <= 0) {
            useBalance = false;
            balanceCheck.setBackgroundResource(R.drawable.cb_en);
            balanceCheck.setEnabled(false);
        } else {
            balanceCheck.setEnabled(true);
            balanceCheck.setBackgroundResource(R.drawable.check_box_bg);
            // The box keeps the user's choice. The four-way block below then rewrites the
            // deduction texts for whichever boxes end up checked.
            balanceCheck.setChecked(useBalance);
        }
        // Beans count as unavailable only when their money value is exactly zero.
        if (goldBeanMoney == 0) {
            useGoldBean = false;
            goldBeanCheck.setBackgroundResource(R.drawable.cb_en);
            goldBeanCheck.setEnabled(false);
        } else {
            goldBeanCheck.setBackgroundResource(R.drawable.check_box_bg);
            goldBeanCheck.setEnabled(true);
        }
        if (!balanceCheck.isChecked() && !goldBeanCheck.isChecked()) {//未选中余额和金豆抵扣
            remainingView.setText("￥ " + priceFormat.format(totalPrice));
            discountView.setText("￥0.00");
        } else if (balanceCheck.isChecked() && !goldBeanCheck.isChecked()) {//只选中了余额
            // With a total of 53, a balance of 60 deducts 53.00 and leaves 0.00, while a balance
            // of 20 deducts 20.00 and leaves 33.00.
            if (totalPrice - balanceAmount <= 0) {
                discountView.setText("￥" + priceFormat.format(totalPrice));
                remainingView.setText("￥0.00");
                balanceCheck.setEnabled(true);
            } else {
                discountView.setText("￥" + priceFormat.format(balanceAmount));
                remainingView.setText("￥" + priceFormat.format(totalPrice - balanceAmount));
                balanceCheck.setEnabled(true);
            }
        } else if (!balanceCheck.isChecked() && goldBeanCheck.isChecked()) {//只选中了金豆
            if (totalPrice - goldBeanMoney <= 0) {
                discountView.setText("￥" + priceFormat.format(totalPrice));
                remainingView.setText("￥0.00");
            } else {
                discountView.setText("￥" + priceFormat.format(goldBeanMoney));
                remainingView.setText("￥" + priceFormat.format(totalPrice - goldBeanMoney));
            }
        } else {//余额和金豆全选中
            // With a total of 53, a balance of 20 and beans worth 5, the deduction is 25.00 and
            // 28.00 remains.
            if (totalPrice - balanceAmount - goldBeanMoney <= 0) {
                discountView.setText("￥" + priceFormat.format(totalPrice));
                remainingView.setText("￥0.00");
            } else {
                discountView.setText("￥" + priceFormat.format(balanceAmount + goldBeanMoney));
                remainingView.setText("￥" + priceFormat.format(totalPrice - balanceAmount - goldBeanMoney));
            }
        }

    }
    /**
     * Bound in initViews; hidden with the address rows when deliveryType is not "1".
     */
    private View singleGoodsView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40000: address picked in AddressActivity (no data when left with back); 10000: the coupon chosen
        if (resultCode == 40000 && data != null) {
            // The address comes back as an AddressInfo parcel under this key and is converted
            // before it is shown.
            MyAddressDetailInfo detail = MyAddressDetailInfo.of((AddressInfo) data.getParcelableExtra("use_coupon_ids_result"));
            showAddress(detail);
        } else if (resultCode == 10000) {
            onCouponResult(data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_order_new_coupon_rl:
                // Passes the coupon list, the goods string and the coupon already applied, so the
                // coupon screen can show the current choice; its answer arrives in
                // onActivityResult.
                Intent couponIntent = new Intent(SingleGoodConfirmActivity.this, UseCouponActivity.class);
                couponIntent.putExtra("order_list_coupons_info", CouponInfo.of(couponList));
                couponIntent.putExtra("use_coupon_shop_type", "2");
                couponIntent.putExtra("use_coupon_is_addmoney", "0");
                couponIntent.putExtra("use_coupon_goods_info", goodsInfo);
                couponIntent.putExtra("use_coupon_is_psone", "0");
                couponIntent.putExtra("use_coupon_alreay_couponstr", couponSummary);
                couponIntent.putExtra("use_coupon_alreay_price", couponPrice + "");
                startActivityForResult(couponIntent, 0);
                break;
            case R.id.single_goods_view_rl_address:
                // The address list is fetched once and cached in addressListInfo; later taps open
                // AddressActivity from the cache without a request.
                if (addressListInfo != null) {
                    Intent intent1 = new Intent(SingleGoodConfirmActivity.this, AddressActivity.class);
                    intent1.putExtra("address_id", addressId);
                    intent1.putExtra("address_is_use_z", false);
                    intent1.putExtra("address_list", (java.io.Serializable) addressListInfo.getInfo());
                    startActivityForResult(intent1, 0);
                } else {
                    ApiClient.getAddressList(SingleGoodConfirmActivity.this, UserSession.getAid(), new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T data) {
                            addressListInfo = (MyAddressListInfo) data;
                            Intent intent = new Intent(SingleGoodConfirmActivity.this, AddressActivity.class);
                            intent.putExtra("address_id", addressId);
                            intent.putExtra("address_is_use_z", false);
                            intent.putExtra("address_list", (java.io.Serializable) addressListInfo.getInfo());
                            startActivityForResult(intent, 0);
                            return null;
                        }
                    }, MyAddressListInfo.class);
                }
                break;
            case R.id.single_goods_view_remove_tv:
                // A callback value of 0 closes this screen; any other value keeps it open.
                DialogHelper.showDialog(SingleGoodConfirmActivity.this, "", "是否确认移除该商品？", "取消", "确认", true, new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        if((int)data==0){
                            finish();
                        }

                    }
                });
                break;
            case R.id.single_goods_view_ll_peisongfangshi:
                // Builds the delivery dialog. The radio listener writes deliveryType as soon as a
                // radio changes, so the confirm button only sets the address visibility and
                // reloads the total, and the close button only dismisses.
                View view = View.inflate(SingleGoodConfirmActivity.this, R.layout.single_peisong_dialog_layout, null);
                final Dialog dialog = new Dialog(SingleGoodConfirmActivity.this);

                Button dialogButton = (Button) view.findViewById(R.id.single_peisong_dialog_btn);
                ImageButton close = (ImageButton) view.findViewById(R.id.single_peisong_dialog_close);
                TextView dialogTitleView = (TextView) view.findViewById(R.id.single_peisong_dialog_name);
                final RadioButton expressRadio = (RadioButton) view.findViewById(R.id.single_goods_view_rb_express);
                final RadioButton ZiTiRadio = (RadioButton) view.findViewById(R.id.single_goods_view_rb_ziti);
                expressRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deliveryType = "1";
                        } else {
                            deliveryType = "0";
                        }
                    }
                });
                // Preselects the radio that matches the current deliveryType.
                if (deliveryType.equals("1")){
                    expressRadio.setChecked(true);
                } else {
                    ZiTiRadio.setChecked(true);
                }
                dialogTitleView.setText("请选择配送方式");
                // The dialog is 256 dp wide, converted to pixels by AppUtils.dpToPx, and centred
                // on a transparent background.
                dialog.setContentView(view, new LayoutParams(AppUtils.dpToPx(256), LayoutParams.WRAP_CONTENT));
                Window window = dialog.getWindow();
                window.setBackgroundDrawableResource(R.drawable.transparent_blank);
                window.setGravity(Gravity.CENTER);
                dialog.show();
                // When expressOnly is "1" the ZiTiRadio option is hidden, leaving express as the
                // only choice.
                if(expressOnly.equals("1")){
                    ZiTiRadio.setVisibility(View.GONE);
                }else{
                    ZiTiRadio.setVisibility(View.VISIBLE);
                }
                dialogButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Pickup hides the address rows and singleGoodsView; the reload then
                        // fetches a total for the new delivery type.
                        if (deliveryType.equals("1")) {
                            addressInfoLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.VISIBLE);
                            singleGoodsView.setVisibility(View.VISIBLE);
                        } else {
                            addressInfoLayout.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.GONE);
                            singleGoodsView.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                        loadGoodsTotal();
                    }
                });
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.single_goods_view_bean_rl:
                // Tapping the row toggles its box only while the box is enabled; the box's
                // listener then redraws the deduction texts.
                if (goldBeanCheck.isEnabled()) {
                    goldBeanCheck.setChecked(goldBeanCheck.isChecked() ? false : true);
                }
                break;
            case R.id.single_goods_view_balance_rl:
                // Same toggle for balance; a disabled box, e.g. with no balance, ignores the tap.
                if (balanceCheck.isEnabled()) {
                    balanceCheck.setChecked(balanceCheck.isChecked() ? false : true);
                }
                break;
            case R.id.single_goods_view_btn_pay:
                // Checks run in order: an address is required for express delivery, then unused
                // usable coupons trigger a prompt, then payCode and the deduction flags choose
                // between the existing password, setting a new one, or submitting with no
                // password. If payCode is neither 1 nor 210 while a deduction is on, no branch
                // runs.
                if (deliveryType.equals("1") && addressId.equals("")) {
                    ToastUtils.show("请选择收货地址");
                } else if (usableCouponCount > 0 && couponPrice <= 0) {//有可用优惠券未使用
                    DialogHelper.showDialog(SingleGoodConfirmActivity.this, "系统提示", "有未使用优惠券,是否使用?", "不使用", "使用", false, new ConfirmCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            // The shown callers of DialogHelper treat 0 as the second button ("使用"
                            // here, "确认" for removal). Any other value continues to payment.
                            if ((Integer) data == 0) {
                                Intent couponIntent = new Intent(SingleGoodConfirmActivity.this, UseCouponActivity.class);
                                couponIntent.putExtra("order_list_coupons_info", CouponInfo.of(couponList));
                                couponIntent.putExtra("use_coupon_shop_type", "2");
                                couponIntent.putExtra("use_coupon_is_addmoney", "0");
                                couponIntent.putExtra("use_coupon_goods_info", goodsInfo);
                                couponIntent.putExtra("use_coupon_is_psone", "0");
                                couponIntent.putExtra("use_coupon_alreay_couponstr", couponSummary);
                                couponIntent.putExtra("use_coupon_alreay_price", couponPrice + "");
                                startActivityForResult(couponIntent, 0);
                            } else if (payCode == 1 && (useBalance || useGoldBean)) {
                                showPayPasswordInput();
                            } else if (payCode == 210 && (useBalance || useGoldBean)) {
                                // The order is submitted only after setPayPassword answers with
                                // code 1. A null dialog result keeps payCode at 210, so the next
                                // tap asks again.
                                new PasswordDialog(SingleGoodConfirmActivity.this, "设置交易密码", "输入交易密码", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm(final Object data) {
                                        if (data != null) {
                                            // The new password is sent to setPayPassword as typed,
                                            // while the order submission below uses
                                            // AppUtils.encodePassword of the same text.
                                            ApiClient.setPayPassword(SingleGoodConfirmActivity.this, data.toString(), new ResponseCallback() {
                                                @Override
                                                public <T> T onResponse(T result) {
                                                    Response response = (Response) result;
                                                    // A null answer or any code other than 1 submits
                                                    // nothing and shows no message.
                                                    if (response != null && response.getCode() == 1) {
                                                        String commentInputStr = commentInput.getText().toString();
                                                        if (commentInputStr == null) commentInputStr = "";
                                                        ApiClient.submitSingleOrder(SingleGoodConfirmActivity.this, goodsId, UserSession.getAid(), goodsCount, deliveryType, goodsAttr, addressId, commentInputStr, useGoldBean, useBalance, AppUtils.encodePassword(data.toString()), couponIds, new ResponseCallback() {
                                                            @Override
                                                            public <T> T onResponse(T data) {
                                                                SingleOrderInfo orderInfo = (SingleOrderInfo) data;
                                                                // A failed order here shows no message, unlike
                                                                // submitOrder.
                                                                if (orderInfo != null && orderInfo.getCode() == 1) {
                                                                    startJointPay(orderInfo.getOrderId(), "2");
                                                                    HashMap<String, String> shopMap = new HashMap<String, String>();
                                                                    shopMap.put("name", goodsDetail.getGoodsName());
                                                                    shopMap.put("price", goodsDetail.getGoodsPrice());
                                                                    shopMap.put("count", goodsCount + "");
                                                                }
                                                                return null;
                                                            }
                                                        }, SingleOrderInfo.class);
                                                    }
                                                    return null;
                                                }
                                            }, Response.class);
                                        } else {
                                            payCode = 210;
                                        }
                                    }
                                });
                            } else if (!useBalance && !useGoldBean) {
                                submitOrder("");
                            }
                        }
                    });
                } else if (payCode == 1 && (useBalance || useGoldBean)) {
                    showPayPasswordInput();
                } else if (payCode == 210 && (useBalance || useGoldBean)) {
                    // Same set-password-then-submit chain as inside the coupon prompt.
                    new PasswordDialog(this, "设置交易密码", "输入交易密码", new ConfirmCallback() {
                        @Override
                        public void onConfirm(final Object data) {
                            if (data != null) {
                                ApiClient.setPayPassword(SingleGoodConfirmActivity.this, data.toString(), new ResponseCallback() {
                                    @Override
                                    public <T> T onResponse(T result) {
                                        Response response = (Response) result;
                                        if (response.getCode() == 1) {
                                            String commentInputStr = commentInput.getText().toString();
                                            if (commentInputStr == null) commentInputStr = "";
                                            ApiClient.submitSingleOrder(SingleGoodConfirmActivity.this, goodsId, UserSession.getAid(), goodsCount, deliveryType, goodsAttr, addressId, commentInputStr, useGoldBean, useBalance, AppUtils.encodePassword(data.toString()), couponIds, new ResponseCallback() {
                                                @Override
                                                public <T> T onResponse(T data) {
                                                    SingleOrderInfo detail = (SingleOrderInfo) data;
                                                    if (detail != null && detail.getCode() == 1) {
                                                        startJointPay(detail.getOrderId(), "2");
                                                        HashMap<String, String> shopMap = new HashMap<String, String>();
                                                        shopMap.put("name", goodsDetail.getGoodsName());
                                                        shopMap.put("price", goodsDetail.getGoodsPrice());
                                                        shopMap.put("count", goodsCount + "");

                                                    }
                                                    return null;
                                                }
                                            }, SingleOrderInfo.class);
                                        }
                                        return null;
                                    }
                                }, Response.class);
                            } else {
                                payCode = 210;
                            }
                        }
                    });
                } else if (!useBalance && !useGoldBean) {
                    // With no deduction selected no password is needed, so the order goes out with
                    // an empty password.
                    submitOrder("");
                }

                break;
            default:
                break;
        }
    }

}
