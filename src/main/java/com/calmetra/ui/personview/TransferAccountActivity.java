/*
 * Lets the user send an amount to the account passed in the launch intent, using one of three
 * flows picked with the radio buttons. A tap on the confirm button stores the trimmed amount and
 * branches on payType. The password flow creates the charge in one call. The Alipay and WeChat
 * flows first create a charge, then fetch signed payment data for that charge id and hand it to
 * the payment SDK. Every success path opens TransferAccountSuccessActivity with the payee nickname
 * and the stored amount, and failures show the server message or a fixed toast.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calmetra.R;
import com.calmetra.pay.AlipayPay;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResultCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.ChargeInfo;
import com.calmetra.model.JointAlipayInfo;
import com.calmetra.model.JointWeiXinInfo;
import com.calmetra.model.Response;
import com.calmetra.model.SaomaInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.PasswordDialog;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer screen for the account passed in the "transfer_account_info" extra. payType selects the
 * flow: 0 is trading password, 1 is Alipay and 2 is WeChat. onSuccess is the
 * WXPayEntryActivity.PayCallback callback.
 */
public class TransferAccountActivity extends ToolBarActivity implements View.OnClickListener, WXPayEntryActivity.PayCallback{

    /**
     * Payee read from the intent in onCreate. Its aid is the target of every createCharge call and
     * its nickname goes to the success screen, so all three flows dereference it.
     */
    private SaomaInfo accountInfo;
    private EditText amountEdit;
    private RadioButton lftRadio;
    private RadioButton alipayRadio;
    private RadioButton weixinRadio;
    private Button sureButton;
    /**
     * Holds the trimmed text from the last submit. Every success path, including onSuccess,
     * reads this field, so onClick sets it before any flow starts.
     */
    private String amount = "";
    /**
     * Starts at 0, so the password flow runs if no radio button has been touched. Only the three
     * radio listeners change it.
     */
    private int payType = 0;
    /**
     * Filled in initViews with all three payment buttons. Each listener clears the whole list
     * before re-checking its own button, so the three behave as one group without a RadioGroup.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    /**
     * Third step of the Alipay flow: runs the Alipay SDK with the signed order fields from
     * requestAlipayInfo. chargeId is kept only for the failure branch, which reports it back to
     * the server.
     */
    private void submitAlipayTransfer(final String chargeId, String orderNo, String partner, String sellerId, String subject, String body, String total_fee, String notify_url, String itBPay, String sign, String sign_type) {
        new AlipayPay(TransferAccountActivity.this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                String resultStatus = (String) result;
                // Only the status strings "success" and "delaySuccess" count as paid, and any
                // other result string takes the failure branch.
                if (resultStatus.equals("success") || resultStatus.equals("delaySuccess")) {
                    startActivity(new Intent(TransferAccountActivity.this, TransferAccountSuccessActivity.class)
                            .putExtra("transfer_account_success_name", accountInfo.getNickname())
                            .putExtra("transfer_account_success_total", amount));
                } else {
                    // The reply to this report is not inspected, and the failure toast below shows
                    // at once without waiting for it.
                    ApiClient.postAlipayTransfer(TransferAccountActivity.this, chargeId, new ResponseCallback() {
                        public <T> T onResponse(T response) {
                            Response info = (Response) response;
                            return null;
                        }
                    }, Response.class);
                    ToastUtils.show("转账失败");
                }
            }
        }).pay(orderNo, partner, sellerId, subject, body, total_fee, notify_url, itBPay, sign, sign_type);
    }

    //    ------------------------------------------------------------------------------------------------支付宝转账
    private void requestAlipayInfo(final String chargeId) {
        // Second step of the Alipay flow: asks the server for the signed order of the charge just
        // created. A reply code of 1 means the order data is present, and it is unpacked field by
        // field into submitAlipayTransfer.
        ApiClient.getAlipayInfo(TransferAccountActivity.this, chargeId, "0", new ResponseCallback() {
            public <T> T onResponse(T response) {
                JointAlipayInfo info = (JointAlipayInfo) response;
                if (info.getCode() == 1) {
                    submitAlipayTransfer(chargeId, info.getData().getOut_trade_no(), info.getData().getPartner(), info.getData().getSeller_id(), info.getData().getSubject(),
                            info.getData().getBody(), info.getData().getTotal_fee(), info.getData().getNotify_url(), info.getData().getIt_b_pay(), info.getData().getSign(), info.getData().getSign_type());
                } else {
                    ToastUtils.show(info.getMsg());
                }
                return null;
            }
        }, JointAlipayInfo.class);
    }

    /**
     * First step of the Alipay flow: creates the charge with an empty password and type "0". A
     * reply code of 1 yields the charge id for requestAlipayInfo. The parameter shadows the field,
     * but onClick passes the field's value, so both hold the same text.
     */
    private void createAlipayCharge(final String amount) {
        ApiClient.createCharge(TransferAccountActivity.this, UserSession.getAid(), accountInfo.getAid(), "", "0", amount, new ResponseCallback() {
            public <T> T onResponse(T response) {
                ChargeInfo chargeInfo = (ChargeInfo) response;
                if (chargeInfo.getCode() == 1) {
                    requestAlipayInfo(chargeInfo.getId());
                } else {
                    ToastUtils.show(chargeInfo.getMsg());
                }
                return null;
            }
        }, ChargeInfo.class);
    }
