/*
 * Runs the checkout screen for a cart. loadOrderInfo posts the cart payload and stores the reply
 * in confirmInfo. refreshPrice then rebuilds goodsTotal, integralUsed, the per-group cart string
 * and the labels from orderTypes and selectedCoupon. Address, send-mode and coupon choices come
 * from child screens and return through onActivityResult, which updates that shared state and
 * calls refreshPrice again. submitOrder sends the order with submitTrade, resending it with a
 * confirm flag when the server reports a money difference. choosePayment then routes to Alipay,
 * WeChat or the order list, and WeChat's outcome returns through the PayCallback methods.
 */
package com.calmetra.ui.shopcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.pay.AlipayPay;
import com.calmetra.app.AppConstants;
import com.calmetra.net.Converter;
import com.calmetra.net.DialogInputCallback;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.model.AddressInfo;
import com.calmetra.model.ConfirmOrderInfo;
import com.calmetra.model.CouponInfo;
import com.calmetra.model.GoodsInfo;
import com.calmetra.model.JointAlipayInfo;
import com.calmetra.model.JointWeiXinInfo;
import com.calmetra.model.MakeConfirmOrderResult;
import com.calmetra.model.OrderTypeInfo;
import com.calmetra.model.Response;
import com.calmetra.model.ShopListInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.person.AddressEdit;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.prefs.UserSession;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements WXPayEntryActivity.PayCallback so the WeChat result screen can report back.
 * payWithWeChat registers this instance only after it sends a payment request.
 */
public class ConfirmOrderActivity extends ToolBarActivity implements View.OnClickListener, WXPayEntryActivity.PayCallback{
    private ImageView integralNoteIcon;
    private TextView submitText;
    private ConfirmOrderInfo confirmInfo;

