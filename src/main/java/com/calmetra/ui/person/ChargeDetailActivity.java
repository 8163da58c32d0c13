/*
 * Pays for the store card passed in the intent as "store_card_info". initViews shows the card's
 * price, description and pay amount and picks a background by price. The two payment rows toggle
 * which check mark is visible, and that visibility is the only record of the chosen method. Paying
 * first calls MallApi.recharge to create a charge, then uses the returned charge id either to
 * fetch an Alipay order and start AlipayPay, or to fetch a WeChat order and send a PayReq through
 * the WeChat SDK. The activity closes when Alipay reports success or delaySuccess, or when
 * WXPayEntryActivity calls onSuccess.
 */
package com.calmetra.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.pay.AlipayPay;
import com.calmetra.model.ChargeInfo;
import com.calmetra.model.JointAlipayInfo;
import com.calmetra.model.JointWeiXinInfo;
import com.calmetra.model.StoreCardInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import zuo.biao.library.util.Log;

public class ChargeDetailActivity extends ToolBarActivity implements View.OnClickListener, WXPayEntryActivity.PayCallback {

    /**
     * Check marks for the two payment methods. onClick keeps at most one of them visible and reads
     * zhiCheckBox's visibility to choose the payment path.
     */
    private ImageView zhiCheckBox, weixinCheckBox;
    private StoreCardInfo storeCardInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_detail_layout);
        setTitleText("充值");
        // Read before initViews, which fills every view from this card.
        storeCardInfo = (StoreCardInfo) getIntent().getSerializableExtra("store_card_info");
        initViews();
    }

    private void initViews() {
        LinearLayout bgLayout = (LinearLayout) findViewById(R.id.charge_detail_bg);
        TextView priceView = (TextView) findViewById(R.id.charge_detail_price);
        TextView describeView = (TextView) findViewById(R.id.charge_detail_describe);
        RelativeLayout zhiLayout = (RelativeLayout) findViewById(R.id.charge_detail_zhi_rl);
        RelativeLayout weixinLayout = (RelativeLayout) findViewById(R.id.charge_detail_weixin_rl);
        TextView payMoneyView = (TextView) findViewById(R.id.charge_detail_paymoney_tv);
        zhiCheckBox = (ImageView) findViewById(R.id.charge_detail_zhi_cb);
        weixinCheckBox = (ImageView) findViewById(R.id.charge_detail_weixin_cb);

        zhiLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        payMoneyView.setOnClickListener(this);

        // Background tiers by price: 100 or less is low, 1000 or more is high, and anything
        // between is mid. For example, 100 gives low, 500 gives mid and 1000 gives high.
        if (Double.valueOf(storeCardInfo.getPrice()) <= 100) {
            bgLayout.setBackgroundResource(R.drawable.store_card_low_bg);
        } else if (Double.valueOf(storeCardInfo.getPrice()) >= 1000) {
            bgLayout.setBackgroundResource(R.drawable.store_card_high_bg);
        } else {
            bgLayout.setBackgroundResource(R.drawable.store_card_mid_bg);
        }
        // Appending an empty string makes sure setText receives text, whatever type getPrice
        // returns.
        priceView.setText(storeCardInfo.getPrice() + "");
        describeView.setText(storeCardInfo.getDescribe());
        payMoneyView.setText("需支付" + storeCardInfo.getPayPrice() + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.charge_detail_zhi_rl:
                zhiCheckBox.setVisibility(View.VISIBLE);
                weixinCheckBox.setVisibility(View.GONE);
                break;
            case R.id.charge_detail_weixin_rl:
                zhiCheckBox.setVisibility(View.GONE);
                weixinCheckBox.setVisibility(View.VISIBLE);
                break;
            case R.id.charge_detail_paymoney_tv:
                // The WeChat path runs whenever the Alipay mark is not visible, including when
                // neither mark shows.
                if (zhiCheckBox.getVisibility() == View.VISIBLE) {
                    // Both branches create the charge in the same way and differ only in which
                    // order request follows a code of 1. Any other code shows the server's message
                    // in a toast.
                    MallApi.recharge(ChargeDetailActivity.this, storeCardInfo.getCardId(), new Converter() {
                        @Override
                        public <T> T transform(T o) {
                            ChargeInfo info = (ChargeInfo) o;
                            if (info.getCode() == 1) {
                                requestAlipayOrder(info.getChargeId());
                            } else {
                                ToastUtils.showShortToast(info.getMsg());
                            }
                            return null;
                        }
                    }, ChargeInfo.class);
                } else {
                    MallApi.recharge(ChargeDetailActivity.this, storeCardInfo.getCardId(), new Converter() {
                        @Override
                        public <T> T transform(T o) {
                            ChargeInfo info = (ChargeInfo) o;
                            if (info.getCode() == 1) {
                                requestWeixinOrder(info.getChargeId());
                            } else {
                                ToastUtils.showShortToast(info.getMsg());
                            }
                            return null;
                        }
                    }, ChargeInfo.class);
                }
                break;
        }
    }

    /**
     * Second step of the Alipay path: exchanges the charge id for the signed order fields, which
     * are passed unchanged to startAlipay.
     */
    private void requestAlipayOrder(String chargeId) {
        MallApi.getAlipayOrder(this, chargeId, new Converter() {
            @Override
            public <T> T transform(T o) {
                // Any exception while reading the response, such as missing data, is caught and
                // printed, and a toast tells the user the payment could not start.
                try {
                    JointAlipayInfo info = (JointAlipayInfo) o;
                    Log.i("code==", info.getCode() + "");
                    if (info.getCode() == 1) {
                        startAlipay(info.getData().getOut_trade_no(),
                                info.getData().getPartner(),
                                info.getData().getSeller_id(),
                                info.getData().getSubject(),
                                info.getData().getBody(),
                                info.getData().getTotal_fee(),
                                info.getData().getNotify_url(),
                                info.getData().getIt_b_pay(),
                                info.getData().getSign(),
                                info.getData().getSign_type());
                    } else {
                        ToastUtils.showShortToast(info.getMsg());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.i("exception==", exception.toString());
                    ToastUtils.showShortToast("获取支付订单失败");
                }
                return null;
            }
        }, JointAlipayInfo.class);

    }

    /**
     * All parameters go unchanged to AlipayPay.pay. The callback result is cast to String, and
     * only "success" or "delaySuccess" closes the screen; any other result leaves it open.
     */
    private void startAlipay(String out_trade_no,
                             String partner,
                             String seller_id,
                             String subject,
                             String body,
                             String total_fee,
                             String notify_url,
                             String it_b_pay,
                             String sign,
                             String sign_type) {
        new AlipayPay(this, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                String status = (String) o;
                if (status.equals("success") || (status.equals("delaySuccess"))) {
                    finish();
                }

            }
        }).pay(out_trade_no, partner, seller_id, subject, body, total_fee, notify_url, it_b_pay, sign, sign_type);
    }

    private void requestWeixinOrder(String chargeId) {
        // The API object is created first so WeChat availability can be checked before any order
        // is requested. If it is unavailable, no request is made.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        if (AppUtils.isWeixinAvailable(this, msgApi)) {
            MallApi.getWechatOrder(this, chargeId, new Converter() {
                @Override
                public <T> T transform(T o) {
                    JointWeiXinInfo info = (JointWeiXinInfo) o;
                    if (info.getCode() == 1) {
                        // Every PayReq field is copied from the server's order data, and
                        // registerApp is called with the same app id just before sendReq.
                        PayReq req = new PayReq();
                        req.appId = info.getData().getAppid();
                        req.partnerId = info.getData().getPartnerid();
                        req.prepayId = info.getData().getPrepayid();
                        req.packageValue = info.getData().getPackageValue();
                        req.nonceStr = info.getData().getNoncestr();
                        req.timeStamp = info.getData().getTimestamp();
                        req.sign = info.getData().getSign();
                        msgApi.registerApp(info.getData().getAppid());
                        msgApi.sendReq(req);
                        // Registers this activity so WXPayEntryActivity can report the result
                        // through onSuccess or onFailure.
                        WXPayEntryActivity.setCallback(ChargeDetailActivity.this);
                    } else {
                        ToastUtils.showShortToast(info.getMsg());
                    }
                    return null;
                }
            }, JointWeiXinInfo.class);
        }
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onFailure() {

    }
}
