/*
 * Shows the details of one order, fetched by the id passed in the Intent, and offers the actions
 * that suit the order's current state. onCreate reads the extras and calls initViews, which binds
 * the views, sets the listeners that do not depend on state, and starts loadOrderDetail. The
 * server reply is stored in orderDetail and drawn by showOrderDetail, which ends in
 * setupOrderActions and showOrderState. Those pick panels, button labels and progress dots from
 * the numeric order type, and the button listeners then branch on the labels that were set.
 * Payment goes through Alipay or WeChat Pay, and every action that changes the order reloads it so
 * the whole screen is rebuilt from the new reply.
 */
package com.calmetra.ui.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.calmetra.model.AllOrderDetailInfo;
import com.calmetra.model.EvaluateInfo;
import com.calmetra.model.GoodsInfo;
import com.calmetra.model.JointAlipayInfo;
import com.calmetra.model.JointWeiXinInfo;
import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.DialogInputCallback;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.pay.AlipayPay;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.home.OrderEvaluateActivity;
import com.calmetra.ui.viewholder.ConfirmOrderGoodsListViewHolder;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 全部订单详情界面
 */

public class AllOrderDetailActivity extends BaseActivity implements WXPayEntryActivity.PayCallback {
    /**
     * Checked at the top of nearly every method through PatchProxy.isSupport. When that call
     * reports a redirect for the method's id, accessDispatch receives the same arguments, and the
     * method returns that result or returns at once without running its own body. The field is
     * static, so one value covers every instance of this activity, and the anonymous classes below
     * read the same field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order id from the all_order_item_id extra. Every MallApi call, both payment requests and the
     * evaluation screen receive it, so the screen never switches to another order.
     */
    private String orderId;
    private FrameLayout backLayout;
    private TextView deleteText, receiveTimeText;
    private LinearLayout stateLayout, payLayout;
    private LinearLayout depressionLayout, laughLayout;//心累了像脸以及开心的像脸图
    private ImageView dot1, dot2, dot3;//订单进行状态的点
    private TextView tip1Text, tip2Text, tip3Text;//状态点下的文字提示
    private TextView state1Text, state2Text, state3Text;//状态名称
    private View dashedLine1, dashedLine2, dashedLine3;//虚线
    private View solidLine1, solidLine2, solidLine3;//实线

    private RelativeLayout selectAddressLayout;//地址信息
    private TextView addressNameText, addressPhoneText, addressFullText;//地址信息
    private TextView obligationText;//应付金额
    private ImageView addressArrow;//下一步箭头

    private EasyRecyclerView goodsListView;//商品列表
    private RecyclerArrayAdapter goodsAdapter;//商品列表适配器
    private LinearLayout evaluateLayout;
    private TextView goodsPriceText, couponText, integralText, reallyPayText;
    private ImageView integralIcon;
    private Button orderButton, serverButton, payButton, orangeButton;
    private RelativeLayout reallyPayLayout;

    private View evaluateLine;//评价的分割线
    private LinearLayout evaluateTagLayout;//评价标签
    private TextView evaluateContentText;//评价内容
    private LinearLayout evaluateImageLayout;//评论的图片

    /**
     * Whole seconds left to pay. setupOrderActions sets it from the server's remaining time, or to
     * 15 × 60 = 900 when that value is empty, and multiplies it by 1000 to get the timer's length.
     */
    private int countdownSeconds;
    private TextView countdownText;//倒计时
    private RelativeLayout buttonLayout;
    /**
     * Read only in the unpaid branch of setupOrderActions. The automatic dialog is also skipped
     * when the server reports a remaining time of exactly "0".
     */
    private String payMethod;//不为空时进入界面直接弹出付款方式


    private LinearLayout stillPayLayout;
    /**
     * Five star views bound in initViews. showOrderDetail lights the first N of them, where N is
     * the parsed evaluation level.
     */
    private ImageView[] starImages = new ImageView[5];