//    -------------------------------------------------------------------------------------------------微信转账

    private void createWeixinCharge(final String amount) {
        // The same charge call as the Alipay flow but with type "2", while the password flow sends
        // "1". The type argument therefore has its own numbering and does not follow payType.
        ApiClient.createCharge(TransferAccountActivity.this, UserSession.getAid(), accountInfo.getAid(), "", "2", amount, new ResponseCallback() {
            public <T> T onResponse(T response) {
                ChargeInfo info = (ChargeInfo) response;
                if (info.getCode() == 1) {
                    requestWeixinPay(info.getId());
                } else {
                    ToastUtils.show(info.getMsg());
                }
                return null;
            }
        }, ChargeInfo.class);
    }

    /**
     * Second step of the WeChat flow. The API object is created with a null app id, and the id
     * from the server reply is registered just before the request is sent.
     */
    private void requestWeixinPay(final String chargeId) {
        final IWXAPI  msgApi = WXAPIFactory.createWXAPI(TransferAccountActivity.this, null);
        // If the availability check fails, the method returns before any network call, and nothing
        // further is sent for the charge already created.
        if(!AppUtils.isWeixinAvailable(TransferAccountActivity.this,msgApi)){
            return;
        }
        ApiClient.getWeixinInfo(TransferAccountActivity.this, chargeId, "0", new ResponseCallback() {
            public <T> T onResponse(T response) {
                JointWeiXinInfo info = (JointWeiXinInfo) response;
                if (info.getCode() == 1) {
                    PayReq req = new PayReq();
                    req.appId = info.getData().getAppid();
                    req.partnerId = info.getData().getPartnerid();
                    req.prepayId = info.getData().getPrepayid();
                    // packageValue is a fixed value of the WeChat pay request, and every other
                    // field comes from the server's signed data.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = info.getData().getNoncestr();
                    req.timeStamp = info.getData().getTimestamp();
                    req.sign = info.getData().getSign();
                    // registerApp runs before sendReq so the request goes out under the app id
                    // from the server, since the API object was created without one.
                    msgApi.registerApp(info.getData().getAppid());
                    msgApi.sendReq(req);
                    // The entry activity reports the payment result to onSuccess or onFailure.
                    WXPayEntryActivity.setCallback(TransferAccountActivity.this);
                } else {
                    ToastUtils.show(info.getMsg());
                }
                return null;
            }
        }, JointWeiXinInfo.class);
    }

    //    ---------------------------------------------------------------------------------------------------交易密码转账
    private void transferWithPassword(final String amount) {
        // Password flow: the dialog hands back the typed password. A null result does nothing and
        // an empty string shows a toast. Any other input is encoded and sent with type "1" in a
        // single createCharge call, with no separate payment step.
        new PasswordDialog(TransferAccountActivity.this, new ConfirmCallback() {
            public void onConfirm(Object object) {
                if (object != null) {
                    if (object.toString().equals("")) {
                        ToastUtils.show("交易密码不能为空");
                    } else {
                        ApiClient.createCharge(TransferAccountActivity.this, UserSession.getAid(), accountInfo.getAid(), AppUtils.encodePassword(object.toString()), "1", amount, new ResponseCallback() {
                            public <T> T onResponse(T response) {
                                ChargeInfo chargeInfo = (ChargeInfo) response;
                                if (chargeInfo.getCode() == 1) {
                                    // A reply code of 1 means the transfer itself went through, so
                                    // the success screen opens straight from this reply.
                                    startActivity(new Intent(TransferAccountActivity.this, TransferAccountSuccessActivity.class)
                                            .putExtra("transfer_account_success_name", accountInfo.getNickname())
                                            .putExtra("transfer_account_success_total", amount));
                                } else {
                                    ToastUtils.show(chargeInfo.getMsg());
                                }
                                return null;
                            }
                        }, ChargeInfo.class);
                    }
                }
            }
        });
    }

    /**
     * Binds the views and wires the confirm button, the amount filter and the three payment
     * buttons. onCreate calls it after setContentView so findViewById can resolve the ids.
     */
    private void initViews() {
        amountEdit = (EditText) findViewById(R.id.transfer_account_et);
        lftRadio = (RadioButton) findViewById(R.id.transfer_account_lft_cb);
        alipayRadio = (RadioButton) findViewById(R.id.transfer_account_alipay_cb);
        weixinRadio = (RadioButton) findViewById(R.id.transfer_view_weixin_rb);
        sureButton = (Button) findViewById(R.id.transfer_account_btn_sure);
        radioButtons.add(alipayRadio);
        radioButtons.add(weixinRadio);
        radioButtons.add(lftRadio);
        sureButton.setOnClickListener(this);
        // Keeps the amount field a well-formed money value while it is typed. Each setText inside
        // onTextChanged runs this watcher again on the new text, so the rules settle one after
        // another.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // More than two digits after the point are cut off. For example, in "12.345"
                    // the point is at index 2 and 3 digits follow it, so the text becomes "12.34"
                    // and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // A leading zero may only be followed by a point. For example, "05" is cut back to
                // "0", while "0.5" passes unchanged.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                        // Returning here skips the cap check for the rejected text, and the
                        // setText above has already re-run the watcher on "0".
                        return;
                    }
                }

                if (!s.toString().equals("")) {
                    // Amounts above 100000 are capped: "123456" is replaced by "100000" with the
                    // cursor after its six characters. A value such as "0." parses to 0 and
                    // passes.
                    if (Double.valueOf(s.toString()) > 100000) {
                        amountEdit.setText("100000");
                        amountEdit.setSelection(6);
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each of the three listeners acts only when its button becomes checked. It sets payType,
        // unchecks every button and re-checks its own. The unchecks it causes reach the other
        // listeners with isChecked false, which changes nothing.
        lftRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 0;
                    for (RadioButton rb : radioButtons) {
                        rb.setChecked(false);
                    }
                    buttonView.setChecked(true);
                }
            }
        });
        // Alipay option, which sets payType to 1.
        alipayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                    for (RadioButton rb : radioButtons) {
                        rb.setChecked(false);
                    }
                    buttonView.setChecked(true);
                }
            }
        });
        // WeChat option, which sets payType to 2.
        weixinRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    payType = 2;
                    for(RadioButton rb:radioButtons){
                        rb.setChecked(false);
                    }
                    buttonView.setChecked(true);
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_account_btn_sure:
                 amount = amountEdit.getText().toString().trim();
                // Only empty input is rejected here, because the watcher has already limited the
                // format and the size.
                if (amount == null || amount.equals("")) {
                    ToastUtils.show("请输入转账金额");
                } else {
                    // Any payType outside 0 to 2 falls to default and starts no flow.
                    switch (payType) {
                        case 0:
                            transferWithPassword(amount);
                            break;
                        case 1:
                            createAlipayCharge(amount);
                            break;
                        case 2:
                            createWeixinCharge(amount);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The payee is read before initViews. No flow can start until the confirm button is
        // tapped, and that needs the views bound first.
        accountInfo = getIntent().getParcelableExtra("transfer_account_info");
        setContentView(R.layout.transfer_account_layout);
        setTitleText("转账");
        initViews();
    }

    // A failed or cancelled WeChat payment keeps the screen as it is; the entry screen has said so.
    @Override
    public void onFailure() {
    }

    /**
     * WXPayEntryActivity calls this after a successful WeChat payment. The amount comes from the
     * field set on the last confirm tap, not from the payment reply.
     */
    @Override
    public void onSuccess() {
        startActivity(new Intent(this, TransferAccountSuccessActivity.class)
        .putExtra("transfer_account_success_name", accountInfo.getNickname())
        .putExtra("transfer_account_success_total", amount));
    }
}