    private TextView shopNameText, addressNameText, addressPhoneText, addressFullText,addressSelectText;
    private RelativeLayout addressLayout;
    private EasyRecyclerView goodsRecyclerView;
    private TextView goodsCountText, sendTypeText,sendTimeText;
    private RelativeLayout sendLayout;
    private TextView couponsCountText;
    private LinearLayout couponsLayout;
    private TextView integralCountText;
    private TextView balanceText;
    private TextView stillPayText;
    private TextView goodsPriceText,couponsPriceText;
    private TextView couponsOutText;
    private TextView integralOutText;
    private TextView needPayText;
    private CheckBox balanceCheckBox;
    private RecyclerArrayAdapter goodsAdapter;
    /**
     * Holds the server's "0"/"1" order-password flag from confirmInfo. It is forced to "1" when
     * request 30000 returns with data.
     */
    private String hasOrderPassword = "0";
    private List<GoodsInfo> previewGoods = new ArrayList<>();
    /**
     * Counts the coupons whose isCanUse is "1". A nonzero count with no couponId makes the submit
     * button offer the coupon picker first.
     */
    private int usableCouponCount;
    /**
     * An empty string means no coupon has been chosen. It is sent as-is to submitTrade and filled
     * from the coupon picker result.
     */
    private String couponId = "";
    private String extraInfo = "";
    private String userId;
    /**
     * Total integral spent on non-presale groups that keep delivery. refreshPrice resets it and
     * rebuilds it, and the submit check and integralOutText read it.
     */
    private int integralUsed = 0;
    /**
     * The member balance parsed from confirmInfo. Both the checkbox listener and refreshPrice
     * compare it with goodsTotal.
     */
    private float balance;
    /**
     * Sum of count times price over every goods item of every group. refreshPrice rebuilds it from
     * zero, so it is only valid after that method has run.
     */
    private float goodsTotal = 0;
    /**
     * Always two decimals; for example 48.5 formats as "48.50" and 10 as "10.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private AddressInfo addressInfo;
    /**
     * Set to true whenever the address editor is launched for a missing default address.
     */
    private boolean openedAddressEdit = false;
    /**
     * Built by refreshPrice and sent as the cart argument of every submitTrade call. Groups are
     * joined by '@', with no trailing separator.
     */
    private String cartIdsParam = "";
    /**
     * Holds the same intent extra as cartGoodsInfo. This field is the one posted to the server by
     * loadOrderInfo and reloadDefaultAddress.
     */
    private String shopCartGoodsInfo;
    private String cartGoodsInfo;
    /**
     * Takes the value "1" or "0". It is sent to the server and also picks which branch submitOrder
     * takes.
     */
    private String useBalance = "1";
    /**
     * What is still owed after balance and coupon. Zero makes the balance branch of submitOrder
     * call payOrder directly instead of opening the payment chooser.
     */
    private float remainingPay = 0;
    /**
     * Overwritten for each non-presale group in refreshPrice, so it reflects only the last such
     * group. It is read only in the no-balance branch of submitOrder.
     */
    private boolean needPassword = false;
    private ShopListInfo shopInfo = null;
    /**
     * One-shot flag shared by the two notices in refreshPrice, so that at most one of them is ever
     * shown on this screen.
     */
    private boolean showSendNotice = true;
    /**
     * Computed in submitOrder right before sending, then reused unchanged by the resubmit calls
     * inside its callbacks.
     */
    float payableAmount;
    private CouponInfo selectedCoupon;
    /**
     * Starts as confirmInfo's group list and is replaced by the list returned from the send-choice
     * screen. refreshPrice mutates each group's isPs in place.
     */
    private List<OrderTypeInfo> orderTypes;
    /**
     * Set asynchronously by applyAddress and checked together with hasDelivery before an order can
     * be sent.
     */
    private boolean inDeliveryRange=false;
    private boolean hasDelivery=false;
    /**
     * Becomes true on the first refreshPrice. reloadDefaultAddress uses it to skip a second price
     * rebuild.
     */
    private boolean addressLoaded=false;
    private TextView multiOrderText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.confirm_order);
        setTitleText("确认订单");
        // Read before initViews, because initViews ends by calling loadOrderInfo, which posts this
        // value.
        shopCartGoodsInfo = getIntent().getStringExtra("shop_cart_goods_info");
        // Clears the shared address id for this screen. applyAddress stores the chosen address id
        // there again.
        AppConstants.addressId = "";
        initViews();
    }

    private void initViews() {
        shopNameText = (TextView) findViewById(R.id.confirm_order_shop_name);
        addressNameText = (TextView) findViewById(R.id.confirm_order_address_name);
        addressPhoneText = (TextView) findViewById(R.id.confirm_order_address_phone);
        addressFullText = (TextView) findViewById(R.id.confirm_order_address_full);
        addressSelectText = (TextView) findViewById(R.id.confirm_order_address_select);
        goodsRecyclerView = (EasyRecyclerView) findViewById(R.id.confirm_order_recycelView);
        goodsCountText = (TextView) findViewById(R.id.confirm_order_goods_count);
        sendTypeText = (TextView) findViewById(R.id.confirm_order_send_type);
        sendTimeText = (TextView) findViewById(R.id.confirm_order_send_time);
        multiOrderText = (TextView)findViewById(R.id.confirm_order_iv_duo_order);
        addressLayout = (RelativeLayout) findViewById(R.id.confirm_order_secletaddress_rl);
        // The address row, goods row, send row, coupon row, integral note and submit button all
        // route to onClick, which dispatches by view id.
        addressLayout.setOnClickListener(this);
        goodsLayout = (LinearLayout) findViewById(R.id.confirm_order_goods_layout);
        goodsLayout.setOnClickListener(this);
        sendLayout = (RelativeLayout) findViewById(R.id.confirm_order_send_layout);
        sendLayout.setOnClickListener(this);
        couponsCountText = (TextView) findViewById(R.id.confirm_order_coupons_count);
        couponsLayout = (LinearLayout) findViewById(R.id.confirm_order_coupons_layout);
        couponsLayout.setOnClickListener(this);
        integralCountText = (TextView) findViewById(R.id.confirm_order_integral_count);
        balanceText = (TextView) findViewById(R.id.confirm_order_balance_tv);
        stillPayText = (TextView) findViewById(R.id.confirm_order_still_pay);

        goodsPriceText = (TextView)findViewById(R.id.confirm_order_googs_price);
        couponsOutText = (TextView)findViewById(R.id.confirm_order_couponsout);
        integralOutText = (TextView)findViewById(R.id.confirm_order_integral_out);
        needPayText = (TextView) findViewById(R.id.confirm_order_need_pay);
        balanceCheckBox = (CheckBox) findViewById(R.id.confirm_order_balance_cb);
        // Recomputes the still-to-pay text when the user toggles the balance. It uses the same
        // rules as the end of refreshPrice. For example, total 100, balance 30 and coupon "10"
        // give 100 - 30 - 10 = "¥60.00".
        balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("ischeck=", isChecked + "");
                if (isChecked) {
                    useBalance = "1";
                    // When balance alone exceeds the total, nothing is owed and the coupon is not
                    // considered.
                    if (balance > goodsTotal) {
                        stillPayText.setText("\u00A5" + "0.00");
                        remainingPay = 0;
                    } else {
                        if (selectedCoupon != null) {
                            // The coupon price is parsed as a float here. If balance plus coupon
                            // reaches the total, the amount owed is clamped at zero instead of
                            // going negative.
                            if (balance + Float.parseFloat(selectedCoupon.getPrice()) >= goodsTotal) {
                                stillPayText.setText("\u00A5" + "0.00");
                                remainingPay = 0;
                            } else {
                                stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal - balance - Float.parseFloat(selectedCoupon.getPrice())));
                                remainingPay = goodsTotal - balance - Float.parseFloat(selectedCoupon.getPrice());
                            }
                        } else {
                            stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal - balance));
                        }
                    }
                } else {
                    // With balance unchecked, only the coupon is subtracted. Example: total 58.5
                    // with coupon "10" shows "¥48.50", and a coupon of 60 shows "¥0.00".
                    useBalance = "0";
                    if (selectedCoupon != null) {
                        if (Float.parseFloat(selectedCoupon.getPrice()) >= goodsTotal) {
                            stillPayText.setText("\u00A5" + "0.00");
                        } else {
                            stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal - Float.parseFloat(selectedCoupon.getPrice())));
                        }
                    } else {
                        stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal));
                    }
                }
            }
        });
        submitText = (TextView) findViewById(R.id.confirm_order_submit);
        couponsPriceText = (TextView) findViewById(R.id.confirm_order_coupons_price);
        integralNoteIcon = (ImageView) findViewById(R.id.confirm_order_integral_note);
        integralNoteIcon.setOnClickListener(this);
        submitText.setOnClickListener(this);

        // A horizontal strip, because it shows only the few preview items chosen by
        // showGoodsPreview.
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        goodsRecyclerView.setAdapter(goodsAdapter = new RecyclerArrayAdapter<GoodsInfo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new GoodsViewHolder(parent);
            }
        });
        // Any preview item opens the full goods list, receiving every order group from confirmInfo
        // rather than just the previewed items.
        goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(ConfirmOrderActivity.this, ConfirmOrderGoodsListActivity.class).putExtra("order_list_info", (Serializable) confirmInfo.getOrderTypeList()));
            }
        });
        goodsRecyclerView.setOnClickListener(this);
        userId = UserSession.getAid();
        cartGoodsInfo = getIntent().getStringExtra("shop_cart_goods_info");
        // Starts the network load. Prices and labels stay empty until its callback fills them.
        loadOrderInfo();
    }

    /**
     * Binds one preview goods item to the confirm_good_item layout. The text shows the item's
     * count string and the image is loaded from its picture URL.
     */
    private class GoodsViewHolder extends BaseViewHolder<GoodsInfo> {
        /**
         * $ looks up the view inside this holder's item layout. It works in the field initialiser
         * because the superclass constructor has already inflated the layout.
         */
        private TextView titleText = $(R.id.confirm_good_item_tv);
        private ImageView goodsImage = $(R.id.confirm_good_item_iv);

        public GoodsViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.confirm_good_item);
        }

        @Override
        public void setData(GoodsInfo data) {
            Log.e("##3=", "ffffff");
            // getGoodsCount is used as text here, so this is the String overload of setText and
            // not a resource id.
            titleText.setText(data.getGoodsCount());
            ImageLoader.loadLoadingImageAlt((Activity) getContext(),data.getGoodsPic(),goodsImage);
        }
    }

    private LinearLayout goodsLayout;


    /**
     * Posts the cart payload and fills the screen from the reply. Code 1 fills the views; any
     * other code closes the screen. An exception from parsing or a missing view is only printed
     * and logged, which leaves the screen partly filled.
     */
    private void loadOrderInfo() {
        MallApi.submitDirectTrade(this, shopCartGoodsInfo, new Converter() {
            @Override
            public <T> T transform(T result) {
                try {
                    // Stored for every later handler; onClick and refreshPrice both dereference
                    // it.
                    confirmInfo = (ConfirmOrderInfo) result;
                    if(confirmInfo.getCode()==1){

                        balanceText.setText(confirmInfo.getBalance()+"元");
                        integralCountText.setText(confirmInfo.getIntegral());
                        shopNameText.setText(confirmInfo.getDescribe());
                        balance = Float.parseFloat(confirmInfo.getBalance());
                        // A zero balance disables the checkbox. setChecked fires the listener,
                        // which here still sees goodsTotal 0, so it briefly shows "¥0.00" until
                        // refreshPrice overwrites the text.
                        if (balance>0){
                            balanceCheckBox.setChecked(true);
                            balanceCheckBox.setEnabled(true);
                            useBalance = "1";
                        }else{
                            balanceCheckBox.setChecked(false);
                            balanceCheckBox.setEnabled(false);
                            useBalance = "0";
                        }
                        hasOrderPassword = confirmInfo.getIsHaveOrderPwd();
                        // Takes the server's groups as the starting selection, which the
                        // send-choice screen may later replace.
                        orderTypes = confirmInfo.getOrderTypeList();
                        showCouponCount(confirmInfo.getCouponList());
                        showGoodsPreview(confirmInfo.getOrderTypeList());
                        // With no default address there is nothing to check against the delivery
                        // area, so refreshPrice is postponed. A result of 1 opens the address
                        // editor under request 40000; any other result closes checkout.
                        if(confirmInfo.getDefaultAddressInfo()==null||confirmInfo.getDefaultAddressInfo().getId().equals("")){
                            DialogHelper.showMessageDialog(ConfirmOrderActivity.this, "提示", "未设置收货地址", "去设置", "取消", false, true, new ResultCallback() {
                                @Override
                                public void onResult(Object object) {
                                    if ((int) object == 1) {
                                        Intent it = new Intent(ConfirmOrderActivity.this, AddressEdit.class);
                                        openedAddressEdit = true;
                                        startActivityForResult(it, 40000);
                                    } else {
                                        finish();
                                    }
                                }
                            });
                        }else{
                            addressInfo = confirmInfo.getDefaultAddressInfo();
                            applyAddress(addressInfo);
                            // Must follow applyAddress and the orderTypes assignment, because
                            // refreshPrice iterates orderTypes.
                            refreshPrice();
                        }

                    }else{
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("3333=", ex.toString());
                }
                // The Converter's return value is not used by this screen; every callback here
                // returns null.
                return null;
            }
        }, ConfirmOrderInfo.class);
    }

    /**
     * An empty list shows a count of 0. getIsCanUse must not be null, since equals is called on
     * it.
     */
    private void showCouponCount(List<CouponInfo> list){
        usableCouponCount = 0;
        for(CouponInfo coupon:list){
            if(coupon.getIsCanUse().equals("1")){
                usableCouponCount++;
            }
        }
        couponsCountText.setText(usableCouponCount+"张可用");
    }

    // Shows at most the first three goods of all order groups
    private void showGoodsPreview(List<OrderTypeInfo> orderTypes){
        previewGoods.clear();
        Log.e("size-=",""+orderTypes.size());
        // Sums every goods count across all groups, but the total is only logged. Integer.parseInt
        // throws on a count that is not a whole number.
        int orderSize = 0;
        for(int i=0;i<orderTypes.size();i++){
            List<GoodsInfo> list = orderTypes.get(i).getGoodsList();
            for(int k=0;k<list.size();k++){
                orderSize+=Integer.parseInt(list.get(k).getGoodsCount());
                // Items past the third still count toward orderSize but are not added to the
                // preview.
                if(previewGoods.size()<3){
                    previewGoods.add(list.get(k));
                }
            }
            Log.e("111",""+orderSize);
        }
        goodsCountText.setText("查看全部");
        Log.e("222",""+previewGoods.size());

        // Clearing first replaces the previous preview instead of appending to it when this runs
        // again.
        goodsAdapter.clear();
        goodsAdapter.addAll(previewGoods);

    }

    /**
     * Decides whether the address lies in the shop's delivery area, then shows the address. The
     * shop list is fetched once and cached in shopInfo. On that first fetch, inDeliveryRange is
     * set only when the reply arrives, so until then it keeps its previous value.
     */
    private void applyAddress(final AddressInfo info) {

        if(shopInfo==null){
            MallApi.getConvenientList(this, new Converter() {
                @Override
                public <T> T transform(T result) {
                    shopInfo = (ShopListInfo)result;
                    // When the shop list reply has a code other than 1, inDeliveryRange is left
                    // unchanged.
                    if(shopInfo.getCode()==1){
                        // Latitude and longitude are stored as strings, and Double.parseDouble
                        // throws if either is empty or not numeric.
                        if (!LocationHelper.getInstance().isPointInShop(ConfirmOrderActivity.this, shopInfo, UserSession.getShopId(),
                                new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))) {
                            inDeliveryRange = false;
                        }else{
                            inDeliveryRange = true;
                        }
                    }
                    return null;
                }
            },ShopListInfo.class);
        }else{
            if (!LocationHelper.getInstance().isPointInShop(ConfirmOrderActivity.this, shopInfo, UserSession.getShopId(),
                    new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))) {
                inDeliveryRange = false;
            }else{
                inDeliveryRange = true;
            }
        }
        Log.e("info=",""+info);
        if (info != null) {
            // Stores the address id in the shared AppConstants field that onCreate cleared.
            AppConstants.addressId = info.getId();
            addressNameText.setText(info.getGetname());
            addressPhoneText.setText(info.getGetphone());
            addressFullText.setText(info.getFull_name() + info.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_order_secletaddress_rl:
                // Request 40000 is shared with the address editor, and onActivityResult handles
                // both results the same way.
                startActivityForResult(new Intent(ConfirmOrderActivity.this, AddressActivity.class), 40000);
                break;
            case R.id.confirm_order_goods_layout:
            case R.id.confirm_order_recycelView:
                startActivity(new Intent(ConfirmOrderActivity.this, ConfirmOrderGoodsListActivity.class).putExtra("order_list_info", (Serializable) confirmInfo.getOrderTypeList()));
                break;
            case R.id.confirm_order_send_layout:
                // Request 10000 passes the current groups, the integral balance and the store's
                // send-support flag. The chosen groups come back under "order_list_result_info".
                startActivityForResult(new Intent(ConfirmOrderActivity.this, ConfirmOrderSendChoiceActivity.class).putExtra("order_list_send_choice", (Serializable) orderTypes).putExtra("order_list_send_choice_in",confirmInfo.getIntegral()).putExtra("order_list_send_choice_support_send",confirmInfo.getIsSupportSend()), 10000);
                break;
            case R.id.confirm_order_coupons_layout:
                // Request 20000 passes the full coupon list, and the chosen coupon comes back
                // under "use_coupon_price_result".
                startActivityForResult(new Intent(ConfirmOrderActivity.this, UseCouponActivity.class).putExtra("order_list_coupons_info", (Serializable) confirmInfo.getCouponList()), 20000);
                break;
            case R.id.confirm_order_integral_note:
                DialogHelper.showMessageDialog(this, "积分规则", confirmInfo.getIntegralDescribe(), "知道了", "", false, false, null);
                break;
            case R.id.confirm_order_submit:
                // Blocks sending when any delivery group costs integral but the server reports an
                // integral of exactly "0".
                if(confirmInfo.getIntegral().equals("0")&&integralUsed>0){
                    ToastUtils.showShortToast("积分不足");
                }else if(addressInfo==null||addressInfo.getId().equals("")){
                    ToastUtils.showShortToast("请选择收获地址");
                }else{
                    // Offers the coupon picker once when usable coupons exist and none is chosen.
                    // Declining sends the order without a coupon; choosing opens the picker, and
                    // the user presses submit again after picking.
                    if(usableCouponCount>0&&couponId.equals("")){
                        DialogHelper.showMessageDialog(this, "提示", "有未使用优惠券,是否使用?", "使用", "不使用", false, true, new ResultCallback() {
                            @Override
                            public void onResult(Object object) {
                                Log.e("objuec=",(int)object+"");
                                if((int)object==1){
                                    startActivityForResult(new Intent(ConfirmOrderActivity.this, UseCouponActivity.class).putExtra("order_list_coupons_info", (Serializable) confirmInfo.getCouponList()), 20000);
                                }else{
                                    submitOrder();
                                }

                            }
                        });
                    }else{
                        submitOrder();
                    }

                }
                break;
        }
    }

    /**
     * Builds the amount and sends the order. Which path it takes depends on useBalance and
     * needPassword. Each path sends once with confirm flag "0", and if the server answers
     * isMoneyDiff other than "0" it shows the server message and resends with "1" when the user
     * agrees. A successful send leads to choosePayment, or to payOrder when balance covers the
     * whole order.
     */
    void submitOrder(){

        // Only delivery groups need the address to be in range, so pure pickup orders pass even
        // with an out-of-range address.
        if(!inDeliveryRange&&hasDelivery){
            DialogHelper.showMessageDialog(ConfirmOrderActivity.this,"提示","您当前的收货地址不在配送范围内，请重新选择","去选择","取消",false,true,new ResultCallback(){
                @Override
                public void onResult(Object object) {
                    if((int)object==1){
                        startActivityForResult(new Intent(ConfirmOrderActivity.this, AddressActivity.class), 40000);
                    }
                }
            });
            return;
        }

        // The amount sent is goodsTotal minus the coupon only, never below zero. Balance is not subtracted here; it
        // travels separately as useBalance. Example: total 58.5 with coupon "10" sends "48.50".
        // The coupon price must be a whole-number string, since Integer.parseInt throws on "5.5".
        payableAmount = goodsTotal;
        if(selectedCoupon!=null&&selectedCoupon.getPrice()!=null&&!selectedCoupon.getPrice().equals("")){
            payableAmount = Math.max(0, goodsTotal-Integer.parseInt(selectedCoupon.getPrice()));
        }

        // Without balance, a password is asked only when needPassword is set, meaning the last
        // non-presale group was left as delivery.
        if(useBalance.equals("0")) {
            if (needPassword){
                 DialogHelper.showPasswordDialog(ConfirmOrderActivity.this, "会员卡密码验证", "", "取消", false, new DialogInputCallback() {
                    @Override
                    public void onSubmit(final Object object, Dialog dialog, EditText input) {
                        String pwd = object.toString();
                        // The pwd string is captured, so the resend inside the money-difference
                        // dialog reuses the same password without asking again.
                        MallApi.submitTrade(ConfirmOrderActivity.this, UserSession.getAid(), UserSession.getShopId(), addressInfo.getId(), cartIdsParam, couponId, useBalance, priceFormat.format(payableAmount), pwd,"0",new Converter() {
                            @Override
                            public <T> T transform(T result) {
                                MakeConfirmOrderResult makeResult = (MakeConfirmOrderResult)result;
                                if(makeResult.getCode()==1){
                                    // The password dialog is closed only after the server accepts,
                                    // so a wrong password leaves it available for another try.
                                    dialog.dismiss();
                                    if(makeResult.getIsMoneyDiff().equals("0")){
                                        choosePayment(makeResult.getOrderId());
                                    }else{
                                        DialogHelper.showMessageDialog(ConfirmOrderActivity.this,"",makeResult.getMsg(), "确定", "取消", false, true, new ResultCallback() {
                                            @Override
                                            public void onResult(Object object) {
                                                if((int)object==1){
                                                    MallApi.submitTrade(ConfirmOrderActivity.this, UserSession.getAid(), UserSession.getShopId(), addressInfo.getId(), cartIdsParam, couponId, useBalance, priceFormat.format(payableAmount), pwd,"1",new Converter() {
                                                        @Override
                                                        public <T> T transform(T result) {
                                                            MakeConfirmOrderResult makeResult = (MakeConfirmOrderResult)result;
                                                            if(makeResult.getCode()==1) {
                                                                String orderId = makeResult.getOrderId();
                                                                choosePayment(orderId);
                                                            }else{
                                                                ToastUtils.showShortToast(makeResult.getMsg());
                                                            }
                                                            return null;
                                                        }
                                                    },MakeConfirmOrderResult.class);
                                                }else{
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                }else{
                                    // On failure the dialog is shown again with focus on the
                                    // input. The keyboard is requested after 500 ms from a Timer
                                    // thread, giving the dialog time to be shown.
                                    dialog.show();
                                    input.setFocusable(true);
                                    input.setFocusableInTouchMode(true);
                                    input.requestFocus();
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                            inputManager.showSoftInput(input, 0);
                                        }
                                    }, 500);
                                    ToastUtils.showShortToast(makeResult.getMsg());
                                }
                                return null;
                            }
                        },MakeConfirmOrderResult.class);
                    }
                });
            }else{
                // In this path no password is sent; the pwd argument is an empty string.
                MallApi.submitTrade(ConfirmOrderActivity.this, UserSession.getAid(), UserSession.getShopId(), addressInfo.getId(), cartIdsParam, couponId, useBalance, priceFormat.format(payableAmount), "","0",new Converter() {
                    @Override
                    public <T> T transform(T result) {
                        MakeConfirmOrderResult makeResult = (MakeConfirmOrderResult)result;
                        if(makeResult.getCode()==1){
                            if(makeResult.getIsMoneyDiff().equals("0")){
                                choosePayment(makeResult.getOrderId());
                            }else{
                                // Here the button labels are passed in the reverse order from the
                                // other branches, and the resend runs on result 0 instead of 1.
                                DialogHelper.showMessageDialog(ConfirmOrderActivity.this,"",makeResult.getMsg(), "取消", "确定", false, true, new ResultCallback() {
                                    @Override
                                    public void onResult(Object object) {
                                        if((int)object==0){
                                            MallApi.submitTrade(ConfirmOrderActivity.this, UserSession.getAid(), UserSession.getShopId(), addressInfo.getId(), cartIdsParam, couponId, useBalance, priceFormat.format(payableAmount), "","1",new Converter() {
                                                @Override
                                                public <T> T transform(T result) {
                                                    MakeConfirmOrderResult makeResult = (MakeConfirmOrderResult)result;
                                                    if(makeResult.getCode()==1) {
                                                        String orderId = makeResult.getOrderId();
                                                        choosePayment(orderId);
                                                    }else{
                                                        ToastUtils.showShortToast(makeResult.getMsg());
                                                    }
                                                    return null;
                                                }
                                            },MakeConfirmOrderResult.class);
                                        }else{
                                            finish();
                                        }
                                    }
                                });
                            }
                        }else{
                            ToastUtils.showShortToast(makeResult.getMsg());
                        }
                        return null;
                    }
                },MakeConfirmOrderResult.class);
            }

        }else if(useBalance.equals("1")) {
            // Using balance always requires the password dialog, whatever needPassword says.
            DialogHelper.showPasswordDialog(ConfirmOrderActivity.this, "会员卡密码验证", "", "取消", false, new DialogInputCallback() {

                @Override
                public void onSubmit(final Object object, final Dialog dialog, final EditText input) {
                    final String pwd = object.toString();
                    MallApi.submitTrade(ConfirmOrderActivity.this, UserSession.getAid(), UserSession.getShopId(), addressInfo.getId(), cartIdsParam, couponId, useBalance, priceFormat.format(payableAmount), pwd,"0",new Converter() {
                        @Override
                        public <T> T transform(T result) {
                            MakeConfirmOrderResult makeResult = (MakeConfirmOrderResult)result;
                            if(makeResult.getCode()==1){
                                dialog.dismiss();
                                if(makeResult.getIsMoneyDiff().equals("0")){
                                    // remainingPay comes from the last refreshPrice or checkbox
                                    // change. Zero means balance and coupon cover the order, so
                                    // payOrder settles it without a payment channel.
                                    if(remainingPay>0){
                                        choosePayment(makeResult.getOrderId());
                                    }else{
                                        // Balance covers the whole amount, pay directly
                                        MallApi.payOrder(ConfirmOrderActivity.this, makeResult.getOrderId(), new Converter() {
                                            @Override
                                            public <T> T transform(T result) {
                                                Response payResult = (Response)result;
                                                // Success opens the order list and selects main tab
                                                // 3. A null response skips this branch and reaches
                                                // getMsg in the else branch.
                                                if(payResult!=null&&payResult.getCode()==1){
                                                    startActivity(new Intent(ConfirmOrderActivity.this, AllOrderActivity.class));
                                                    MainActivity.getInstance().selectTab(3);
                                                    finish();
                                                }else{
                                                    ToastUtils.showShortToast(payResult.getMsg());
                                                }
                                                return null;
                                            }
                                        },Response.class);
                                    }
                                }else{
                                    DialogHelper.showMessageDialog(ConfirmOrderActivity.this,"",makeResult.getMsg(), "确定", "取消", false, true, new ResultCallback() {
                                        @Override
                                        public void onResult(Object object) {
                                            if((int)object==1){
                                                MallApi.submitTrade(ConfirmOrderActivity.this, UserSession.getAid(), UserSession.getShopId(), addressInfo.getId(), cartIdsParam, couponId, useBalance, priceFormat.format(payableAmount), pwd,"1",new Converter() {
                                                    @Override
                                                    public <T> T transform(T result) {
                                                        MakeConfirmOrderResult makeResult = (MakeConfirmOrderResult)result;
                                                        if(makeResult.getCode()==1) {
                                                            // The resend path uses the same zero-remaining test
                                                            // as the first attempt.
                                                            if(remainingPay>0){
                                                                choosePayment(makeResult.getOrderId());
                                                            }else{
                                                                MallApi.payOrder(ConfirmOrderActivity.this, makeResult.getOrderId(), new Converter() {
                                                                    @Override
                                                                    public <T> T transform(T result) {
                                                                        Response payResult = (Response)result;
                                                                        if(payResult!=null&&payResult.getCode()==1){
                                                                            startActivity(new Intent(ConfirmOrderActivity.this, AllOrderActivity.class));
                                                                            MainActivity.getInstance().selectTab(3);
                                                                            finish();
                                                                        }else{
                                                                            ToastUtils.showShortToast(payResult.getMsg());
                                                                        }
                                                                        return null;
                                                                    }
                                                                },Response.class);
                                                            }
                                                        }else{
                                                            ToastUtils.showShortToast(makeResult.getMsg());
                                                        }
                                                        return null;
                                                    }
                                                },MakeConfirmOrderResult.class);
                                            }else{
                                                finish();
                                            }
                                        }
                                    });
                                }
                            }else{
                                // Same retry handling as in the no-balance password branch: show
                                // the dialog again, focus the input, then request the keyboard
                                // after 500 ms.
                                dialog.show();
                                input.setFocusable(true);
                                input.setFocusableInTouchMode(true);
                                input.requestFocus();
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.showSoftInput(input, 0);
                                    }
                                }, 500);
                                ToastUtils.showShortToast(makeResult.getMsg());
                            }
                            return null;
                        }
                    },MakeConfirmOrderResult.class);
                }
            });
        }
    }

    /**
     * The order already exists on the server at this point. Result 0 pays with Alipay, result 1
     * with WeChat, and any other result, such as cancelling, leaves the order unpaid and opens the
     * order list.
     */
    private void choosePayment(final String orderId){
        DialogHelper.showPayDialog(this,"付款方式","取消","",false,new ResultCallback(){
            @Override
            public void onResult(Object object) {
                if((int)object==0){
                    payWithAlipay(orderId);
                }else if((int)object == 1){
                    payWithWeChat(orderId);
                }else{
                    startActivity(new Intent(ConfirmOrderActivity.this, AllOrderActivity.class));
                    MainActivity.getInstance().selectTab(3);
                    finish();
                }
            }
        });
    }

    /**
     * Asks the server for signed Alipay parameters for this order. A code other than 1 only shows
     * the server message and stays on this screen.
     */
    private void payWithAlipay(String orderId){
        MallApi.getAlipayOrder(this, orderId, new Converter() {
            @Override
            public <T> T transform(T result) {
                JointAlipayInfo info = (JointAlipayInfo) result;
                if(info.getCode()==1){
                    startAlipayPayment(info.getData().getOut_trade_no(),info.getData().getPartner(),info.getData().getSeller_id(),info.getData().getSubject(),info.getData().getBody(),info.getData().getTotal_fee(),info.getData().getNotify_url(),info.getData().getIt_b_pay(),info.getData().getSign(),info.getData().getSign_type());
                }else{
                    ToastUtils.showShortToast(info.getMsg());
                }
                return null;
            }
        },JointAlipayInfo.class);
    }

    /**
     * Hands the server-signed fields to AlipayPay in the order that pay expects. The callback
     * opens the order list and closes this screen whatever the result string says.
     */
    private void startAlipayPayment(String out_trade_no, String partner, String seller_id, String subject,
                                    String body, String total_fee, String notify_url, String it_b_pay,
                                    String sign,String sign_type){
        AlipayPay alipay = new AlipayPay(this, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                String s = (String)object;
                startActivity(new Intent(ConfirmOrderActivity.this,AllOrderActivity.class));
                MainActivity.getInstance().selectTab(3);
                finish();
            }
        });
        alipay.pay(out_trade_no,partner,seller_id,subject,body,total_fee,notify_url,it_b_pay,sign,sign_type);
    }

    /**
     * If isWeixinAvailable returns false, this method does nothing else and the user stays on
     * checkout.
     */
    private void payWithWeChat(String orderId){
        final IWXAPI wxapi= WXAPIFactory.createWXAPI(this,null);
        if(AppUtils.isWeixinAvailable(this,wxapi)){
            MallApi.getWechatOrder(ConfirmOrderActivity.this, orderId, new Converter() {
                @Override
                public <T> T transform(T result) {
                    JointWeiXinInfo info = (JointWeiXinInfo) result;
                    if(info.getCode()==1){
                        PayReq req = new PayReq();
                        req.appId = info.getData().getAppid();
                        req.partnerId = info.getData().getPartnerid();
                        req.prepayId = info.getData().getPrepayid();
                        req.packageValue = info.getData().getPackageValue();
                        req.nonceStr = info.getData().getNoncestr();
                        req.timeStamp = info.getData().getTimestamp();
                        req.sign = info.getData().getSign();
                        // The app is registered with the appid returned by the server just before
                        // sendReq, because createWXAPI was called with a null appid.
                        wxapi.registerApp(info.getData().getAppid());
                        wxapi.sendReq(req);
                        // Registering this screen lets WXPayEntryActivity call onSuccess or
                        // onFailure once WeChat returns.
                        WXPayEntryActivity.setCallback(ConfirmOrderActivity.this);
                    }else{
                        ToastUtils.showShortToast(info.getMsg());
                    }
                    return null;
                }
            },JointWeiXinInfo.class);
        }
    }






    /**
     * Rebuilds every derived value from orderTypes, confirmInfo, balance and selectedCoupon. Each
     * group's isPs is forced to what the store and the integral allow. The method then sums
     * goodsTotal, builds cartIdsParam and the send labels, and finally recomputes the amount still
     * owed. It must run after confirmInfo and orderTypes are set.
     */
    void refreshPrice(){
        // Marks that prices have been built, so reloadDefaultAddress does not rebuild them again.
        addressLoaded = true;
        // Starts false and is set only by groups that end up as delivery in the loop below.
        hasDelivery=false;
        if(orderTypes.size()>1){
            multiOrderText.setVisibility(View.VISIBLE);
        }else{
            multiOrderText.setVisibility(View.GONE);
        }
        // When the store does not deliver, this notice uses the one-shot flag, which also
        // suppresses the later integral notice.
        if(!confirmInfo.getIsSupportSend().equals("1")&&showSendNotice){
            showSendNotice = false;
            DialogHelper.showMessageDialog(ConfirmOrderActivity.this,"提示","本区域超市暂时不支持配送，默认选中自提订单","确定","",false,true,null);
        }
        Log.e("1111ff111","111111111");

        // Both totals are rebuilt from zero on every call, so repeated calls do not double-count.
        goodsTotal = 0;
        integralUsed = 0;
        // Holds up to two different presale labels. The first is slot 0, and slot 1 is filled only
        // by a later group whose label differs.
        String[] typeText  = new String[]{"",""};
        String sendType = "";

        // Each order group adds "cartIds&isPs&sendTime", groups are joined by '@'
        cartIdsParam = "";
        for(OrderTypeInfo orderType:orderTypes){
            Log.e("ps==",""+orderType.getIsPs());
            Log.e("getOrderType==",""+orderType.getOrderType());
            String sendTime = "";
            // Presale groups keep delivery only if they asked for it and the store supports
            // sending. They cost no integral and never touch needPassword.
            if(orderType.getOrderType().equals("1")) {
                if(orderType.getIsPs().equals("1")){
                    if(confirmInfo.getIsSupportSend().equals("1")){
                        orderType.setIsPs("1");
                    }else{
                        orderType.setIsPs("0");
                    }
                }else{
                    orderType.setIsPs("0");
                }

                // With no chosen time, the first date is concatenated with the first slot listed
                // for that date, with no separator. Both lists must be non-empty.
                if(orderType.getSendTime().equals("")){
                    sendTime = orderType.getSendTimeInfo().getDate().get(0)+(orderType.getSendTimeInfo().getTime().get(orderType.getSendTimeInfo().getDate().get(0)).get(0));
                }else{
                    sendTime = orderType.getSendTime();
                }
                if(typeText[0].equals("")) {
                    if (orderType.getIsPs().equals("1")) {
                        typeText[0] = "预售配送";
                    } else {
                        typeText[0] = "预售自提";
                    }
                }
                // The same group that filled slot 0 also fills slot 1 here, and the equality check
                // then clears it. Example: groups presale-pickup, then presale-delivery give slot
                // 0 pickup and slot 1 delivery.
                if(typeText[1].equals("")&&!typeText[0].equals("")){
                    if(orderType.getIsPs().equals("1")){
                        typeText[1] = "预售配送";
                    }else{
                        typeText[1] = "预售自提";
                    }
                    if(typeText[1].equals(typeText[0])){
                        typeText[1] = "";
                    }
                }
            }else{
                    // Non-presale delivery needs store support and enough integral. Each group's
                    // sendIntegral is compared with the integral left after earlier groups.
                    // integralUsed adds up the cost of every group that keeps delivery; for
                    // example, groups costing 30 and 50 give 80. Integer.parseInt throws on a
                    // non-numeric integral or cost.
                    if(orderType.getIsPs().equals("1")){
                        if(confirmInfo.getIsSupportSend().equals("1")) {
                            if (Integer.parseInt(confirmInfo.getIntegral()) - integralUsed < Integer.parseInt(orderType.getSendIntegral())) {
                                orderType.setIsPs("0");
                                if (showSendNotice) {
                                    DialogHelper.showMessageDialog(ConfirmOrderActivity.this, "提示", "您的积分不足，默认选中自提订单", "确定", "", false, true, null);
                                    showSendNotice = false;
                                    sendType = "超市自提";
                                } else {
                                    sendType = "超市自提";
                                }

                            } else {
                                orderType.setIsPs("1");
                                integralUsed += Integer.parseInt(orderType.getSendIntegral());
                                sendType = "超市配送";
                            }
                        }else{
                            orderType.setIsPs("0");
                            sendType = "超市自提";
                        }
                    }else{
                        orderType.setIsPs("0");
                        sendType = "超市自提";
                    }

                // Each non-presale group overwrites the flag, so with several groups only the last
                // one decides.
                if(orderType.getIsPs().equals("1")){
                    needPassword = true;
                }else{
                    needPassword = false;
                }
            }
            String orderGoodsId = "";
            for(GoodsInfo info:orderType.getGoodsList()){
                // Example: two items at 9.9 add 2 × 9.9 = 19.8 to goodsTotal. Both strings must
                // parse as floats.
                goodsTotal = goodsTotal+Float.parseFloat(info.getGoodsCount())*Float.parseFloat(info.getGoodsPrice());
                orderGoodsId+=info.getCartId()+",";
            }

            // Drops the trailing comma, so "12,15," becomes "12,15". An empty goods list leaves
            // "".
            if(orderGoodsId.contains(",")){
               orderGoodsId = orderGoodsId.substring(0,orderGoodsId.lastIndexOf(","));
            }
            if(orderType.getIsPs().equals("1")){
                hasDelivery=true;
            }
            // Example: ids "12,15" with delivery and an empty sendTime append "12,15&1&@".
            // Non-presale groups always send an empty time here.
            cartIdsParam = cartIdsParam+orderGoodsId+"&"+orderType.getIsPs()+"&"+sendTime+"@";
        }

        goodsPriceText.setText("\u00A5"+priceFormat.format(goodsTotal));
        // sendType comes from the last non-presale group. It is joined with at most the first
        // presale label, and both presale labels are shown only when no non-presale group exists.
        if(sendType.equals("")){
            if(!typeText[0].equals("")) {
                if(!typeText[1].equals("")) {
                    sendTypeText.setText(typeText[0] + "+" + typeText[1]);
                }else{
                    sendTypeText.setText(typeText[0]);
                }
            }
        }else {
            if(!typeText[0].equals("")) {
                sendTypeText.setText(sendType + "+" + typeText[0]);
            }else{
                sendTypeText.setText(sendType);
            }
        }
        // Uses confirmInfo's group count rather than orderTypes. Only the first character gets the
        // red style, so with ten or more groups only the first digit is red.
        String typeMulti = confirmInfo.getOrderTypeList().size()+"组订单";
        SpannableString ss = new SpannableString(typeMulti);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style_red), 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.style_black), 1,typeMulti.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendTimeText.setText(ss);
        // Removes the final '@', so "12,15&1&@20&0&" becomes "12,15&1&@20&0&" without a trailing
        // separator.
        if(!cartIdsParam.equals("")){
            cartIdsParam = cartIdsParam.substring(0,cartIdsParam.lastIndexOf("@"));
        }
        Log.e("ids==",cartIdsParam);
        // Same branches as the checkbox listener. Here the coupon-less checked case also stores
        // remainingPay; for example, total 80 and balance 30 give 50.
        if(balanceCheckBox.isChecked()){
            if(balance>goodsTotal){
                stillPayText.setText("\u00A5"+"0.00");
                remainingPay = 0;
            }else{
                if(selectedCoupon!=null){
                    if(balance + Float.parseFloat(selectedCoupon.getPrice()) >= goodsTotal) {
                        stillPayText.setText("\u00A5" + "0.00");
                        remainingPay = 0;
                    }else {
                        stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal - balance - Float.parseFloat(selectedCoupon.getPrice())));
                        remainingPay = goodsTotal - balance - Float.parseFloat(selectedCoupon.getPrice());
                    }
                }else {
                    stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal - balance));
                    remainingPay = goodsTotal - balance ;
                }
            }
        }else{
            if(selectedCoupon!=null){
                if(Float.parseFloat(selectedCoupon.getPrice())>=goodsTotal){
                    stillPayText.setText("\u00A5" +  "0.00");
                }else{
                    stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal - Float.parseFloat(selectedCoupon.getPrice())));
                }
            }else{
                stillPayText.setText("\u00A5" + priceFormat.format(goodsTotal));
            }
        }
        // Shows the integral that the delivery groups above will spend.
        integralOutText.setText(integralUsed+"积分");
    }

    /**
     * Request codes: 10000 send choice, 20000 coupon, 30000 password, 40000 address. A 40000
     * result without data still triggers a reload, because the address may have been created in
     * the editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("data==","===="+data);
        // This check runs before the null-data guard, so it catches the address screens closing
        // with no result.
        if(requestCode==40000&&data==null){
            reloadDefaultAddress();
        }
        if (data != null) {
            if (requestCode == 10000) {
                try {
                    // The unchecked cast and refreshPrice are wrapped so that a malformed result
                    // is only logged.
                    orderTypes = (List<OrderTypeInfo>) data.getSerializableExtra("order_list_result_info");
                    refreshPrice();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("result=", e.toString());
                }
            } else if (requestCode == 20000) {
                // A null coupon leaves the previous selection and text unchanged. Integer.parseInt
                // below requires a whole-number price; for example "10" shows "-¥10.00".
                selectedCoupon = (CouponInfo) data.getSerializableExtra("use_coupon_price_result");
                if (selectedCoupon != null) {
                    couponsCountText.setVisibility(View.GONE);
                    couponsPriceText.setText("-\u00A5"+priceFormat.format(Integer.parseInt(selectedCoupon.getPrice())));
                    couponsOutText.setText("-\u00A5"+priceFormat.format(Integer.parseInt(selectedCoupon.getPrice())));
                    // couponId is what the server receives, and selectedCoupon is what the local
                    // price math uses.
                    couponId = selectedCoupon.getId();
                    refreshPrice();
                }

            } else if (requestCode == 30000) {
                hasOrderPassword = "1";
            } else if (requestCode == 40000) {
                // The chosen address arrives as a Parcelable. With none, the whole order is
                // reloaded, which re-runs the missing-address prompt.
                addressInfo = data.getParcelableExtra("use_coupon_ids_result");
                Log.e("====",""+addressInfo);
                if(addressInfo!=null) {
                    applyAddress(addressInfo);
                    refreshPrice();
                }else{
                    loadOrderInfo();
                }
            }
        }
    }

    /**
     * Fetches the order again only to find the default address. Prices are rebuilt only if
     * refreshPrice has never run, since the earlier build already covers the current groups.
     */
    private void reloadDefaultAddress(){
        MallApi.submitDirectTrade(ConfirmOrderActivity.this, shopCartGoodsInfo, new Converter() {
            @Override
            public <T> T transform(T result) {
                ConfirmOrderInfo info = (ConfirmOrderInfo) result;
                // Same missing-address prompt as in loadOrderInfo; declining closes the screen.
                if(info.getDefaultAddressInfo()==null||info.getDefaultAddressInfo().getId().equals("")){
                    DialogHelper.showMessageDialog(ConfirmOrderActivity.this, "提示", "未设置收货地址", "去设置", "取消", false, true, new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            if ((int) object == 1) {
                                Intent it = new Intent(ConfirmOrderActivity.this, AddressEdit.class);
                                openedAddressEdit = true;
                                startActivityForResult(it, 40000);
                            } else {
                                finish();
                            }
                        }
                    });
                }else{
                    addressInfo = info.getDefaultAddressInfo();
                    applyAddress(addressInfo);
                    if(!addressLoaded) {
                        refreshPrice();
                    }
                }
                return null;
            }
        },ConfirmOrderInfo.class);

    }

    /**
     * Called by WXPayEntryActivity. Success and failure both lead to the order list, where the
     * order's payment state can be seen.
     */
    @Override
    public void onSuccess() {
        startActivity(new Intent(this,AllOrderActivity.class));
        MainActivity.getInstance().selectTab(3);
        finish();
    }

    @Override
    public void onFailure() {
        startActivity(new Intent(this,AllOrderActivity.class));
        MainActivity.getInstance().selectTab(3);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared LocationHelper that applyAddress used for the delivery-area check.
        LocationHelper.getInstance().release();
    }
}
