/*
 * The recharge screen: the user enters an amount and picks Alipay or WeChat. Confirming first
 * creates a charge order on the server, then fetches payment parameters for that order on the
 * chosen channel and hands them to that channel's payment SDK. A reported success on either
 * channel opens the success screen with the amount that was submitted. payType, set by the radio
 * buttons and by row taps, decides which channel submitCharge uses. The text watcher normalises
 * the amount while it is typed.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.calmetra.R;
import com.calmetra.pay.AlipayPay;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResultCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.ChargeInfo;
import com.calmetra.model.JointAlipayInfo;
import com.calmetra.model.JointWeiXinInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页面
 */
public class AccountChargeActivity extends ToolBarActivity implements View.OnClickListener,
		WXPayEntryActivity.PayCallback {

	// 支付宝
	private RadioButton alipayRadio;
	// 微信
	private RadioButton weixinRadio;
	// 金额输入框
	private EditText moneyEdit;
	
	/**
	 * Shown only while the amount field has text.
	 */
	private Button clearButton;
	
	/**
	 * Touches on this layout hide the soft keyboard.
	 */
	private LinearLayout touchLayout;
	
	/**
	 * Holds both payment buttons so a listener can uncheck all of them before checking one, which
	 * gives single selection without a RadioGroup.
	 */
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	
	private int payType = 0;//0:alipay,1:weixin
	/**
	 * Set in submitCharge and read in showChargeSuccess, so the success screen shows the amount of
	 * the last submit.
	 */
	private String money = "";
	/**
	 * Time in milliseconds of the last confirm tap that was accepted.
	 */
	private long lastClickTime;

	/**
	 * 调起支付宝支付
	 */
	private void startAlipay(final String chargeId,String outTradeNo,
			String partner, String sellerId, String subject, String body,
			String totalFee, String notifyUrl,String itBPay, String sign, String signType) {
		// "success" and "delaySuccess" both open the success screen, the second with the delay
		// flag set; "failed" queries the order's status, and any other value is ignored.
		new AlipayPay(this, new ResultCallback() {
			
			@Override
			public void onResult(Object t) {
				String status = (String) t;
				if(status.equals("success")){
					showChargeSuccess(false);
				}else if(status.equals("failed")){
					checkOrderStatus(chargeId);
				}else if(status.equals("delaySuccess")){
					showChargeSuccess(true);
				}
			}
		}).pay(outTradeNo, partner, sellerId, subject, body,
				totalFee, notifyUrl,itBPay, sign, signType);
				
	}

	/**
	 * Passes the submitted amount and the delay flag to the success screen as extras.
	 */
	private void showChargeSuccess(boolean isDelay){
		Intent intent = new Intent(AccountChargeActivity.this,ChargeSuccessActivity.class);
		intent.putExtra("charge_success_total", money);
		intent.putExtra("charge_success_delay", isDelay);
		startActivity(intent);
	}
	
	/**
	 * 支付宝充值
	 */
	private void alipayCharge(final String chargeId) {
		// Fetches the signed Alipay order fields for the charge; payment starts only when the code
		// is 1, and other codes show nothing on this path.
		ApiClient.getAlipayInfo(AccountChargeActivity.this, chargeId, "0",
				new ResponseCallback() {

					public <T> T onResponse(T t) {
						JointAlipayInfo info = (JointAlipayInfo) t;
						if (info.getCode() == 1) {
							startAlipay(chargeId,info.getData().getOut_trade_no(), info.getData()
									.getPartner(), info.getData()
									.getSeller_id(), info.getData()
									.getSubject(), info.getData().getBody(),
									info.getData().getTotal_fee(), info
											.getData().getNotify_url(),info.getData().getIt_b_pay(), info.getData().getSign(),
									info.getData().getSign_type());
						}
						return null;
					}
				}, JointAlipayInfo.class);
	}

	/**
	 * 微信充值
	 */
	private void weixinCharge(final String chargeId){
		//检查是否有微信以及微信版本
		IWXAPI api = WXAPIFactory.createWXAPI(AccountChargeActivity.this,null);
		// When AppUtils reports WeChat as unusable, no payment request is made.
		if(!AppUtils.isWeixinAvailable(AccountChargeActivity.this,api)) return;
		ApiClient.getWeiXinPayInfo(AccountChargeActivity.this, chargeId, "0",
				new ResponseCallback() {

					@Override
					public <T> T onResponse(T t) {
						JointWeiXinInfo info = (JointWeiXinInfo) t;
						if (info.getCode() == 1) {
							PayReq req = new PayReq();
							req.appId = info.getData().getAppid();
							req.partnerId = info.getData().getPartnerid();
							req.prepayId = info.getData().getPrepayid();
							// A fixed value that the WeChat app-pay request expects; every other
							// field comes from the server.
							req.packageValue = "Sign=WXPay";  
							req.nonceStr = info.getData().getNoncestr();
							req.timeStamp = info.getData().getTimestamp();
							req.sign = info.getData().getSign();
							// The app is registered with the server-supplied app id before the
							// request is sent.
							api.registerApp(info.getData().getAppid());
							api.sendReq(req);
							// onSuccess is called on this activity through WXPayEntryActivity's
							// callback.
							WXPayEntryActivity.setCallback(AccountChargeActivity.this);
						}else{
							// Any code other than 1 shows the server's message.
							ToastUtils.show(info.getMsg());
						}
						return null;
					}
				}, JointWeiXinInfo.class);
	}
	
	/**
	 * 查询订单状态
	 */
	private void checkOrderStatus(String chargeId){
		// Queries the server for this charge, using the id that createCharge returned.
		ApiClient.queryChargeStatus(AccountChargeActivity.this, chargeId,  new ResponseCallback() {
			
			@Override
			public <T> T onResponse(T t) {
				return null;
			}
		},Response.class);
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews() {
		// 确认支付按钮
		Button confirmButton = (Button) findViewById(R.id.dialog_charge_layout_btn_sure);
		// 微信布局框
		LinearLayout weixinLayout = (LinearLayout) findViewById(R.id.dialog_charge_weixin_ll);
		// 支付宝布局框
		LinearLayout alipayLayout = (LinearLayout) findViewById(R.id.dialog_charge_alipay_ll);
		// 支付金额
		moneyEdit = (EditText)findViewById(R.id.dialog_charge_layout_et_money);
		
		clearButton = (Button)findViewById(R.id.dialog_charge_layout_et_clear);
		// 支付宝单选按钮
		alipayRadio = (RadioButton) findViewById(R.id.charge_view_alipay_rb);
		// 微信单选按钮
		weixinRadio = (RadioButton) findViewById(R.id.charge_view_weixin_rb);
		
		touchLayout = (LinearLayout) findViewById(R.id.dialog_charge_layoutj_ll);
		
		moneyEdit.addTextChangedListener(moneyWatcher);
		clearButton.setOnClickListener(this);
		
		confirmButton.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		// Every press hides the keyboard, and a release more than 50 pixels above the press hides
		// it again. Returning false lets the touch carry on to other views.
		touchLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();  
					downY = event.getY();
					AppUtils.hideKeyboard(AccountChargeActivity.this);
				}  
				if (event.getAction() == MotionEvent.ACTION_UP) { 
					upX = event.getX();  
					upY = event.getY();  
					
					// Example: pressing at y 400 and releasing at y 320 gives 80, which counts as
					// an upward swipe.
					if(downY-upY > 50){
						AppUtils.hideKeyboard(AccountChargeActivity.this);
					}
				} 
				
				return false;
			}
		});
		
		radioButtons.add(alipayRadio);
		radioButtons.add(weixinRadio);
		
		// Unchecks every button in the list and then rechecks this one, so only one method stays
		// selected while payType records the choice.
		alipayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					payType = 0;
					for(RadioButton button:radioButtons){
						button.setChecked(false);
					}
					buttonView.setChecked(true);
				}
			}
		});
		
		weixinRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					payType = 1;
					for(RadioButton button:radioButtons){
						button.setChecked(false);
					}
					buttonView.setChecked(true);
				}
			}
		});
	}
	
	private TextWatcher moneyWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			 
			// Keeps the clear button in step with whether the field has any text.
			if(moneyEdit.getText().toString() == null || moneyEdit.getText().toString().equals("")){
				clearButton.setVisibility(View.GONE);
			}else{
				clearButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//限制输入两位小数
			if(s.toString().contains(".")){
				// Cuts the text to two decimals: "12.345" has 3 digits after the dot, so it
				// becomes "12.34". Calling setText runs this watcher again with the shortened
				// text.
				if(s.length() - 1 - s.toString().indexOf(".") > 2){
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					moneyEdit.setText(s);
					moneyEdit.setSelection(s.length());
				}
			}
			
			//限制开头为.自动加上0
			if(s.toString().trim().substring(0).equals(".")){
				s = "0" + s;
				moneyEdit.setText(s);
				moneyEdit.setSelection(2);
			}
			
			//开头为0且后面不是小数点时只保留0
			if(s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")){
				moneyEdit.setText(s.subSequence(0, 1));
				moneyEdit.setSelection(1);
			}else{
				//输入大于10000000
				if(!s.toString().equals("") && Double.valueOf(s.toString()) > 10000000){
					moneyEdit.setText("10000000");
					moneyEdit.setSelection(8);
				}
			}
		}
	};
	/**
	 * 提交充值信息
	 */
	private void submitCharge() {
		// Empty input and the literal zeros "0", "0.0" and "0.00" are rejected with a toast.
		// Otherwise a charge is created, passing "0" for Alipay or "2" for WeChat.
		money = moneyEdit.getText().toString().trim();
		if (money != null && !money.equals("") && money.length() != 0) {
			if(!money.equals("0") && !money.equals("0.0") && !money.equals("0.00")){
				if(payType == 0){
					
					ApiClient.createCharge(AccountChargeActivity.this,
							UserSession.getAid(), money, "0", "",
							new ResponseCallback() {
								@Override
								public <T> T onResponse(T t) {
									ChargeInfo info = (ChargeInfo) t;
									if (info.getCode() == 1) {
										// The id of the new charge carries on to the Alipay step.
										alipayCharge(info.getId());
									}else{
										ToastUtils.show(info.getMsg());
									}
									return null;
								}
							}, ChargeInfo.class);
				}else{
					
					ApiClient.createCharge(AccountChargeActivity.this,
							UserSession.getAid(), money, "2", "",
							new ResponseCallback() {
								@Override
								public <T> T onResponse(T t) {
									ChargeInfo info = (ChargeInfo) t;
									if (info.getCode() == 1) {
										// The id of the new charge carries on to the WeChat step.
										weixinCharge(info.getId());
									}else{
										ToastUtils.show(info.getMsg());
									}
									
									return null;
								}
							}, ChargeInfo.class);
				}
			}else{
				ToastUtils.show("充值0元没有意义呦！");
			}
		}else {
			ToastUtils.show("请输入金额");
		}
	}
	
	/**
	 * A tap less than 1000 ms after the last accepted tap is rejected, and only accepted taps move
	 * lastClickTime. With an accepted tap at 0, a tap at 600 is rejected and a tap at 1200 is
	 * accepted. A zero or negative gap counts as accepted.
	 */
	private boolean isFastClick() {  
        long currentTime = System.currentTimeMillis();  
        long timeD = currentTime - lastClickTime;  
        if (0L < timeD && timeD < 1000L) {  
            return true;  
        }  
        lastClickTime = currentTime;  
        return false;  
    }  

	/**
	 * Written by the touch listener; only the y values are compared.
	 */
	float downX = 0;  
    float downY = 0;  
    float upX = 0;  
    float upY = 0;  
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up views inside it.
		setContentView(R.layout.account_charge_layout);
		setTitleText("充值");
		initViews();
	}

	// 监听按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_charge_layout_et_clear:
			moneyEdit.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.dialog_charge_alipay_ll:
			// Tapping a row selects its radio button in the same way as tapping the button itself.
			payType = 0;
			for(RadioButton button:radioButtons){
				button.setChecked(false);
			}
			alipayRadio.setChecked(true);
			break;
		case R.id.dialog_charge_weixin_ll:
			payType = 1;
			for(RadioButton button:radioButtons){
				button.setChecked(false);
			}
			weixinRadio.setChecked(true);
			break;
		case R.id.dialog_charge_layout_btn_sure:
			// Repeated taps on confirm within a second are dropped, so a burst of taps sends one
			// charge request.
			if(!isFastClick()){
				submitCharge();
			}
			break;
		default:
			break;
		}
	}
	
	//微信支付返回
	// A failed or cancelled WeChat payment keeps the screen as it is; the entry screen has said so.
	@Override
	public void onFailure() {
	}

	/**
	 * Reached through WXPayEntryActivity once a WeChat payment succeeds; the delay flag is always
	 * false on this path.
	 */
	@Override
	public void onSuccess() {
		showChargeSuccess(false);
	}
}