    /**
     * Latest reply from loadOrderDetail. It is replaced on every load, even when the reply's code
     * is not 1. It stays null until the first reply arrives, which is why the address row starts
     * disabled and the state-dependent listeners are only set after a reply has been drawn.
     */
    private AllOrderDetailInfo orderDetail;
    /**
     * Starts true, and the first onFinish sets it to false whichever branch runs. So the first
     * expiry in the activity's life reloads the order, and any later expiry marks it closed
     * locally without asking the server.
     */
    private boolean refreshOnFinish = true;//计时结束后是否刷新数据
    /**
     * Kept so that a later unpaid load and onDestroy can cancel the running timer instead of
     * leaving two timers writing to the same text views.
     */
    private CountDownTimer payCountdown;//待付款倒计时

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1008, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1008, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate must run before setContentView, and setContentView must run before
        // initViews, because initViews looks up every view in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_order_item_layout);
        // Both extras are read before initViews, because initViews ends with the first load, and
        // setupOrderActions reads payMethod once that reply is drawn.
        orderId = getIntent().getStringExtra("all_order_item_id");
        payMethod = getIntent().getStringExtra("all_order_pay");
        Log.e("allOrder==", orderId);
        initViews();
    }

    /**
     * Binds every view field, disables and hides what must wait for data, and attaches the
     * listeners for back, the still-pay row and the address row. It then requests the order. The
     * listeners on the four buttons and the cancel text are attached later, in setupOrderActions,
     * because their meaning depends on the order's state.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1009, new Class[0], Void.TYPE);
            return;
        }
        evaluateLine = findViewById(R.id.all_order_item_evaluate_line);
        selectAddressLayout = (RelativeLayout) findViewById(R.id.confirm_order_secletaddress_rl);
        // Taps on the row wait for an order that has loaded (showOrderDetail enables it for pickup).
        selectAddressLayout.setEnabled(false);
        addressArrow = (ImageView) findViewById(R.id.confirm_order_address_arrow);
        stillPayLayout = (LinearLayout) findViewById(R.id.all_order_still_pay_layout);
        // The five stars are stored in order, so index i is the (i + 1)th star; the loop in
        // showOrderDetail depends on this order.
        starImages[0] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star0);
        starImages[1] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star1);
        starImages[2] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star2);
        starImages[3] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star3);
        starImages[4] = (ImageView) findViewById(R.id.order_evaluate_layout_evaluate_star4);
        dashedLine1 = findViewById(R.id.all_order_item_layout_xuxian1);
        dashedLine2 = findViewById(R.id.all_order_item_layout_xuxian2);
        dashedLine3 = findViewById(R.id.all_order_item_layout_xuxian3);
        solidLine1 = findViewById(R.id.all_order_item_layout_shixian1);
        solidLine2 = findViewById(R.id.all_order_item_layout_shixian2);
        solidLine3 = findViewById(R.id.all_order_item_layout_shixian3);
        depressionLayout = (LinearLayout) findViewById(R.id.all_order_item_receive_depression_layout);
        laughLayout = (LinearLayout) findViewById(R.id.all_order_item_receive_laugh_layout);
        // Both face panels start hidden. showOrderState shows one of them only for order types 3
        // to 7.
        depressionLayout.setVisibility(View.GONE);
        laughLayout.setVisibility(View.GONE);
        stateLayout = (LinearLayout) findViewById(R.id.all_order_state_layout);

        receiveTimeText = (TextView) findViewById(R.id.all_order_item_receive_time);
        tip1Text = (TextView) findViewById(R.id.all_order_item_tip1);
        tip2Text = (TextView) findViewById(R.id.all_order_item_tip2);
        tip3Text = (TextView) findViewById(R.id.all_order_item_tip3);
        obligationText = (TextView) findViewById(R.id.all_order_obligation);
        reallyPayLayout = (RelativeLayout) findViewById(R.id.all_order_item_really_pay_layout);
        backLayout = (FrameLayout) findViewById(R.id.all_order_layout_back);
        deleteText = (TextView) findViewById(R.id.all_order_layout_del_tv);
        dot1 = (ImageView) findViewById(R.id.all_order_item_dian1);
        dot2 = (ImageView) findViewById(R.id.all_order_item_dian2);
        dot3 = (ImageView) findViewById(R.id.all_order_item_dian3);
        state1Text = (TextView) findViewById(R.id.all_order_item_state1);
        state2Text = (TextView) findViewById(R.id.all_order_item_state2);
        state3Text = (TextView) findViewById(R.id.all_order_item_state3);
        addressNameText = (TextView) findViewById(R.id.all_order_item_address_name);
        addressPhoneText = (TextView) findViewById(R.id.all_order_item_address_phone);
        addressFullText = (TextView) findViewById(R.id.all_order_item_address_full);
        goodsListView = (EasyRecyclerView) findViewById(R.id.all_order_goods_list_recyclerview);
        // A vertical LinearLayoutManager must be set before the adapter is attached in
        // showOrderDetail, or the list has no layout to draw its rows.
        goodsListView.setLayoutManager(new LinearLayoutManager(this));//垂直列表
        evaluateLayout = (LinearLayout) findViewById(R.id.all_order_evaluate_ll);
        evaluateTagLayout = (LinearLayout) findViewById(R.id.all_order_item_evaluate_tv_content);
        evaluateContentText = (TextView) findViewById(R.id.all_order_item_evaluate_tv_txt);
        evaluateImageLayout = (LinearLayout) findViewById(R.id.all_order_item_evaluate_iv_content);

        goodsPriceText = (TextView) findViewById(R.id.all_order_item_googs_price);
        couponText = (TextView) findViewById(R.id.all_order_item_couponsout);
        integralText = (TextView) findViewById(R.id.all_order_item_integral_out);
        integralIcon = (ImageView) findViewById(R.id.all_order_item_integral_out_iv);
        reallyPayText = (TextView) findViewById(R.id.all_order_item_really_pay);

        orderButton = (Button) findViewById(R.id.order_new_list_adapter_btn_order);
        serverButton = (Button) findViewById(R.id.order_new_list_adapter_btn_server);
        payButton = (Button) findViewById(R.id.order_new_list_adapter_btn_pay);
        orangeButton = (Button) findViewById(R.id.order_new_list_adapter_orangebtn);

        buttonLayout = (RelativeLayout) findViewById(R.id.all_order_btn_layout);
        payLayout = (LinearLayout) findViewById(R.id.all_order_pay_Layout);
        countdownText = (TextView) findViewById(R.id.all_order_countdown);
        // Opens the payment chooser. A result of 0 requests an Alipay trade, a result of 1
        // requests a WeChat Pay order, and any other value does nothing. setupOrderActions enables
        // this row only for unpaid orders, so in other states a tap does not reach the listener.
        stillPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 977, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 977, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                DialogHelper.showPayDialog(AllOrderDetailActivity.this, "付款方式", "取消", "", false,
                        new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 976, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 976, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                // The callback hands back an Object that is unboxed as an int. The
                                // same 0 and 1 mapping recurs in each payment chooser in this
                                // activity.
                                if ((int) result == 0) {
                                    requestAlipayPay(orderId);
                                } else if ((int) result == 1) {
                                    requestWxPay(orderId);
                                }
                            }
                        });
            }
        });


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 992, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 992, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Closes the screen without calling setResult here; only a confirmed receipt sets
                // RESULT_OK for the screen that started this one.
                finish();
            }
        });


        // The row is enabled only for a pickup order, so only those taps get here. Both shop
        // coordinates must be non-empty strings. They are parsed as doubles and sent as a
        // LatLonPoint in the order_detail_address extra to AddressMapActivity. For example, "31.2"
        // and "121.5" give LatLonPoint(31.2, 121.5), and an empty latitude means nothing happens.
        selectAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 993, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 993, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                //自提单查看商家位置
                if (!orderDetail.getShopLat().equals("") && !orderDetail.getShopLon().equals("")) {
                    // Latitude is the first argument and longitude the second; swapping the
                    // getters would place the pin elsewhere.
                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(orderDetail.getShopLat()), Double.parseDouble(orderDetail.getShopLon()));
                    startActivity(new Intent(AllOrderDetailActivity.this, AddressMapActivity.class).putExtra("order_detail_address", latLonPoint));
                }
            }
        });

        // First request for the order; nothing order-specific is drawn until its reply reaches
        // transform.
        loadOrderDetail();
    }


    /**
     * Fetches the order for orderId. MallApi parses the reply as AllOrderDetailInfo and passes it
     * to transform. It is called again after a cancel, a confirmed receipt, a refund, an
     * evaluation that returns RESULT_OK, a WeChat payment success and the first countdown expiry.
     * Each call redraws the screen from the new reply.
     */
    private void loadOrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], Void.TYPE);
            return;
        }
        MallApi.getOrderDetail(this, orderId, new Converter() {
            @Override
            public <T> T transform(T data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 994, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 994, new Class[]{Object.class}, Object.class);
                }
                // The reply is stored before its code is checked, so a failed reply still replaces
                // the previous orderDetail that the open listeners read.
                orderDetail = (AllOrderDetailInfo) data;
                if (orderDetail.getCode() == 1) {
                    // Any exception while drawing is caught and logged here. This includes a
                    // non-numeric order type or evaluation level reaching Integer.parseInt. The
                    // screen then keeps whatever was set before the throw, and the activity does
                    // not close.
                    try {
                        showOrderDetail();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        Log.e("ee.to=", exc.toString());
                    }
                } else {
                    // Codes other than 1 only show the server's message; the views keep their
                    // previous content.
                    ToastUtils.showShortToast(orderDetail.getMsg());
                }
                return null;
            }

        }, AllOrderDetailInfo.class);
    }

    /**
     * Draws the loaded orderDetail: the address block, amount due, goods list, evaluation and
     * price lines, and then hands over to setupOrderActions for the state-dependent parts. It
     * expects orderDetail to be non-null with a non-null ps value, since ps is compared with
     * equals before anything else.
     */
    private void showOrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], Void.TYPE);
            return;
        }
        //显示配送地址或自提商家地址
        if (orderDetail.getPs().equals("0")) {
            //自提
            addressArrow.setVisibility(View.VISIBLE);//自提可以点详情
            // A ps value of "0" marks a pickup order: the arrow shows and the row becomes tappable
            // to open the shop map. Any other value is treated as delivery, disables the row and
            // hides the arrow.
            selectAddressLayout.setEnabled(true);
        } else {
            //配送
            selectAddressLayout.setEnabled(false);
            addressArrow.setVisibility(View.GONE);
        }

        // Amount due, prefixed with ¥ and shown as the server sent it, with no rounding or
        // formatting applied.
        obligationText.setText("¥" + orderDetail.getObligation());

        // Pickup orders show the shop's name, phone and description. Delivery orders show the
        // recipient's name, phone and address text.
        if (orderDetail.getPs().equals("0")) {
            //自提
            addressNameText.setText(orderDetail.getShopName());
            addressPhoneText.setText(orderDetail.getShopPhone());
            addressFullText.setText(orderDetail.getShopDescribe());
        } else {
            //配送订单
            addressNameText.setText(orderDetail.getAddressName());
            addressPhoneText.setText(orderDetail.getAddressPhone());
            addressFullText.setText(orderDetail.getAddressDescribe());
        }


        //商品列表
        goodsListView.setAdapter(goodsAdapter = new RecyclerArrayAdapter<GoodsInfo>(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 995, new Class[]{ViewGroup.class, int.class}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 995, new Class[]{ViewGroup.class, int.class}, BaseViewHolder.class);
                }
                // A new adapter is built on every draw, so the list holds only the goods from this
                // reply. Every row uses ConfirmOrderGoodsListViewHolder with true as its second
                // argument, whatever the view type.
                return new ConfirmOrderGoodsListViewHolder(parent, true);
            }
        });

        // Divider colour #c8c8c8, height 1, and zero left and right padding.
        // setDrawLastItem(false) leaves no line under the last row.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#c8c8c8"), 1, 0, 0);
        itemDecoration.setDrawLastItem(false);
        goodsListView.addItemDecoration(itemDecoration);

        // A null goods list leaves the new adapter empty instead of throwing inside addAll.
        if (orderDetail.getGoodsInfo() != null) {
            goodsAdapter.addAll(orderDetail.getGoodsInfo());
        }

        // 评价
        EvaluateInfo evaluateInfo = orderDetail.getEvaluateInfo();
        // The evaluation block shows only when an EvaluateInfo exists and its level is not the
        // empty string; an empty level hides the whole block.
        if (evaluateInfo == null || evaluateInfo.getEvaluateLevel().equals("")) {
            evaluateLayout.setVisibility(View.GONE);
        } else {
            evaluateLayout.setVisibility(View.VISIBLE);
            //评分
            for (int i = 0; i < starImages.length; i++) {
                // Star i is lit when i is below the parsed level. So "3" lights stars 0, 1 and 2
                // and leaves 3 and 4 dark, "0" leaves all five dark, and any level of 5 or more
                // lights all of them. The level is parsed again on each pass, and a non-numeric
                // value throws to the catch in loadOrderDetail.
                if (i < Integer.parseInt(evaluateInfo.getEvaluateLevel())) {
                    starImages[i].setImageResource(R.drawable.star1);
                } else {
                    starImages[i].setImageResource(R.drawable.star0);
                }
            }
            //评价标签
            if (evaluateInfo.getEvaluateStr() == null || evaluateInfo.getEvaluateStr().size() <= 0) {
                // With no tags, both the tag row and the separating line are hidden, so the
                // evaluation shows no empty gap.
                evaluateTagLayout.setVisibility(View.GONE);
                evaluateLine.setVisibility(View.GONE);
            } else {
                // Each tag becomes a TextView with white text, 10 dp of horizontal padding and 5
                // dp of vertical padding, on the rect_gray_red background, added in list order.
                for (int i = 0; i < evaluateInfo.getEvaluateStr().size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setPadding(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(5.0F), AppUtils.dpToPx(10.0F), AppUtils.dpToPx(5.0F));
                    textView.setText(evaluateInfo.getEvaluateStr().get(i));
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    textView.setBackgroundResource(R.drawable.rect_gray_red);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);
                    // Only tags after the first get the 10 dp left margin. Three tags therefore
                    // get margins of 0, 10 dp and 10 dp, and the first sits flush with the row's
                    // start.
                    if (i != 0) {
                        evaluateTagLayout.addView(textView, param);
                    } else {
                        evaluateTagLayout.addView(textView);
                    }


                }
                evaluateLine.setVisibility(View.VISIBLE);
            }
            //评价内容
            if (evaluateInfo.getEvaluateContent().equals("")) {
                // An empty evaluation text hides the view, so it takes no space.
                evaluateContentText.setVisibility(View.GONE);
            } else {
                evaluateContentText.setVisibility(View.VISIBLE);
                evaluateContentText.setText(evaluateInfo.getEvaluateContent());
            }
            //评价图片
            if (!(evaluateInfo.getEvaluateImages() == null || evaluateInfo.getEvaluateImages().size() <= 0)) {
                for (int i = 0; i < evaluateInfo.getEvaluateImages().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.loadLoadingImageAlt(this, evaluateInfo.getEvaluateImages().get(i), imageView);
                    // Four square images fit across: screen width minus 50 dp, divided by 4 with
                    // integer division. If getScreenWidth returns 1080 and dpToPx(50) returns 150,
                    // each image is (1080 − 150) / 4 = 232 px on each side, and the remaining 2 px
                    // are dropped.
                    int imageWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0F)) / 4; //每个Imageview宽度
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    params.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);// 左、上、右、下边距
                    LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);//不需要设置那个距离
                    // The first image uses the margin-free params and every later one gets a 10 dp
                    // left margin, matching the tag row's spacing.
                    if (i != 0) {
                        evaluateImageLayout.addView(imageView, params);
                    } else {
                        evaluateImageLayout.addView(imageView, noParams);
                    }
                }
            }
        }

        // Price lines: the goods total with ¥, the coupon as a negative with -¥, the points with a
        // 积分 suffix and the paid amount with ¥. Each value is concatenated exactly as the server
        // sent it.
        goodsPriceText.setText("¥" + orderDetail.getTotalPrice());
        couponText.setText("-¥" + orderDetail.getCouponPrice());
        integralText.setText(orderDetail.getFreightIntegral() + "积分");
        reallyPayText.setText("¥" + orderDetail.getPayPrice());

        // Called last, because it reads the same orderDetail and changes the colours of the price
        // texts set just above.
        setupOrderActions();
    }

    /**
     * Switches on the parsed order type to choose the visible panels, the price colours and the
     * four button labels, then draws the progress strip and attaches the click listeners.
     * Listeners are attached on every call, and each replaces the previous one because a view
     * holds a single OnClickListener. A type outside 0 to 7 changes no panels or buttons, but the
     * listeners are still attached.
     */
    private void setupOrderActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE);
            return;
        }
        // Disabled first, so that only the unpaid branch turns the still-pay row back on and every
        // other state leaves it inert.
        stillPayLayout.setEnabled(false);
        // A non-numeric order type throws NumberFormatException here, which the try in
        // loadOrderDetail catches, so nothing below runs for that reply.
        switch (Integer.parseInt(orderDetail.getOrderType())) {
            // Unpaid: shows the pay panel and the cancel text, and hides the button bar and the
            // paid-amount row. The countdown below then drives the pay row's text and the first
            // tip.
            case 0:
                //待付款
                stillPayLayout.setEnabled(true);
                buttonLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.VISIBLE);
                reallyPayLayout.setVisibility(View.GONE);

                // An empty remaining time falls back to 15 × 60 = 900 seconds. Otherwise the
                // server value is parsed as whole seconds, so "600" gives 600. A non-numeric value
                // throws to loadOrderDetail's catch before the timer starts.
                if (orderDetail.getRemainTime().equals("")) {
                    countdownSeconds = 15 * 60;
                } else {
                    countdownSeconds = Integer.parseInt(orderDetail.getRemainTime());
                }
                // The chooser opens by itself only when a payMethod extra was given, is non-empty,
                // and the remaining time is not "0". Its 0 and 1 results lead to the same two
                // requests as the still-pay row.
                if (payMethod != null && !payMethod.equals("") && !orderDetail.getRemainTime().equals("0")) {
                    DialogHelper.showPayDialog(this, "付款方式", "取消", "", false,
                            new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 996, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 996, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if ((int) result == 0) {
                                        requestAlipayPay(orderId);
                                    } else if ((int) result == 1) {
                                        requestWxPay(orderId);
                                    }
                                }
                            });

                }

                // Duration is seconds times 1000, e.g. 600 seconds gives a 600,000 ms countdown
                // ticking once per second. Each load that finds the order unpaid starts a new
                // timer in place of the last one.
                if (payCountdown != null) {
                    payCountdown.cancel();
                }
                // Zero seconds gives a zero-length timer, which finishes almost at once and goes
                // straight to onFinish.
                payCountdown = new CountDownTimer(countdownSeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 997, new Class[]{long.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 997, new Class[]{long.class}, Void.TYPE);
                            return;
                        }
                        // formatDuration receives the raw milliseconds left, and the tip shows
                        // whole minutes truncated down. For example, 599,000 ms gives 599 / 60 = 9
                        // minutes, and anything under 60,000 ms shows 0.
                        countdownText.setText("去付款（" + AppUtils.formatDuration(millisUntilFinished) + "）");

                        int minute = (int) ((millisUntilFinished / 1000) / 60);
                        tip1Text.setText("订单待付款" + minute + "分钟后关闭");

                    }

                    @Override
                    public void onFinish() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 998, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 998, new Class[0], Void.TYPE);
                            return;
                        }
                        // The first expiry reloads and lets the server decide the new state. After
                        // that refreshOnFinish is false. For example, if the reload reports a
                        // remaining time of "0", it starts a zero-length timer that ends at once
                        // and shows the closed text, disables the pay row and hides the cancel
                        // text.
                        if (refreshOnFinish) {
                            //倒计时结束,重新加载订单信息
                            loadOrderDetail();
                        } else {
                            //订单关闭
                            countdownText.setText("该订单已关闭");
                            tip1Text.setText("该订单已关闭");
                            stillPayLayout.setEnabled(false);
                            deleteText.setVisibility(View.GONE);
                        }
                        // Set after either branch, so the reload path also runs at most once per
                        // activity; every expiry after the first takes the closed branch.
                        refreshOnFinish = false;
                    }
                }.start();
                //待付款按钮显示
                setButtons(orderButton, serverButton, payButton, orangeButton, "", "", "继续付款", "");
                // The only label set in this state is 继续付款 on payButton, and payButton's listener
                // acts on that exact text.
                break;
            // Awaiting shipment. Types 1 to 7 share the same setup: the price texts turn #666666,
            // the points icon switches to confirm_jifen0, the button bar and paid-amount row show,
            // and the pay panel and cancel text hide. They differ only in the labels passed to
            // setButtons.
            case 1:
                //待发货
                goodsPriceText.setTextColor(Color.parseColor("#666666"));
                couponText.setTextColor(Color.parseColor("#666666"));
                integralText.setTextColor(Color.parseColor("#666666"));
                integralIcon.setImageResource(R.drawable.confirm_jifen0);
                buttonLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                reallyPayLayout.setVisibility(View.VISIBLE);
                // Only serverButton shows, labelled 申请售后, and its listener runs the call-the-shop
                // flow.
                setButtons(orderButton, serverButton, payButton, orangeButton, "", "申请售后", "", "");
                break;
            case 2:
                //待收货
                goodsPriceText.setTextColor(Color.parseColor("#666666"));
                couponText.setTextColor(Color.parseColor("#666666"));
                integralText.setTextColor(Color.parseColor("#666666"));
                integralIcon.setImageResource(R.drawable.confirm_jifen0);
                buttonLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                reallyPayLayout.setVisibility(View.VISIBLE);
                // Awaiting receipt adds 确认收货 on orangeButton, which sends confirmOrder when
                // tapped.
                setButtons(orderButton, serverButton, payButton, orangeButton, "", "申请售后", "", "确认收货");
                break;
            case 3:
                //已完成
                goodsPriceText.setTextColor(Color.parseColor("#666666"));
                couponText.setTextColor(Color.parseColor("#666666"));
                integralText.setTextColor(Color.parseColor("#666666"));
                integralIcon.setImageResource(R.drawable.confirm_jifen0);
                buttonLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                reallyPayLayout.setVisibility(View.VISIBLE);
                // Completed orders show 删除订单 on orderButton and 评价 on orangeButton, which opens
                // the evaluation screen.
                setButtons(orderButton, serverButton, payButton, orangeButton, "删除订单", "申请售后", "", "评价");
                break;
            case 4:
                goodsPriceText.setTextColor(Color.parseColor("#666666"));
                couponText.setTextColor(Color.parseColor("#666666"));
                integralText.setTextColor(Color.parseColor("#666666"));
                integralIcon.setImageResource(R.drawable.confirm_jifen0);
                buttonLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                reallyPayLayout.setVisibility(View.VISIBLE);
                // Type 4 shows 删除订单 and puts 联系客服 on serverButton.
                setButtons(orderButton, serverButton, payButton, orangeButton, "删除订单", "联系客服", "", "");
                break;
            case 6:
            case 7:
                goodsPriceText.setTextColor(Color.parseColor("#666666"));
                couponText.setTextColor(Color.parseColor("#666666"));
                integralText.setTextColor(Color.parseColor("#666666"));
                integralIcon.setImageResource(R.drawable.confirm_jifen0);
                buttonLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                reallyPayLayout.setVisibility(View.VISIBLE);
                // Types 6 and 7 show 联系客服 on serverButton and 退款返还 on orangeButton, which opens
                // the password dialog for the refund request.
                setButtons(orderButton, serverButton, payButton, orangeButton, "", "联系客服", "", "退款返还");
                break;
            case 5:
                goodsPriceText.setTextColor(Color.parseColor("#666666"));
                couponText.setTextColor(Color.parseColor("#666666"));
                integralText.setTextColor(Color.parseColor("#666666"));
                integralIcon.setImageResource(R.drawable.confirm_jifen0);
                buttonLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                reallyPayLayout.setVisibility(View.VISIBLE);
                // Type 5 shows 删除订单 and 申请售后, with no orange action.
                setButtons(orderButton, serverButton, payButton, orangeButton, "删除订单", "申请售后", "", "");
                break;
        }

        // The type is parsed a second time rather than passed down; any value that got past the
        // switch above parses the same way here.
        showOrderState(Integer.parseInt(orderDetail.getOrderType()));

        // The cancel text is visible only for unpaid orders. It asks for confirmation first, and a
        // dialog result of 1 sends cancelOrder.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1001, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1001, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                DialogHelper.showMessageDialog(AllOrderDetailActivity.this, "提示", "是否取消此订单", "确定", "取消", false, true, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1000, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1000, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        if ((int) result == 1) {
                            // On code 1 the order is reloaded so the screen shows its new state.
                            // The server's message is shown as a toast whatever the code.
                            MallApi.cancelOrder(AllOrderDetailActivity.this, orderId, new Converter() {
                                @Override
                                public <T> T transform(T data) {
                                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 999, new Class[]{Object.class}, Object.class)) {
                                        return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 999, new Class[]{Object.class}, Object.class);
                                    }
                                    Response response = (Response) data;
                                    if (response.getCode() == 1) {
                                        loadOrderDetail();
                                    }
                                    ToastUtils.showShortToast(response.getMsg());
                                    return null;
                                }
                            }, Response.class);
                        }
                    }
                });
            }
        });

        // Branches on the trimmed label that setButtons gave this button. 删除订单 deletes after
        // confirmation, and 联系客服 offers to call the shop's phone.
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1007, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1007, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (orderButton.getText().toString().trim().equals("删除订单")) {
                    DialogHelper.showMessageDialog(AllOrderDetailActivity.this, "提示", "是否删除此订单？", "确定", "取消", false,
                            true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1003, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1003, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    // Only a dialog result of 1 sends deleteOrder; any other
                                    // result leaves the order as it is.
                                    if ((int) result == 1) {
                                        MallApi.deleteOrder(AllOrderDetailActivity.this, orderId, new Converter() {
                                            @Override
                                            public <T> T transform(T data) {
                                                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1002, new Class[]{Object.class}, Object.class)) {
                                                    return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1002, new Class[]{Object.class}, Object.class);
                                                }
                                                Response response = (Response) data;
                                                if (response.getCode() == 1) {
                                                    // finish does not return from this method, so the
                                                    // toast below still runs after a successful delete.
                                                    finish();
                                                }
                                                ToastUtils.showShortToast(response.getMsg());
                                                return null;
                                            }
                                        }, Response.class);
                                    }
                                }
                            });
                } else if (orderButton.getText().toString().trim().equals("联系客服")) {
                    // The dialog's message text is the shop phone taken from the latest
                    // orderDetail.
                    DialogHelper.showMessageDialog(AllOrderDetailActivity.this, "联系客服", orderDetail.getShopPhone(),
                            "呼叫", "取消", false, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1006, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1006, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if ((int) result == 1) {
                                        // Calling needs CALL_PHONE. A result of 1 leads to the
                                        // call after checkSelfPermission confirms the grant. If
                                        // that check still fails, the method returns quietly. Any
                                        // other result opens a dialog whose action opens the
                                        // settings page for package com.calmetra.
                                        PermissionUtil.requestPermission(AllOrderDetailActivity.this, "android.permission.CALL_PHONE",
                                                new ResultCallback() {
                                                    @Override
                                                    public void onResult(Object result) {
                                                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1005, new Class[]{Object.class}, Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1005, new Class[]{Object.class}, Void.TYPE);
                                                            return;
                                                        }
                                                        if ((int) result == 1) {
                                                            if (ActivityCompat.checkSelfPermission(AllOrderDetailActivity.this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                                                                return;
                                                            }
                                                            // ACTION_CALL with a tel: URI built by plain
                                                            // concatenation, so the shop phone string is used as
                                                            // the server sent it.
                                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetail.getShopPhone()));
                                                            startActivity(intent);
                                                        } else {
                                                            //前往设置
                                                            DialogHelper.showMessageDialog(AllOrderDetailActivity.this, "提示", "请在权限管理中打开电话权限",
                                                                    "进入设置", "", true, true, new ResultCallback() {
                                                                        @Override
                                                                        public void onResult(Object result) {
                                                                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1004, new Class[]{Object.class}, Void.TYPE)) {
                                                                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1004, new Class[]{Object.class}, Void.TYPE);
                                                                                return;
                                                                            }
                                                                            AppUtils.openAppSettings(AllOrderDetailActivity.this, "com.calmetra");
                                                                        }
                                                                    });
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                }
            }
        });

        // Whatever its label, 申请售后 or 联系客服, this button runs the same call-the-shop flow as the
        // 联系客服 branch of orderButton, with no check of its text.
        serverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 981, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 981, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                DialogHelper.showMessageDialog(AllOrderDetailActivity.this, "联系客服", orderDetail.getShopPhone(),
                        "呼叫", "取消", false, true, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 980, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 980, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                if ((int) result == 1) {
                                    PermissionUtil.requestPermission(AllOrderDetailActivity.this, "android.permission.CALL_PHONE",
                                            new ResultCallback() {
                                                @Override
                                                public void onResult(Object result) {
                                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 979, new Class[]{Object.class}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 979, new Class[]{Object.class}, Void.TYPE);
                                                        return;
                                                    }
                                                    if ((int) result == 1) {
                                                        if (ActivityCompat.checkSelfPermission(AllOrderDetailActivity.this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                                                            return;
                                                        }
                                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetail.getShopPhone()));
                                                        startActivity(intent);
                                                    } else {
                                                        //前往设置
                                                        DialogHelper.showMessageDialog(AllOrderDetailActivity.this, "提示", "请在权限管理中打开电话权限",
                                                                "进入设置", "", true, true, new ResultCallback() {
                                                                    @Override
                                                                    public void onResult(Object result) {
                                                                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 978, new Class[]{Object.class}, Void.TYPE)) {
                                                                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 978, new Class[]{Object.class}, Void.TYPE);
                                                                            return;
                                                                        }
                                                                        AppUtils.openAppSettings(AllOrderDetailActivity.this, "com.calmetra");
                                                                    }
                                                                });
                                                    }
                                                }
                                            });
                                }
                            }
                        });
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 983, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 983, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Acts only on 继续付款, which only the unpaid state sets, and opens the same payment
                // chooser as the still-pay row.
                if (payButton.getText().toString().trim().equals("继续付款")) {
                    DialogHelper.showPayDialog(AllOrderDetailActivity.this, "付款方式", "取消", "", false,
                            new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 982, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 982, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if ((int) result == 0) {
                                        requestAlipayPay(orderId);
                                    } else if ((int) result == 1) {
                                        requestWxPay(orderId);
                                    }
                                }
                            });
                }
            }
        });

        // Branches on the label from setButtons. 确认收货 confirms receipt, 评价 opens the evaluation
        // screen, and 退款返还 requests a password-checked refund. Any other label does nothing.
        orangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 988, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 988, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (orangeButton.getText().equals("确认收货")) {
                    // Confirms receipt of orderId; the reply is parsed as a plain Response.
                    MallApi.confirmOrder(AllOrderDetailActivity.this, orderId, new Converter() {
                        @Override
                        public <T> T transform(T data) {
                            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 984, new Class[]{Object.class}, Object.class)) {
                                return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 984, new Class[]{Object.class}, Object.class);
                            }
                            Response response = (Response) data;
                            if (response.getCode() == 1) {
                                loadOrderDetail();
                                // On success, setResult(RESULT_OK) is stored for when this
                                // activity finishes, so the screen that started it for a result
                                // learns the order changed.
                                setResult(RESULT_OK);
                            }
                            // A long toast, unlike the short ones used elsewhere here, shown for
                            // both success and failure.
                            ToastUtils.showLongToast(response.getMsg());
                            return null;
                        }
                    }, Response.class);

                } else if (orangeButton.getText().equals("评价")) {
                    Intent intent = new Intent(AllOrderDetailActivity.this, OrderEvaluateActivity.class);
                    intent.putExtra("all_order_item_id", orderId);
                    // The goods list from the latest reply is passed as a Serializable extra
                    // beside the order id.
                    intent.putExtra("all_order_good_list", (Serializable) orderDetail.getGoodsInfo());
                    // Request code 1; onActivityResult reloads the order when that screen returns
                    // RESULT_OK.
                    startActivityForResult(intent, 1);
                } else if (orangeButton.getText().equals("退款返还")) {
                    // The password dialog's entry arrives as result, and its toString is sent with
                    // orderId to rebackMoney. The dialog and its EditText are passed in so the
                    // reply handler can close the dialog or keep it open.
                    DialogHelper.showPasswordDialog(AllOrderDetailActivity.this, "身份验证", "", "取消", false, new DialogInputCallback() {
                        @Override
                        public void onSubmit(Object result, Dialog dialog, EditText editText) {
                            if (PatchProxy.isSupport(new Object[]{result, dialog, editText}, this, changeQuickRedirect, false, 987, new Class[]{Object.class, Dialog.class, EditText.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{result, dialog, editText}, this, changeQuickRedirect, false, 987, new Class[]{Object.class, Dialog.class, EditText.class}, Void.TYPE);
                                return;
                            }
                            MallApi.rebackMoney(AllOrderDetailActivity.this, orderId, result.toString(), new Converter() {
                                @Override
                                public <T> T transform(T data) {
                                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 986, new Class[]{Object.class}, Object.class)) {
                                        return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 986, new Class[]{Object.class}, Object.class);
                                    }
                                    Response response = (Response) data;
                                    // On success the dialog closes and the order reloads.
                                    // Otherwise the field takes focus again and the dialog is
                                    // shown again, so the user can retry without reopening it. The
                                    // server message is shown as a toast in both cases.
                                    if (response.getCode() == 1) {
                                        dialog.dismiss();
                                        loadOrderDetail();
                                    } else {
                                        editText.setFocusable(true);
                                        editText.setFocusableInTouchMode(true);
                                        editText.requestFocus();
                                        // The keyboard request runs on a java.util.Timer thread
                                        // 500 ms later, so it comes after dialog.show below has
                                        // run.
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 985, new Class[0], Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 985, new Class[0], Void.TYPE);
                                                    return;
                                                }
                                                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                inputManager.showSoftInput(editText, 0);
                                            }
                                        }, 500);
                                        dialog.show();
                                    }
                                    ToastUtils.showShortToast(response.getMsg());
                                    return null;
                                }
                            }, Response.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * Any RESULT_OK reloads the order; the request code is not checked, so every child screen that
     * returns OK triggers a refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, 1013, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, 1013, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            //刷新订单信息
            loadOrderDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unpaid order's countdown ends with the screen.
        if (payCountdown != null) {
            payCountdown.cancel();
        }
    }

    /**
     * Draws the three-step progress strip (dots, solid and dashed connectors, tips and step
     * names), or one of the two face panels, from the order type. Type 0 fills no step, type 1 the
     * first, type 2 the first two and type 3 all three. Types 4, 6 and 7 hide the strip and show
     * the depression panel, and type 5 hides it and shows the laugh panel.
     */
    private void showOrderState(int orderType) {
        if (PatchProxy.isSupport(new Object[]{orderType}, this, changeQuickRedirect, false, 1014, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderType}, this, changeQuickRedirect, false, 1014, new Class[]{int.class}, Void.TYPE);
            return;
        }
        switch (orderType) {
            case 0:
                //待付款
                stateLayout.setVisibility(View.VISIBLE);
                // Unpaid: no dot is checked, and only the first tip shows; the countdown's onTick
                // writes its text.
                depressionLayout.setVisibility(View.GONE);
                laughLayout.setVisibility(View.GONE);
                dot1.setImageResource(R.drawable.order_detail_icon_no_checked);
                dot2.setImageResource(R.drawable.order_detail_icon_no_checked);
                dot3.setImageResource(R.drawable.order_detail_icon_no_checked);
                tip1Text.setVisibility(View.VISIBLE);
                tip2Text.setVisibility(View.GONE);
                tip3Text.setVisibility(View.GONE);
                state1Text.setText("下单");
                state2Text.setText("准备");
                // A ps value of "0" names the third step 自提 (pickup); any other value names it 配送
                // (delivery). The same test recurs in each strip state below.
                if (orderDetail.getPs().equals("0")) {//0是自提
                    state3Text.setText("自提");
                } else {
                    state3Text.setText("配送");
                }
                // The delivery time text is shown under the strip for types 0 to 3. Types 4 to 7
                // leave it as it was.
                receiveTimeText.setText(orderDetail.getDeliveryTime());
                break;
            case 1:
                //待发货
                stateLayout.setVisibility(View.VISIBLE);
                depressionLayout.setVisibility(View.GONE);
                laughLayout.setVisibility(View.GONE);
                // Awaiting shipment: the first dot is checked, and its connector switches from
                // dashed to solid.
                dot1.setImageResource(R.drawable.order_detail_icon_checked);
                dot2.setImageResource(R.drawable.order_detail_icon_no_checked);
                dot3.setImageResource(R.drawable.order_detail_icon_no_checked);
                solidLine1.setVisibility(View.VISIBLE);
                dashedLine1.setVisibility(View.GONE);
                tip2Text.setText("已确认待配送");
                tip1Text.setVisibility(View.GONE);
                tip2Text.setVisibility(View.VISIBLE);
                tip3Text.setVisibility(View.GONE);
                state1Text.setText("下单");
                state2Text.setText("准备");
                if (orderDetail.getPs().equals("0")) {//0是自提
                    state3Text.setText("自提");

                } else {
                    state3Text.setText("配送");
                }
                receiveTimeText.setText(orderDetail.getDeliveryTime());
                break;
            case 2:
                //待收货
                stateLayout.setVisibility(View.VISIBLE);
                depressionLayout.setVisibility(View.GONE);
                laughLayout.setVisibility(View.GONE);
                // Awaiting receipt: the first two dots are checked, with solid connectors up to
                // the third step.
                dot1.setImageResource(R.drawable.order_detail_icon_checked);
                dot2.setImageResource(R.drawable.order_detail_icon_checked);
                dot3.setImageResource(R.drawable.order_detail_icon_no_checked);
                solidLine1.setVisibility(View.VISIBLE);
                solidLine2.setVisibility(View.VISIBLE);

                dashedLine1.setVisibility(View.GONE);
                dashedLine2.setVisibility(View.GONE);
                tip1Text.setVisibility(View.GONE);
                tip2Text.setVisibility(View.GONE);
                tip3Text.setVisibility(View.VISIBLE);
                state1Text.setText("下单");
                state2Text.setText("准备");
                if (orderDetail.getPs().equals("0")) {//0是自提
                    state3Text.setText("自提");
                    // The third tip's wording depends on pickup versus delivery, following the
                    // same ps test.
                    tip3Text.setText("配货已完成等待自提");
                } else {
                    state3Text.setText("配送");
                    tip3Text.setText("正在配送中");
                }

                receiveTimeText.setText(orderDetail.getDeliveryTime());
                break;
            case 3:
                //已完成
                dot1.setImageResource(R.drawable.order_detail_icon_checked);
                // Completed: all dots are checked and all connectors solid.
                dot2.setImageResource(R.drawable.order_detail_icon_checked);
                dot3.setImageResource(R.drawable.order_detail_icon_checked);
                tip1Text.setVisibility(View.GONE);
                tip2Text.setVisibility(View.GONE);
                tip3Text.setVisibility(View.GONE);

                solidLine1.setVisibility(View.VISIBLE);
                solidLine2.setVisibility(View.VISIBLE);
                solidLine3.setVisibility(View.VISIBLE);
                dashedLine1.setVisibility(View.GONE);
                dashedLine2.setVisibility(View.GONE);
                dashedLine3.setVisibility(View.GONE);
                state1Text.setText("下单");
                state2Text.setText("准备");
                if (orderDetail.getPs().equals("0")) {//0是自提
                    state3Text.setText("自提");
                } else {
                    state3Text.setText("配送");
                }
                receiveTimeText.setText(orderDetail.getDeliveryTime());
                // The strip is filled and then hidden, so completed orders show only the laugh
                // panel.
                stateLayout.setVisibility(View.GONE);
                laughLayout.setVisibility(View.VISIBLE);
                depressionLayout.setVisibility(View.GONE);
                break;
            // Types 4, 6 and 7 share one layout and touch no dots, lines or tips.
            case 4:
            case 6:
            case 7:
                stateLayout.setVisibility(View.GONE);
                laughLayout.setVisibility(View.GONE);
                depressionLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                stateLayout.setVisibility(View.GONE);
                laughLayout.setVisibility(View.VISIBLE);
                depressionLayout.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Applies four labels to the four buttons in the same order. An empty label hides its button,
     * and any other label shows the button with that text. For example, ("", "申请售后", "", "确认收货")
     * shows only serverButton and orangeButton. The parameters shadow the fields of the same
     * names, and setupOrderActions passes those fields.
     */
    private void setButtons(Button orderButton, Button serverButton, Button payButton,
                            Button orangeButton, String text1, String text2,
                            String text3, String text4) {
        if (PatchProxy.isSupport(new Object[]{orderButton, serverButton, payButton, orangeButton, text1, text2, text3, text4}, this, changeQuickRedirect, false, 1015, new Class[]{Button.class, Button.class, Button.class, Button.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderButton, serverButton, payButton, orangeButton, text1, text2, text3, text4}, this, changeQuickRedirect, false, 1015, new Class[]{Button.class, Button.class, Button.class, Button.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Each label is tested with equals(""), so callers pass the empty string, never null, to
        // hide a button.
        if (text1.equals("")) {
            orderButton.setVisibility(View.GONE);
        } else {
            orderButton.setVisibility(View.VISIBLE);
            orderButton.setText(text1);
        }
        if (text2.equals("")) {
            serverButton.setVisibility(View.GONE);
        } else {
            serverButton.setVisibility(View.VISIBLE);
            serverButton.setText(text2);
        }
        if (text3.equals("")) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
            payButton.setText(text3);
        }
        if (text4.equals("")) {
            orangeButton.setVisibility(View.GONE);
        } else {
            orangeButton.setVisibility(View.VISIBLE);
            orangeButton.setText(text4);
        }
    }


    /**
     * Asks the server to create an Alipay trade for the order. On code 1 it passes every returned
     * field to startAlipay, in the order startAlipay declares them. A missing data block or a
     * wrong response type throws inside the try; it is logged and a toast tells the user.
     */
    private void requestAlipayPay(String orderNumber) {//请求后台 生成交易信息
        if (PatchProxy.isSupport(new Object[]{orderNumber}, this, changeQuickRedirect, false, 1016, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderNumber}, this, changeQuickRedirect, false, 1016, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MallApi.getAlipayOrder(this, orderNumber, new Converter() {
            @Override
            public <T> T transform(T data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 989, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 989, new Class[]{Object.class}, Object.class);
                }
                try {
                    JointAlipayInfo alipayInfo = (JointAlipayInfo) data;
                    // The reply code is logged before the branch, so a failed reply can be told
                    // apart from a thrown exception in the logs.
                    zuo.biao.library.util.Log.i("code==", "" + alipayInfo.getCode());
                    if (alipayInfo.getCode() == 1) {
                        startAlipay(alipayInfo.getData().getOut_trade_no(),
                                alipayInfo.getData().getPartner(), alipayInfo.getData().getSeller_id(),
                                alipayInfo.getData().getSubject(), alipayInfo.getData().getBody(),
                                alipayInfo.getData().getTotal_fee(), alipayInfo.getData().getNotify_url(),
                                alipayInfo.getData().getIt_b_pay(), alipayInfo.getData().getSign(),
                                alipayInfo.getData().getSign_type());
                    } else {
                        ToastUtils.showShortToast(alipayInfo.getMsg());
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                    zuo.biao.library.util.Log.i("exception==", exc.toString());
                    ToastUtils.showShortToast("获取支付订单失败");
                }
                return null;
            }
        }, JointAlipayInfo.class);
    }

    /**
     * Passes the ten server fields unchanged and in order to AlipayPay.pay. The callback receives
     * a status string, which is compared with "success" and "delaySuccess".
     */
    private void startAlipay(String out_trade_no, String partner, String seller_id,
                             String subject, String body, String total_fee,
                             String notify_url, String it_b_pay, String sign, String sign_type) {
        if (PatchProxy.isSupport(new Object[]{out_trade_no, partner, seller_id, subject, body, total_fee, notify_url, it_b_pay, sign, sign_type}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out_trade_no, partner, seller_id, subject, body, total_fee, notify_url, it_b_pay, sign, sign_type}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        AlipayPay alipayPay = new AlipayPay(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 990, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 990, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The result is cast to String before the comparisons, so AlipayPay is expected to
                // report a non-null String.
                String info = (String) result;
                if (info.equals("success")) {
                    //支付成功
                } else if (info.equals("delaySuccess")) {
                    //支付结果确认中
                }
            }
        });
        alipayPay.pay(out_trade_no, partner, seller_id, subject, body, total_fee, notify_url, it_b_pay, sign, sign_type);
    }

    /**
     * Does nothing unless AppUtils.isWeixinAvailable accepts the newly created IWXAPI. On code 1
     * it builds a PayReq from the reply and sends it. A code other than 1 only shows the server's
     * message.
     */
    private void requestWxPay(String orderNumber) {//请求后台 生成交易信息
        if (PatchProxy.isSupport(new Object[]{orderNumber}, this, changeQuickRedirect, false, 1018, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderNumber}, this, changeQuickRedirect, false, 1018, new Class[]{String.class}, Void.TYPE);
            return;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        if (AppUtils.isWeixinAvailable(this, msgApi)) {
            MallApi.getWechatOrder(this, orderNumber, new Converter() {
                @Override
                public <T> T transform(T data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 991, new Class[]{Object.class}, Object.class)) {
                        return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 991, new Class[]{Object.class}, Object.class);
                    }
                    JointWeiXinInfo payInfo = (JointWeiXinInfo) data;
                    if (payInfo.getCode() == 1) {
                        PayReq request = new PayReq();

                        // Each reply field is copied one to one into the matching PayReq field,
                        // with no change to any value.
                        request.appId = payInfo.getData().getAppid();
                        request.partnerId = payInfo.getData().getPartnerid();
                        request.prepayId = payInfo.getData().getPrepayid();
                        request.packageValue = payInfo.getData().getPackageValue();
                        request.nonceStr = payInfo.getData().getNoncestr();
                        request.timeStamp = payInfo.getData().getTimestamp();
                        request.sign = payInfo.getData().getSign();
                        // The API object was created with a null app id, so the id from the reply
                        // is registered before sendReq.
                        msgApi.registerApp(payInfo.getData().getAppid());
                        msgApi.sendReq(request);
                        // Hands this activity to WXPayEntryActivity as its PayCallback, so the
                        // outcome can come back through onSuccess or onFailure below.
                        WXPayEntryActivity.setCallback(AllOrderDetailActivity.this);
                    } else {
                        ToastUtils.showShortToast(payInfo.getMsg());
                    }
                    return null;
                }
            }, JointWeiXinInfo.class);
        }
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1019, new Class[0], Void.TYPE);
            return;
        }
        // A reported WeChat payment success reloads the order, so the screen is rebuilt from the
        // server's new state and its buttons.
        loadOrderDetail();
    }

    /**
     * No action on failure: the current view, including any running countdown, stays as it is.
     */
    @Override
    public void onFailure() {

    }

}
