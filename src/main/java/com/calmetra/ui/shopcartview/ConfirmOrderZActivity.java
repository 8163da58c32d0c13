/*
 * A checkout screen that turns a goods list from its launching intent into a priced order and
 * submits it to the server. Loading runs as a fixed chain of callbacks: loadShopInfo, then
 * loadOrderData, then loadGoodsList, then loadBalance, and finally refreshPriceView. The fields
 * hold the state these steps share: the goods strings, the delivery or pickup mode, the add-money
 * flag, the chosen coupon, and the balance and bean amounts. Checkboxes, the address and coupon
 * screens (whose results come back through onActivityResult), a pickup-point dialog and an
 * optional voice note all feed that state. The pay button runs a set of checks, then a password
 * step, then submitOrder, which on success hands off to JointPayActivity.
 */
package com.calmetra.ui.shopcartview;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.calmetra.R;
import com.calmetra.audio.AudioPlayer;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DeliveryAreaUtils;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.util.ListViewUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.AddressInfo;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.CouponInfo;
import com.calmetra.model.GetGoodsInfo;
import com.calmetra.model.JoinShopInfo;
import com.calmetra.model.MakeOrderInfo;
import com.calmetra.model.MyAddressDetailInfo;
import com.calmetra.model.PlaceOrderInfo;
import com.calmetra.model.Recorder;
import com.calmetra.model.Response;
import com.calmetra.model.ShopCartGoodInfo;
import com.calmetra.model.ShopTypeInfo;
import com.calmetra.model.UseCouponInfo;
import com.calmetra.BaseActivity;
import com.calmetra.ui.adapter.ConfirmOrderTypeAdapter;
import com.calmetra.ui.shopcart.AddressActivity;
import com.calmetra.ui.shopcart.UseCouponActivity;
import com.calmetra.widget.AudioRecordButton;
import com.calmetra.widget.PasswordDialog;
import com.calmetra.widget.PickupPointDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view registered with setOnClickListener(this) is handled in onClick by a switch on its
 * view id, so a new clickable view also needs a case there.
 */
public class ConfirmOrderZActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 商品列表
	 */
	private ListView goodsListView;
	/**
	 * 下单相关信息
	 */
	private TextView shopNameText, expressText, totalPriceText, countText,couponCountText;
	/**
	 * 等级提示相关
	 */
	private ImageView levelImage,couponImage;
	private TextView freeExpressText;
	
	private RelativeLayout couponLayout;
	private LinearLayout couponContainer;
	/**合并订单相关views*/
	private View uniteView;
	private RelativeLayout uniteLayout;
	private TextView uniteText;
	private CheckBox uniteCheckBox;
	
	private LinearLayout addressWarnLayout,addressLayout;
	
	private RelativeLayout beanLayout,balanceLayout;
	private CheckBox beanCheckBox,balanceCheckBox;
	private TextView goldBeanText,balanceText,deductText,otherPayText;
	private TextView payText,totalText;
	
	private ScrollView scrollView;

	/**
	 * 自提相关
	 */
	private LinearLayout zitiLayout;
	private TextView zitiText, zitiAddressText;
	
	/**
	 * 地址相关
	 */
	private TextView nameText,phoneText,addressText;
	/**
	 * 支付相关
	 */
	private boolean useBalance=true,useGoldBean=false;
	/**
	 * payableTotal is goods plus freight minus couponDiscount, and only refreshPriceView sets it.
	 * balanceAmount is in currency. goldBeanAmount is the bean count divided by the bean scale, so
	 * it is also a currency amount.
	 */
	private float payableTotal=0.00f,balanceAmount=0.00f,goldBeanAmount=0.00f;
	/**
	 * orderParams is the third colon field of buildOrderSummary, stored by refreshPriceView and
	 * sent by submitOrder, so it is stale until a price refresh has run.
	 */
	private String addressId="",orderParams="";
	/**
	 * Set from the balance response: code 210 means no payment password exists yet, and the pay
	 * flow then asks the user to create one before submitting.
	 */
	private boolean hasPayPassword;
	/**
	 * 配送按钮
	 */
	private Button sendButton, selfPickButton;
	private TextView remindText;
	
	/**
	 * 录音相关views
	 */
	private TextView voiceHintText;
	private View recordHintView1,recordHintView2,recordHintView3,recordHintView4;
	private AudioRecordButton audioRecordButton;
	private RelativeLayout audioLayout;
	private FrameLayout recordButtonContainer;
	private TextView audioLengthText,audioDeleteText;
	private LinearLayout audioClickLayout;
	private View recorderAnimView;
	/**
	 * A Recorder with an empty path means no voice note; submitOrder then sends a null path and
	 * the time 0.
	 */
	private Recorder voiceRecord = new Recorder(0,"");
	/**
	 * 基础数据
	 */
	private DecimalFormat priceFormat=new DecimalFormat("0.00");
	/**
	 * The "5" shop type switches on the delivery-shop lookup, the merged-shipment row, the coupon
	 * restriction and the minimum-price check. orderGoodsInfo has the form
	 * "goodsId@count;goodsId@count".
	 */
	private String shopType="",orderGoodsInfo="";
	private boolean isDirectBuy=false;
	private JoinShopInfo shopInfo;
	private BalanceInfo balanceInfo;
	/**
	 * goodsInfo is orderGoodsInfo rewritten as "goodsId-count;...". The two price strings come
	 * from the order data and are parsed with Double.valueOf in buildOrderSummary, so they must be
	 * numeric before any price refresh.
	 */
	private String goodsInfo="",freeExpressMinimum="",expressPrice="";
	private MyAddressDetailInfo address;
	/**
	 * 内部标志
	 */
	private String deliveryAreaId="",addMoneyFlag="0",addExpress="";
	/**
	 * False when the address has no coordinates or lies outside every area, and it blocks payment
	 * in delivery mode.
	 */
	private boolean inDeliveryRange=false;
	private String deliveryShopId="";
	/**
	 * True for delivery and false for pickup. It decides the flags sent with the order and coupon
	 * requests and whether freight is charged.
	 */
	private boolean isDelivery=true;
	private String zitiShopId="",zitiShopName="";
	/**
	 * 优惠券相关
	 */
	private float couponDiscount=0.00f;
	/**
	 * Set from the coupon screen result. couponSummary holds "describe+-￥price" entries joined by
	 * "@", and onActivityResult splits it back into rows.
	 */
	private String couponIds="",couponSummary="";
	/**
	 * Counts the server coupons whose isCanUse is "1". The pay flow uses it to suggest a coupon
	 * when none is applied.
	 */
	private int usableCouponCount;
	private List<UseCouponInfo> couponList = new ArrayList<UseCouponInfo>();
	private List<ShopCartGoodInfo> cartGoods = new ArrayList<ShopCartGoodInfo>();
	/**
	 * "0" or "1" from the merge checkbox. It is sent with the goods-list request and with the
	 * order.
	 */
	private String invoiceFlag="0";
	
	/**
	 * Freight plus goods price before the coupon. The pay button compares it with
	 * freeExpressMinimum for the "5" shop type.
	 */
	private double orderTotal=0.0f;
	
	/**
	 * Turned off by loadGoodsList when a "5" order spans two or more type groups. While off,
	 * tapping the coupon row shows couponUnusedTip instead of opening the coupon screen.
	 */
	private boolean couponEnabled=true;
	
	private String couponUnusedTip = "";
	
	private boolean canSelfTake = true;

	/**
	 * "1" means pay with beans or balance and "2" means don't; submitOrder sets both from the
	 * checkboxes' state.
	 */
	String beanPayFlag = "2";
	String balancePayFlag = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be present: orderGoodsInfo in particular is split right away by
		// buildGoodsParam, which needs every entry to contain "@".
		shopType = this.getIntent().getStringExtra("confirm_shop_type_info");
		orderGoodsInfo = this.getIntent().getStringExtra("confirm_order_list_info");
		isDirectBuy=this.getIntent().getBooleanExtra("confirm_is_direct_buy", false);
		// goodsInfo is built before any view exists because the first request in the load chain
		// already sends it.
		buildGoodsParam();
		this.setContentView(R.layout.confirm_order_new_layout);
		
		initViews();
		
	}

	/**
	 * Binds views and wires the listeners, so it must run after setContentView. Its last step,
	 * loadShopInfo, starts the whole server load chain.
	 */
	private void initViews(){
		findViewById(R.id.confirm_order_new_view_iv_back).setOnClickListener(this);
		voiceHintText = (TextView) this.findViewById(R.id.confirm_order_new_view_recordAudio_tv_liuyan);
		recordHintView1 = (View) findViewById(R.id.confirm_order_view_view1);
		recordHintView2 = (View) findViewById(R.id.confirm_order_view_view2);
		recordHintView3 = (View) findViewById(R.id.confirm_order_view_view3);
		recordHintView4= (View) findViewById(R.id.confirm_order_view_view4);
		recordHintView1.setVisibility(View.GONE);
		recordHintView2.setVisibility(View.GONE);
		recordHintView3.setVisibility(View.GONE);
		recordHintView4.setVisibility(View.GONE);
		audioLayout= (RelativeLayout) this.findViewById(R.id.confirm_order_new_view_recordAudio_ll);
		audioLengthText = (TextView) this.findViewById(R.id.confirm_order_new_view_audio_length);
		audioDeleteText = (TextView) this.findViewById(R.id.confirm_order_new_view_audio_del);
		recordButtonContainer = (FrameLayout) this.findViewById(R.id.confirm_order_new_view_recordButton_fl);
		audioRecordButton = (AudioRecordButton) this.findViewById(R.id.confirm_order_new_view_recordButton);
		recorderAnimView = this.findViewById(R.id.id_recorder_anim);
		// A finished recording replaces voiceRecord and swaps the record button for the playback
		// row. The length is rounded, so 3.6 seconds shows as 4".
		audioRecordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishListener() {
			
			
			@Override
			public void onFinish(float seconds, String filePath) {
				voiceRecord=new Recorder(seconds, filePath);
				audioLengthText.setText(Math.round(seconds)+"\"");
				audioLayout.setVisibility(View.VISIBLE);
				recordButtonContainer.setVisibility(View.GONE);
			}
		});
	audioRecordButton.setAudioStartedRecorderListener(new AudioRecordButton.AudioStartedListener() {
		
		@Override
		public void onStart() {
			recordHintView1.setVisibility(View.VISIBLE);
			recordHintView2.setVisibility(View.VISIBLE);
			recordHintView3.setVisibility(View.VISIBLE);
			recordHintView4.setVisibility(View.VISIBLE);
		}
	});
	// While the finger is down, the scroll view is told not to intercept, so a slight vertical
	// drag does not steal the long press. Interception is allowed again on ACTION_UP, and
	// returning false lets the record button still receive the event.
	audioRecordButton.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {   
				scrollView.requestDisallowInterceptTouchEvent(false);  
	        }else{   
	        	scrollView.requestDisallowInterceptTouchEvent(true);  
	        }  
			return false;
		}
	});
	audioRecordButton.setAudioUpRecorderListener(new AudioRecordButton.AudioUpListener() {
		
		@Override
		public void onAudioUp() {
			recordHintView1.setVisibility(View.GONE);
			recordHintView2.setVisibility(View.GONE);
			recordHintView3.setVisibility(View.GONE);
			recordHintView4.setVisibility(View.GONE);
		}
	});
	// Deleting asks for confirmation. Callback code 0 resets voiceRecord to the empty recorder and
	// brings the record button back.
	audioDeleteText.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			DialogHelper.showDialog(ConfirmOrderZActivity.this, "系统提示", "是否删除此录音？", "取消", "确定", false, new ConfirmCallback() {
				
				@Override
				public void onConfirm(Object object) {
					int code=(Integer)object;
					if(code==0){
						audioLayout.setVisibility(View.GONE);
						voiceRecord = new Recorder(0,"");
						recordButtonContainer.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	});
	audioRecordButton.setAudioStateListenerListener(new AudioRecordButton.AudioStateListener() {
	
	@Override
	public void onRecordingState() {
		voiceHintText.setText("松开结束");
	}
	
	@Override
	public void onNormalState() {
		voiceHintText.setText("长按录音");
	}
	
	@Override
	public void onCancelState() {
		voiceHintText.setText("松开手指，取消录音");
	}
});
	audioClickLayout = (LinearLayout) findViewById(R.id.confirm_order_new_view_ll_audio_click);
	audioClickLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The play animation is started before the state check. When audio is already playing,
			// the tap stops both the audio and the animation; otherwise the animation runs until
			// the completion listener restores the idle drawable.
			recorderAnimView.setBackgroundResource(R.drawable.play);
			final AnimationDrawable animation = (AnimationDrawable) recorderAnimView.getBackground();
			animation.start();
			if(AudioPlayer.isPlaying()){
				AudioPlayer.stop();
				animation.stop();
				recorderAnimView.setBackgroundResource(R.drawable.adj);
			}else{
				AudioPlayer.play(ConfirmOrderZActivity.this,false, "", voiceRecord.getFilePathString(), new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer player) {
						recorderAnimView.setBackgroundResource(R.drawable.adj);
					}
						
					});   
			}
		}
	});
		shopNameText = (TextView) this.findViewById(R.id.confirm_order_new_shopname_tv);
		expressText = (TextView) this.findViewById(R.id.confirm_order_new_express_tv);
		totalPriceText = (TextView) this.findViewById(R.id.confirm_order_new_total_tv);
		countText = (TextView) this.findViewById(R.id.confirm_order_new_count_tv);
		levelImage = (ImageView) this.findViewById(R.id.confirm_order_new_level_iv);
		freeExpressText = (TextView) this.findViewById(R.id.confirm_order_new_freeexpress_tv);
		couponCountText=(TextView)this.findViewById(R.id.confirm_order_new_view_coupon_count);
		couponLayout=(RelativeLayout)this.findViewById(R.id.confirm_order_new_coupon_rl);
		couponContainer=(LinearLayout)this.findViewById(R.id.confirm_order_new_view_coupon_ll);
		/**合并订单相关*/
		uniteView = findViewById(R.id.confirm_order_new_unite_view);
		uniteLayout = (RelativeLayout) findViewById(R.id.confirm_order_new_unite_rl);
		uniteText = (TextView) findViewById(R.id.confirm_order_new_unite_tv);
		uniteCheckBox = (CheckBox) findViewById(R.id.confirm_order_new_unite_cb);
		
		addressWarnLayout = (LinearLayout) this.findViewById(R.id.confirm_order_new_view_tv_addresswarn);
		zitiLayout = (LinearLayout) this.findViewById(R.id.confirm_order_new_view_layout_ziti);
		addressLayout = (LinearLayout) this.findViewById(R.id.confirm_order_new_view_ll_address);
		zitiText = (TextView) this.findViewById(R.id.confirm_order_new_view_ziti_tv);
		zitiAddressText = (TextView) this.findViewById(R.id.confirm_order_new_view_ziti_address_detail);
		nameText = (TextView) this.findViewById(R.id.confirm_order_new_view_rl_tv_name);
		phoneText = (TextView) this.findViewById(R.id.confirm_order_new_view_rl_tv_phone);
		addressText = (TextView) this.findViewById(R.id.confirm_order_view_rl_tv_address);
		goodsListView = (ListView) this.findViewById(R.id.confirm_order_new_view_lv);
		beanLayout = (RelativeLayout) this.findViewById(R.id.confirm_order_new_view_bean_rl);
		beanCheckBox = (CheckBox) this.findViewById(R.id.confirm_order_new_view_bean_cb);
		goldBeanText = (TextView) this.findViewById(R.id.confirm_order_new_view_gold_bean_tv);
		balanceLayout = (RelativeLayout) this.findViewById(R.id.confirm_order_new_view_balance_rl);
		balanceCheckBox = (CheckBox) this.findViewById(R.id.confirm_order_new_view_balance_cb);
		balanceText = (TextView) this.findViewById(R.id.confirm_order_new_view_balance_tv);
		deductText = (TextView) this.findViewById(R.id.confirm_order_new_view_tv_dikou);
		otherPayText = (TextView) this.findViewById(R.id.confirm_order_new_view_tv_elsemoney);
		totalText = (TextView) this.findViewById(R.id.confirm_order_view_bottom_tv_heji);
		payText = (TextView) this.findViewById(R.id.confirm_order_view_btn_pay);
		
		/**root布局*/
		scrollView = (ScrollView) this.findViewById(R.id.confirm_order_new_scrollview);
		/**按钮*/
		sendButton = (Button) this.findViewById(R.id.confirm_order_send_btn);
		selfPickButton = (Button) this.findViewById(R.id.confirm_order_self_btn);
		
		remindText=(TextView)this.findViewById(R.id.confirm_order_remind_tv);
		
		couponImage=(ImageView)this.findViewById(R.id.confirm_order_new_coupon_iv);
		
		// The same button is labelled for pickup in the "5" shop type and for in-store use
		// otherwise, but it sets the same isDelivery=false mode either way.
		if(shopType.equals("5")){
			selfPickButton.setText("到店自提");
		}else{
			selfPickButton.setText("到店消费");
		}
		
		beanLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		payText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		selfPickButton.setOnClickListener(this);
		zitiLayout.setOnClickListener(this);
		addressWarnLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		
		// Recomputes the deducted amount and the remainder whenever beans are toggled. Example:
		// payable 50, beans 20, balance 40 with both on gives 50-20-40 ≤ 0, so deduct is 50 and
		// other is 0; the balance row stays because 50-20 = 30 > 0. With beans 60 instead, beans
		// alone cover the total, so the balance box is unchecked, disabled and hidden. That
		// unchecking fires the balance listener, which sets useBalance to false.
		beanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					useGoldBean=true;
					if(useBalance){
						if(payableTotal-goldBeanAmount-balanceAmount<=0){
							deductText.setText("￥"+priceFormat.format(payableTotal));
							otherPayText.setText("￥0.00");
							if(payableTotal-goldBeanAmount<=0){
								balanceCheckBox.setChecked(false);
								balanceCheckBox.setEnabled(false);
								balanceLayout.setVisibility(View.GONE);
							}
						}else{
							deductText.setText("￥"+priceFormat.format(goldBeanAmount+balanceAmount));
							otherPayText.setText("￥"+priceFormat.format(Math.abs(payableTotal-goldBeanAmount-balanceAmount)));
							balanceCheckBox.setEnabled(true);
						}
					}else{
						if(payableTotal-goldBeanAmount<=0){
							deductText.setText("￥"+priceFormat.format(payableTotal));
							otherPayText.setText("￥0.00");
							balanceCheckBox.setChecked(false);
							balanceCheckBox.setEnabled(false);
							balanceLayout.setVisibility(View.GONE);
						}else{
							deductText.setText("￥"+priceFormat.format(goldBeanAmount));
							otherPayText.setText("￥"+priceFormat.format(Math.abs(payableTotal-goldBeanAmount)));
							balanceCheckBox.setEnabled(true);
						}
					}
					// Without any balance, neither the checkbox nor its row can turn balance on.
					if(balanceAmount<=0){
						balanceCheckBox.setEnabled(false);
						balanceCheckBox.setChecked(false);
						balanceLayout.setClickable(false);
					}
				}else{
					// Unchecking beans always shows the balance row again, since it may have been
					// hidden when beans alone covered the total.
					balanceLayout.setVisibility(View.VISIBLE);
					useGoldBean=false;
					if(useBalance){
						if(payableTotal-balanceAmount<=0){
							deductText.setText("￥"+priceFormat.format(payableTotal));
							otherPayText.setText("￥0.00");
							balanceCheckBox.setEnabled(true);
						}else{
							deductText.setText("￥"+priceFormat.format(balanceAmount));
							otherPayText.setText("￥"+priceFormat.format(Math.abs(payableTotal-balanceAmount)));
							balanceCheckBox.setEnabled(true);
						}
					}else{
						deductText.setText("￥0.00");
						otherPayText.setText("￥"+priceFormat.format(payableTotal));
						balanceCheckBox.setEnabled(true);
						if(balanceAmount<=0){
							balanceCheckBox.setEnabled(false);
							balanceCheckBox.setChecked(false);
						}
					}
				}
			}
		});
		
		// Mirrors the bean listener from the balance side. Example: payable 50, balance 30, beans
		// off gives deduct 30 and other 20; with balance 60 it gives deduct 50 and other 0.
		balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					useBalance=true;
					if(useGoldBean){
						if(payableTotal-goldBeanAmount-balanceAmount<=0){
							deductText.setText("￥"+priceFormat.format(payableTotal));
							otherPayText.setText("￥0.00");
							balanceCheckBox.setEnabled(true);
						}else{
							deductText.setText("￥"+priceFormat.format(goldBeanAmount+balanceAmount));
							otherPayText.setText("￥"+priceFormat.format(Math.abs(payableTotal-goldBeanAmount-balanceAmount)));
							balanceCheckBox.setEnabled(true);
						}
					}else{
						if(payableTotal-balanceAmount<=0){
							deductText.setText("￥"+priceFormat.format(payableTotal));
							otherPayText.setText("￥0.00");
							balanceCheckBox.setEnabled(true);
						}else{
							deductText.setText("￥"+priceFormat.format(balanceAmount));
							otherPayText.setText("￥"+priceFormat.format((payableTotal-balanceAmount)));
							balanceCheckBox.setEnabled(true);
						}
					}
				}else{
					useBalance=false;
					if(useGoldBean){
						if(payableTotal-goldBeanAmount<=0){
							deductText.setText("￥"+priceFormat.format(payableTotal));
							otherPayText.setText("￥0.00");
							balanceCheckBox.setEnabled(false);
						}else{
							deductText.setText("￥"+priceFormat.format(goldBeanAmount));
							otherPayText.setText("￥"+priceFormat.format(Math.abs(payableTotal-goldBeanAmount)));
							balanceCheckBox.setEnabled(true);
						}
					}else{
						deductText.setText("￥0.00");
						otherPayText.setText("￥"+priceFormat.format(payableTotal));
						balanceCheckBox.setEnabled(true);
					}
				}
			}
		});
		
		// Toggling the merge option reloads the order with keepAddress true, so the chosen address
		// stays. The reload also clears any applied coupon.
		uniteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					invoiceFlag = "1";
				} else {
					invoiceFlag = "0";
				}
				loadOrderData(true);
			}
		});
		loadShopInfo();
	}

	/**
	 * Only codes 1 and 210 are used; any other response leaves the balance fields unchanged and
	 * skips the price refresh. On success it fills the free-shipping hint, the bean and balance
	 * amounts, then calls refreshPriceView, which closes the load chain. Example: 500 beans with
	 * scale 100 gives goldBeanAmount 5.00.
	 */
	private void loadBalance(){
		ApiClient.getBalance(this, UserSession.getAid(), new ResponseCallback() {
			@Override
			public <T> T onResponse(T t) {
				BalanceInfo balance = (BalanceInfo) t;
				if(balance != null){
					
					if (balance.getCode() == 1||balance.getCode() == 210) {
						balanceInfo = balance;
						if(balance.getCode()==210)
						{
							hasPayPassword = false;
						}	else {
							hasPayPassword = true;
						}
						if(shopType.equals("5")){
							freeExpressText.setVisibility(View.GONE);
						}else{
							freeExpressText.setVisibility(View.VISIBLE);
							freeExpressText.setText("满" + priceFormat.format(balance.getLevelZMoney()) + "元免运费");
						}
						goldBeanText.setText(balance.getKingD() + "个");
						goldBeanAmount = Float.parseFloat(balance.getKingD()) / Float.parseFloat(balance.getKingdScale());
						balanceAmount = Float.parseFloat(balance.getAccount());
						balanceText.setText("¥" + priceFormat.format(balanceAmount));
						refreshPriceView();
					}
				}
				return null;
			}
		}, BalanceInfo.class);
	}
	
	/**
	 * The "5" shop type loads a different shop endpoint. Either way, shopInfo is what
	 * resolveDeliveryArea and the pickup-point dialog read, so the chain only goes on to
	 * loadOrderData (with keepAddress false, to apply the default address) when the code is 1.
	 */
	private void loadShopInfo(){
		if(shopType.equals("5")){
			ApiClient.getDeliveryShopInfo(this, false, new ResponseCallback() {
				@Override
				public <T> T onResponse(T t) {
					JoinShopInfo shopInfo = (JoinShopInfo) t;
					if(shopInfo.getCode()==1){
						ConfirmOrderZActivity.this.shopInfo = shopInfo;
						loadOrderData(false);
					}
					return null;
				}
			}, JoinShopInfo.class);
		}else{
			ApiClient.getShopInfo(this, false, new ResponseCallback() {

				@Override
				public <T> T onResponse(T t) {
					JoinShopInfo shopInfo = (JoinShopInfo) t;
					if(shopInfo.getCode() == 1){
						ConfirmOrderZActivity.this.shopInfo = shopInfo;
						loadOrderData(false);
					}
					return null;
				}
			}, JoinShopInfo.class);
		}
	}
	
	/**
	 * Flattens the type groups into cartGoods, builds the grouped list with a per-item remove
	 * action, and then calls loadBalance. cartGoods is cleared first, so a reload does not
	 * duplicate goods in the price sums.
	 */
	private void loadGoodsList(){
		ApiClient.getGoodsList(this, UserSession.getAid(), shopType, orderGoodsInfo, invoiceFlag, new ResponseCallback() {
			@Override
			public <T> T onResponse(T t) {
				GetGoodsInfo goodsInfo = (GetGoodsInfo) t;
				if(goodsInfo.getCode()==1){
					cartGoods.clear();
					for(ShopTypeInfo sti:goodsInfo.getTypeList()){
						for(ShopCartGoodInfo scgi:sti.getGoodList()){
							cartGoods.add(scgi);
						}
					}
					// For the "5" shop type, the merge row appears only when the server reports
					// isCanSplit "1". The coupon row set here overrides the count text that
					// loadOrderData just wrote.
					if (shopType.equals("5")) {
						if (goodsInfo.getIsCanSplit().equals("1")) {
							uniteView.setVisibility(View.VISIBLE);
							uniteLayout.setVisibility(View.VISIBLE);
						} else {
							uniteLayout.setVisibility(View.GONE);
							uniteView.setVisibility(View.GONE);
						}
						/**商品多于1种不能使用优惠券*/
						if (goodsInfo.getTypeList().size() >= 2) {
							couponEnabled = false;
							couponCountText.setText("无可用");
							couponCountText.setTextColor(getResources().getColor(
									R.color.activity_text_hide_color));
							couponImage.setImageResource(R.drawable.not_user_tanhao);
						} else {
							couponEnabled = true;
							couponCountText.setText(usableCouponCount + "个优惠券可用");
							couponCountText.setTextColor(getResources().getColor(
									R.color.activity_main_color));
							couponImage.setImageResource(R.drawable.person_iv_arrow);
						}
					}
					goodsListView.setAdapter(new ConfirmOrderTypeAdapter(ConfirmOrderZActivity.this, goodsInfo.getTypeList(),shopType,new ConfirmCallback() {
						
						@Override
						public void onConfirm(Object object) {
							final String goodsId = object.toString();
							DialogHelper.showDialog(ConfirmOrderZActivity.this, "", "是否确认移除该商品？", "取消", "确认", true, new ConfirmCallback() {
								
								@Override
								public void onConfirm(Object object) {
									int which=(Integer)object;
									if(which==0){
										// Removing a goods id rebuilds orderGoodsInfo without
										// every entry whose id matches. Example: "12@1;34@2" minus
										// 12 gives "34@2;", and the trailing ";" is then cut off
										// to give "34@2". Removing the last goods closes the
										// screen.
										String[] firstChips = orderGoodsInfo.split(";");
										String orderGoodsInfoNew="";
										for(int i = 0; i < firstChips.length; i++){
											String[] secondChips = firstChips[i].split("@");
											String newFirstChips="";
											String currGoodsId = secondChips[0];
											if(!currGoodsId.equals(goodsId)){
												newFirstChips+=firstChips[i]+";";
												orderGoodsInfoNew+=newFirstChips;
											}
										}
										if(orderGoodsInfoNew.equals("")){
											finish();
										}else{
											orderGoodsInfoNew=orderGoodsInfoNew.substring(0, orderGoodsInfoNew.length()-1);
											if(!orderGoodsInfoNew.equals("")){
												orderGoodsInfo=orderGoodsInfoNew;
												// goodsInfo must be rebuilt before the reload
												// because the order request sends goodsInfo, not
												// orderGoodsInfo.
												buildGoodsParam();
												loadOrderData(true);
											}else{
												finish();
											}
										}
									}
								}
							});
						}
					}));
					ListViewUtil.setListViewHeight(goodsListView);
					loadBalance();
				}
				return null;
			}
		}, GetGoodsInfo.class);
	}

	/** 把 "商品id@数量;..." 转成 "商品id-数量;..." */
	private void buildGoodsParam() {
		// Example: "12@1;34@2" becomes "12-1;34-2". An entry without "@", including an empty
		// orderGoodsInfo, throws on secondChips[1].
		goodsInfo = "";
		String[] firstChips = orderGoodsInfo.split(";");
		for(int i = 0; i < firstChips.length; i++){
			String[] secondChips = firstChips[i].split("@");
			goodsInfo += secondChips[0] + "-" + secondChips[1] + ";";
		}
		goodsInfo = goodsInfo.substring(0, goodsInfo.length()-1);
	}

	/**
	 * Fetches the order data, then continues to loadGoodsList. Coupon selection is cleared first
	 * because the server may return a different coupon list. With keepAddress false, the server's
	 * default address is applied, or the address warning is shown instead.
	 */
	private void loadOrderData(final boolean keepAddress) {
		/*优惠券清空-进来时清空*/
		couponContainer.removeAllViews();
		couponDiscount=0.00f;
		couponIds = "";
		couponSummary = "";
		// The request sends the current mode: the add-money flag only for delivery, and "1" for
		// pickup.
		ApiClient.loadPlaceOrderInfo(this, UserSession.getAid(), shopType, goodsInfo, isDelivery ? addMoneyFlag : "0", isDelivery ? "0" : "1", new ResponseCallback() {
			@Override
			public <T> T onResponse(T t) {
				PlaceOrderInfo orderData = (PlaceOrderInfo) t;
				if(orderData.getCode() == 1){
					// canSelfTake decides whether the pickup button may switch modes.
					canSelfTake = orderData.getCanSelfTake().equals("1");
					if(!keepAddress){
						// A default address only counts when it has a receiver name; otherwise the
						// warning row is shown and payment needs an address first.
						if(orderData.getDefaultAddressInfo() != null && !orderData.getDefaultAddressInfo().getGetname().equals("")){
							showAddress(orderData.getDefaultAddressInfo());
						}else{
							addressWarnLayout.setVisibility(View.VISIBLE);
							addressLayout.setVisibility(View.GONE);
						}
					}
					freeExpressMinimum = orderData.getFreeExpress();
					expressPrice = orderData.getExpressPrice();
					shopNameText.setText(orderData.getShopName());
					
					// Kept for the dialog shown when the coupon row is tapped while coupons are
					// disabled.
					couponUnusedTip = orderData.getRemindInfo().getCouponUnusedTip();
					
					// The couponList field is what the coupon screen receives. The local
					// couponList declared below shadows it but holds the same server list.
					couponList.clear();
					for(UseCouponInfo couponInfo : orderData.getList()){
						couponList.add(couponInfo);
					}
					
					// The note is appended in orange after the remind text and rendered as HTML.
					remindText.setText(Html.fromHtml(AppUtils.formatText(orderData.getRemindInfo().getRemind())+
								"<font color=#EE7600>" +AppUtils.formatText(orderData.getRemindInfo().getNote())+ "</font>"));
					uniteText.setText("(" + orderData.getRemindInfo().getUniteSendTip() + ")");
					
					usableCouponCount = 0;
					List<UseCouponInfo> couponList = orderData.getList();
					for(int i=0;i<couponList.size();i++){
						String isCanUse = couponList.get(i).getIsCanUse();
						if(isCanUse.equals("1")){
							usableCouponCount++;
						}
					}
					couponCountText.setText(usableCouponCount+"个优惠券可用");
					// When the server says the order cannot be placed, the pay button is greyed
					// out and made unclickable, and callback value 1 of the dialog closes the
					// screen.
					if(orderData.getIsCanPlaceOrder().equals("0")){
						DialogHelper.showDialog(ConfirmOrderZActivity.this, "", orderData.getRemindInfo().getCanNotPlaceOrderMsg(), "返回购物车", "确定", false, new ConfirmCallback() {
							@Override
							public void onConfirm(Object object) {
								int which = (Integer)object;
								if(which==1){
									finish();
								}
							}
						});
						payText.setBackgroundResource(R.drawable.btn_light_gray);
						payText.setClickable(false);
					}
					loadGoodsList();
				}else{
					ToastUtils.showShortToast(orderData.getMsg());
				}
				return null;
			}
		}, PlaceOrderInfo.class);
	}
	
	/**
	 * Shows the address and stores its id and object, then works out the delivery area. It does
	 * not refresh prices itself, so callers follow it with a coupon reload or a price refresh.
	 */
	private void showAddress(MyAddressDetailInfo addressInfo){
		addressWarnLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.VISIBLE);
		nameText.setText(addressInfo.getGetname());
		phoneText.setText(addressInfo.getGetphone());
		addressText.setText(addressInfo.getFull_name() + addressInfo.getAddress());
		addressId = addressInfo.getId();
		address = addressInfo;
		resolveDeliveryArea();
	}
	
	/**
	 * Sends the same request as loadOrderData but only refreshes the coupon list and count, clears
	 * the applied coupon and recomputes the price. It runs after a mode or address change, because
	 * the request carries the mode and the add-money flag. The count text is left alone while
	 * coupons are disabled, so "无可用" stays.
	 */
	private void loadCoupons(){
		/*请求优惠券信息*/
		ApiClient.loadPlaceOrderInfo(ConfirmOrderZActivity.this, UserSession.getAid(),
				shopType, goodsInfo, isDelivery ? addMoneyFlag : "0", isDelivery ? "0"
						: "1", new ResponseCallback() {
					@Override
					public <T> T onResponse(T t) {
						PlaceOrderInfo info = (PlaceOrderInfo) t;
						if (info.getCode() == 1) {
							couponList.clear();
							for (UseCouponInfo couponInfo : info.getList()) {
								couponList.add(couponInfo);
							}
							
							usableCouponCount = 0;
							List<UseCouponInfo> couponList = info.getList();
							for(int i=0;i<couponList.size();i++){
								String isCanUse = couponList.get(i).getIsCanUse();
								if(isCanUse.equals("1")){
									usableCouponCount++;
								}
							}
							if(couponEnabled){
								couponCountText.setText(usableCouponCount+"个优惠券可用");
							}
							couponContainer.removeAllViews();
							couponDiscount=0.00f;
							couponIds="";
							couponSummary="";
							refreshPriceView();
						} else {
							ToastUtils.showShortToast(info.getMsg());
						}
						return null;
					}
				}, PlaceOrderInfo.class);
	}
	
	/**
	 * Needs shopInfo to be loaded and the coordinates to be numeric, or Double.valueOf throws.
	 * findDeliveryArea returns "" when outside every area, or "areaId:shopId:addMoneyFlag"; for
	 * example, "7:15:1" gives area 7, shop 15 and add-money flag "1".
	 */
	private void resolveDeliveryArea(){
		if(address != null){
			String latStr = address.getLatitude();
			String lngStr = address.getLongitude();
			if(latStr != null && !latStr.equals("") && lngStr != null && !lngStr.equals("")){
				Double lat = Double.valueOf(latStr);
				Double lng = Double.valueOf(lngStr);
				String deliveryAreaStr = DeliveryAreaUtils.findDeliveryArea(new LatLng(lat, lng), shopInfo);
				if(deliveryAreaStr.equals("")){
					inDeliveryRange = false;
					deliveryAreaId = "";
					deliveryShopId = "";
				}else{
					inDeliveryRange = true;
					deliveryAreaId = deliveryAreaStr.split(":")[0];
					deliveryShopId = deliveryAreaStr.split(":")[1];
					addMoneyFlag = deliveryAreaStr.split(":")[2];
					addExpress = shopInfo.getAddExpress();
				}
			}else{
				inDeliveryRange = false;
				deliveryAreaId = "";
				deliveryShopId = "";
			}
		}else{
			inDeliveryRange = false;
			deliveryAreaId = "";
			deliveryShopId = "";
		}
		
	}
	
	/**返回：总价:件数:配送区域-店铺类型-购物车ids-是否配送-优惠券ids:运费:商品价*/
	private String buildOrderSummary(){
		// Example for delivery with area 7, type 5 and one goods with cart id c1, price 15 and
		// count 2: the goods sum is 30 and the count is 2. With a free-shipping minimum of 39,
		// express price 5, add-money flag "1" and addExpress 3, the freight is 8. The result is
		// "38.0:2:7-5-c1-1-:8.0:30.0". cartGoods must not be empty, or the trailing-comma
		// substring gets a negative end.
		StringBuffer goodsIdsStr = new StringBuffer();
		// Delivery orders are keyed by the delivery area id and pickup orders by the chosen pickup
		// shop id.
		String orderSummary = (isDelivery) ? (deliveryAreaId + "-" + shopType + "-") : (zitiShopId+"-"+shopType+"-");
		double sumprice=0.0f;
		int sumcount=0;
		for(int i=0;i<cartGoods.size();i++){
			double goodsPrice = Double.valueOf(cartGoods.get(i).getGoodsPrice());
			int goodsCount = Integer.valueOf(cartGoods.get(i).getGoodsCount());
			goodsIdsStr.append(cartGoods.get(i).getCartId()+",");
			sumcount+=goodsCount;
			sumprice+=(goodsPrice*goodsCount);
		}
		String isDeliveryStr = (isDelivery)?"1":"0";
		orderSummary = orderSummary+goodsIdsStr.toString().substring(0, goodsIdsStr.length()-1)+ "-" + isDeliveryStr + "-" +couponIds;
		double freeExpressPrice=0.00f;
		// The base freight is waived once the goods sum reaches the minimum; the add-money
		// surcharge is then added on top either way.
		if(sumprice>=Double.valueOf(freeExpressMinimum)){
			freeExpressPrice = 0.00f;
		}else{
			freeExpressPrice = Double.valueOf(expressPrice);
		}
		if(!addMoneyFlag.equals("")&&addMoneyFlag.equals("1")){
			freeExpressPrice += Double.valueOf(addExpress);
		}
		// Pickup carries no freight at all, surcharge included.
		if(!isDelivery){
			freeExpressPrice = 0.00f;
		}
		orderSummary = (sumprice+freeExpressPrice)+":"+sumcount+":"+orderSummary +":"+freeExpressPrice+":"+sumprice;
		return orderSummary;
	}
	
	/**
	 * Parses the summary from buildOrderSummary and sets payableTotal to its first field minus
	 * couponDiscount; for example, 38.0 with a 5 coupon gives 33. It then updates which checkboxes
	 * can be used and fills the deduct and remainder texts from the checked states. Finally it
	 * stores orderParams and orderTotal, which submitOrder and the minimum-price check read.
	 */
	private void refreshPriceView(){
		float originalPrice = 0f;
		/*此处需要考虑优惠券折扣*/
		String orderSummary = buildOrderSummary();
		String[] split = orderSummary.split(":");
		originalPrice = Float.valueOf(split[0]);
		payableTotal = originalPrice-couponDiscount;
		totalText.setText("￥ " + priceFormat.format(payableTotal));
		
		/*余额是否能用*/
		if(balanceAmount<=0){
			useBalance=false;
			balanceCheckBox.setBackgroundResource(R.drawable.cb_en);
			balanceCheckBox.setEnabled(false);
		}else{
			balanceCheckBox.setEnabled(true);
			balanceCheckBox.setBackgroundResource(R.drawable.check_box_bg);
			balanceCheckBox.setChecked(useBalance);
		}
		
		if(goldBeanAmount==0){
			useGoldBean=false;
			beanCheckBox.setBackgroundResource(R.drawable.cb_en);
			beanCheckBox.setEnabled(false);
		}else{
			beanCheckBox.setBackgroundResource(R.drawable.check_box_bg);
			beanCheckBox.setEnabled(true);
		}
		// The four branches cover the checked states of balance and beans. In each one, deduct is
		// capped at payableTotal and the remainder at 0.
		if(!balanceCheckBox.isChecked()&&!beanCheckBox.isChecked()){
			otherPayText.setText("￥ " + priceFormat.format(payableTotal));
			deductText.setText("￥0.00");
		}else if(balanceCheckBox.isChecked()&&!beanCheckBox.isChecked()){
			if(payableTotal-balanceAmount<=0){
				deductText.setText("￥"+priceFormat.format(payableTotal));
				otherPayText.setText("￥0.00");
				balanceCheckBox.setEnabled(true);
			}else{
				deductText.setText("￥"+priceFormat.format(balanceAmount));
				otherPayText.setText("￥"+priceFormat.format((payableTotal-balanceAmount)));
				balanceCheckBox.setEnabled(true);
			}
		}else if(!balanceCheckBox.isChecked()&&beanCheckBox.isChecked()){
			if(payableTotal-goldBeanAmount<=0){
				deductText.setText("￥"+priceFormat.format(payableTotal));
				otherPayText.setText("￥0.00");
			}else{
				deductText.setText("￥"+priceFormat.format(goldBeanAmount));
				otherPayText.setText("￥"+priceFormat.format(payableTotal-goldBeanAmount));
			}
		}else{
			if(payableTotal-balanceAmount-goldBeanAmount<=0){
				deductText.setText("￥"+priceFormat.format(payableTotal));
				otherPayText.setText("￥0.00");
			}else{
				deductText.setText("￥"+priceFormat.format(balanceAmount+goldBeanAmount));
				otherPayText.setText("￥"+priceFormat.format(payableTotal-balanceAmount-goldBeanAmount));
			}
		}
		int goodsCount = Integer.valueOf(split[1]);
		payText.setText("提交订单(" + goodsCount + ")");
		orderParams = split[2];
		expressText.setText("¥" + priceFormat.format(Float.parseFloat(split[3])));
		totalPriceText.setText("￥ " + new DecimalFormat("#0.00").format(Double.valueOf(split[4])));
		countText.setText("共" + goodsCount + "件:");
		// orderTotal is freight plus goods price without the coupon. Example: 8.0 + 30.0 = 38.0.
		double totalNum=Double.valueOf(split[3])+Double.valueOf(split[4]);
		orderTotal = totalNum;
	}
	
	/**
	 * The dialog callback gets the entered password. An empty entry only shows a toast; otherwise
	 * the password is encoded and the order is submitted with it.
	 */
	private void showPayPasswordDialog() {
		PasswordDialog passWordDialog = new PasswordDialog(this,
				new ConfirmCallback() {
					@Override
					public void onConfirm(Object object) {
						if (object != null) {
							String payPassword = object.toString();
							if(payPassword.equals("")){
								ToastUtils.showShortToast("交易密码不能为空");
							}else{
								String encodePassword = AppUtils.encodePassword(payPassword);
								submitOrder(encodePassword);
							}
						}
					}
				});
		
	}
	
	/**
	 * Uses request code 0, shared with the coupon screen; the chosen address comes back with
	 * result code 40000 in onActivityResult.
	 */
	private void openAddressList(){
		Intent intent = new Intent(ConfirmOrderZActivity.this, AddressActivity.class);
		intent.putExtra("address_id", addressId);
		intent.putExtra("address_is_use_z", true);
		intent.putExtra("shop_type", shopType);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.confirm_order_new_view_iv_back:
			this.finish();
			break;

		case R.id.confirm_order_new_view_tv_addresswarn:
			openAddressList();
			break;
		case R.id.confirm_order_new_view_ll_address:
			openAddressList();
			break;
		case R.id.confirm_order_new_coupon_rl:

			if (couponEnabled) {
				Intent couponInfoIntent = new Intent(ConfirmOrderZActivity.this,
						UseCouponActivity.class);
				couponInfoIntent.putExtra("order_list_coupons_info", CouponInfo.of(couponList));
				couponInfoIntent.putExtra("use_coupon_shop_type", shopType);
				couponInfoIntent.putExtra("use_coupon_is_addmoney", addMoneyFlag);
				couponInfoIntent.putExtra("use_coupon_goods_info", goodsInfo);
				couponInfoIntent.putExtra("use_coupon_is_psone", isDelivery ? "0" : "1");
				couponInfoIntent.putExtra("use_coupon_alreay_couponstr", couponSummary);
				couponInfoIntent.putExtra("use_coupon_alreay_price", couponDiscount + "");
				startActivityForResult(couponInfoIntent, 0);
			} else {
				DialogHelper.showDialog(ConfirmOrderZActivity.this, "提示",
						couponUnusedTip, "确认", "", true, null);
			}
			break;
		case R.id.confirm_order_new_view_bean_rl:
			if(beanCheckBox.isEnabled()){
				beanCheckBox.setChecked(!beanCheckBox.isChecked());
			}
			break;
		case R.id.confirm_order_new_view_balance_rl:
			if(balanceCheckBox.isEnabled()){
				balanceCheckBox.setChecked(!balanceCheckBox.isChecked());
			}
			break;
		case R.id.confirm_order_view_btn_pay:
			// Delivery needs a shown address with a non-empty id; pickup skips the address check
			// entirely.
			if((addressWarnLayout.getVisibility()!=View.VISIBLE&&!addressId.equals(""))||!isDelivery){
				// Out of range in delivery mode blocks payment, and callback value 0 opens the
				// address list.
				if(!inDeliveryRange&&isDelivery){
					DialogHelper.showDialog(this, "", "当前地址不在宅立达订单的可配送范围内，请重新选择收货地址？", "取消", "确认", false, new ConfirmCallback() {
						
						@Override
						public void onConfirm(Object object) {
							int i = (Integer)object;
							if(i==0){
								openAddressList();
							}
						}
					});
				}else if(shopType.equals("5") && orderTotal < Double.valueOf(freeExpressMinimum)){
					DialogHelper.showDialog(this, "", "未达到起送价格，请重新选择", "返回购物车", "", true, new ConfirmCallback(){

						@Override
						public void onConfirm(Object object) {
							int tag = (Integer) object;
							if(tag == 1){
								finish();
							}
						}
						
					});
				}
				else{
					// Goods with status "0" block payment. In the dialog, value 1 closes the
					// screen; any other value keeps only the status "1" goods and reloads the
					// goods list.
					List<ShopCartGoodInfo> unavailableGoods = new ArrayList<ShopCartGoodInfo>();
					for(ShopCartGoodInfo goodInfo : cartGoods){
						if(goodInfo.getStatus().equals("0")){
							unavailableGoods.add(goodInfo);
						}
					}
					if(unavailableGoods.size() > 0){
						DialogHelper.showUnavailableGoodsDialog(this, unavailableGoods,shopType,new ConfirmCallback() {

							@Override
							public void onConfirm(Object object) {
								int colseDialog = (Integer) object;
								if(colseDialog == 1){
									finish();
								}else{
									StringBuilder goodsStrBlder = new StringBuilder();
									for (ShopCartGoodInfo shopCartGoodInfo : cartGoods) {
										if (shopCartGoodInfo.getStatus().equals("1")) {
											goodsStrBlder.append(shopCartGoodInfo.getGoodsId()+"@"+shopCartGoodInfo.getGoodsCount()+";");
										}
									}
									// This rebuilds orderGoodsInfo in the "id@count;" form, and
									// buildGoodsParam derives goodsInfo from it.
									orderGoodsInfo=goodsStrBlder.toString().substring(0, goodsStrBlder.length()-1);
									buildGoodsParam();
									loadGoodsList();
								}
							}
						});
					}else{
						// When coupons are usable but none is applied, the user is first offered
						// the coupon screen; declining goes on to the same password logic as the
						// branch below.
						if(usableCouponCount > 0 && couponDiscount <=0){
							DialogHelper.showDialog(ConfirmOrderZActivity.this, "系统提示", "有未使用优惠券,是否使用?",
									"不使用", "使用", false, new ConfirmCallback() {

										@Override
										public void onConfirm(Object object) {
											int which = (Integer) object;
											if (which == 0) { // 使用
												Intent couponInfoIntent = new Intent(
														ConfirmOrderZActivity.this,
														UseCouponActivity.class);
												couponInfoIntent.putExtra(
														"order_list_coupons_info",
														CouponInfo.of(couponList));
												couponInfoIntent
														.putExtra("use_coupon_shop_type",shopType);
												couponInfoIntent
														.putExtra("use_coupon_is_addmoney",
																addMoneyFlag);
												couponInfoIntent
														.putExtra("use_coupon_goods_info",
																goodsInfo);
												couponInfoIntent
														.putExtra("use_coupon_is_psone",
																isDelivery ? "0"
																		: "1");
												couponInfoIntent
														.putExtra("use_coupon_alreay_couponstr",couponSummary);
												couponInfoIntent
														.putExtra("use_coupon_alreay_price",couponDiscount
																+ "");
												startActivityForResult(
														couponInfoIntent, 0);
											} else {

												// Paying with balance or beans needs a password: the
												// existing one is entered, or a new one is set on
												// the server first. The order is only submitted
												// after that call returns code 1. An order paid
												// without balance or beans is submitted with an
												// empty password.
												if (hasPayPassword&& (useBalance||useGoldBean)) {
													showPayPasswordDialog();
												} else if(!hasPayPassword&&(useBalance||useGoldBean)){
													new PasswordDialog(
															ConfirmOrderZActivity.this,
															"设置交易密码", "输入交易密码",
															new ConfirmCallback() {
																@Override
																public void onConfirm(Object object) {
																	if(object!=null){
																		final String password = object.toString();
																		ApiClient.setPayPassword(ConfirmOrderZActivity.this, object.toString(), new ResponseCallback() {
																					
																					@Override
																					public <T> T onResponse(T t) {
																						Response response = (Response) t;
																						if(response.getCode()==1){
																							String encodePassword = AppUtils.encodePassword(password);
																							submitOrder(encodePassword);
																						}
																						
																						return null;
																					}
																				}, Response.class);
																	}
																	}
															});
													
												}else if(!useBalance&&!useGoldBean){
													submitOrder("");
												} 

											}
										}
									});
						}else{
							if (hasPayPassword&& (useBalance||useGoldBean)) {
								showPayPasswordDialog();
							} else if(!hasPayPassword&&(useBalance||useGoldBean)){
								new PasswordDialog(
										ConfirmOrderZActivity.this,
										"设置交易密码", "输入交易密码",
										new ConfirmCallback() {
											@Override
											public void onConfirm(Object object) {
												if(object!=null){
													final String password = object.toString();
													ApiClient.setPayPassword(ConfirmOrderZActivity.this, object.toString(), new ResponseCallback() {
																
																@Override
																public <T> T onResponse(T t) {
																	Response response = (Response) t;
																	if(response.getCode()==1){
																		String encodePassword = AppUtils.encodePassword(password);
																		submitOrder(encodePassword);
																	}
																	
																	return null;
																}
															}, Response.class);
												}
												}
										});
								
							}else if(!useBalance&&!useGoldBean){
								submitOrder("");
							} 
						}
					}
				} 
			}else{
				ToastUtils.showShortToast("请选择收获地址");
			}
			break;
		case R.id.confirm_order_new_view_layout_ziti:
			// The dialog returns "id@name@address". This branch only refreshes prices, since the
			// coupon request does not depend on which pickup shop is chosen.
			new PickupPointDialog(this, zitiShopId,shopInfo.getList(), new ConfirmCallback(){

				@Override
				public void onConfirm(Object object) {
					String parts = (String) object;
					String[] chips = parts.split("@");
					zitiShopId = chips[0];
					zitiShopName = chips[1];
					zitiText.setText("您当前选择的消费地点是" + zitiShopName);
					zitiAddressText.setText("详细地址:"+chips[2]);
					refreshPriceView();
				}
			},null).show();
			break;
			
		// Switching to delivery reloads coupons, and that response recomputes the price with
		// freight restored.
		case R.id.confirm_order_send_btn:
			isDelivery = true;
			zitiLayout.setVisibility(View.GONE);
			zitiAddressText.setVisibility(View.GONE);
			remindText.setVisibility(View.GONE);
			sendButton.setBackgroundResource(R.drawable.circle_orange_kuang);
			selfPickButton.setBackgroundResource(R.drawable.circle_gray_kuang);
			sendButton.setTextColor(getResources().getColor(R.color.activity_main_color));
			selfPickButton.setTextColor(getResources().getColor(R.color.activity_text_third_color));
			loadCoupons();
			break;
		case R.id.confirm_order_self_btn:
			// When canSelfTake is false, the toast is shown and the mode stays unchanged.
			if (canSelfTake) {
				isDelivery = false;
				zitiLayout.setVisibility(View.VISIBLE);
				zitiAddressText.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				sendButton.setBackgroundResource(R.drawable.circle_gray_kuang);
				selfPickButton.setBackgroundResource(R.drawable.circle_orange_kuang);
				sendButton.setTextColor(getResources().getColor(
						R.color.activity_text_third_color));
				selfPickButton.setTextColor(getResources().getColor(
						R.color.activity_main_color));
				
				// With no pickup shop chosen yet, the dialog opens right away. Choosing a shop
				// reloads coupons; the second callback, used when no shop is chosen, reverts the
				// view and mode to delivery and only refreshes prices.
				if (zitiShopId == null || zitiShopId.equals("")) {
					new PickupPointDialog(this, zitiShopId,shopInfo.getList(), new ConfirmCallback(){

						@Override
						public void onConfirm(Object object) {
							String parts = (String) object;
							String[] chips = parts.split("@");
							zitiShopId = chips[0];
							zitiShopName = chips[1];
							zitiText.setText("您当前选择的消费地点是" + zitiShopName);
							zitiAddressText.setText("详细地址:"+chips[2]);
							loadCoupons();
						}
					},new ConfirmCallback(){

						@Override
						public void onConfirm(Object object) {
							isDelivery = true;
							zitiLayout.setVisibility(View.GONE);
							remindText.setVisibility(View.GONE);
							zitiAddressText.setVisibility(View.GONE);
							sendButton.setBackgroundResource(R.drawable.circle_orange_kuang);
							selfPickButton.setBackgroundResource(R.drawable.circle_gray_kuang);
							sendButton.setTextColor(getResources().getColor(R.color.activity_main_color));
							selfPickButton.setTextColor(getResources().getColor(R.color.activity_text_third_color));
							refreshPriceView();
						}
					}).show();
				} else {
					loadCoupons();
				}
			} else {
				ToastUtils.showShortToast("暂不支持自提服务");
			}
			break;
		}
	}
	
	/**
	 * 提交订单
	 * @param payPassword
	 */
	private void submitOrder(String payPassword){
		// Both flags are derived from the current checkbox state just before sending, so they
		// always match what the price texts showed.
		if(useGoldBean){
			beanPayFlag="1";
		}else{
			beanPayFlag="2";
		}
		if(useBalance){
			balancePayFlag="1";
		}else{
			balancePayFlag="2";
		}
		// A direct buy splits orderParams on "-" with limit -1, so the trailing empty coupon-id
		// field is kept. Example: "7-5-c1-1-" gives ["7","5","c1","1",""], so orderInfo is
		// "7@5@12-1" and orderType is "", the last field.
		if(isDirectBuy){
			String[] infos = orderParams.split(";");
			String[] storeIds = infos[0].split("-",-1);
			final String orderInfo=storeIds[0]+"@"+shopType+"@"+goodsInfo;
			final String orderType=storeIds[storeIds.length-1];
			ApiClient.placeDirectOrder(ConfirmOrderZActivity.this, 
					orderInfo, deliveryShopId, UserSession.getAid(), orderType, isDelivery?"1":"0", 
					invoiceFlag, addressId, beanPayFlag, balancePayFlag, 
					payPassword, addMoneyFlag, payableTotal+"", "0", voiceRecord.getFilePathString().equals("")?null:voiceRecord.getFilePathString(), 
					voiceRecord.getTime()+"", new ResponseCallback() {
						@Override
						public <T> T onResponse(T t) {
							MakeOrderInfo madeOrder = (MakeOrderInfo) t;
							if(madeOrder.getCode() == 1){
								// With isMoneyDiff "1", the order goes to joint payment and the
								// cart is told to refresh. Otherwise the server message is shown,
								// and callback value 0 resends the same request with the confirm
								// argument "1" instead of "0".
								if(madeOrder.getIsMoneyDiff().equals("1")){//有差额
									openJointPay(madeOrder.getOrderId(), "2");
									Intent sendBroadCast = new Intent();  
									sendBroadCast.setAction("shop_cart_refresh");  
									sendBroadcast(sendBroadCast);  
								}else{
									DialogHelper.showDialog(ConfirmOrderZActivity.this, "", madeOrder.getMsg(), "取消", "确定", false,
											new ConfirmCallback() {
												
												@Override
												public void onConfirm(Object object) {
													int result =(Integer) object;
													if(result==0){
														ApiClient.placeDirectOrder(ConfirmOrderZActivity.this, 
																orderInfo, deliveryShopId, UserSession.getAid(), orderType, isDelivery?"1":"0", 
																invoiceFlag, addressId, beanPayFlag, balancePayFlag, 
																payPassword, addMoneyFlag, payableTotal+"", "1", voiceRecord.getFilePathString().equals("")?null:voiceRecord.getFilePathString(), 
																voiceRecord.getTime()+"", new ResponseCallback() {
																	@Override
																	public <T> T onResponse(T t) {
																		MakeOrderInfo madeOrder = (MakeOrderInfo) t;
																		if(madeOrder.getCode() == 1){
																			openJointPay(madeOrder.getOrderId(), "2");
																			Intent sendBroadCast = new Intent();  
																			sendBroadCast.setAction("shop_cart_refresh");  
																			sendBroadcast(sendBroadCast);
																		}else{
																			ToastUtils.showShortToast(madeOrder.getMsg());
																		}
																		return null;
																	}
																}, MakeOrderInfo.class);
													}else{
														finish();
													}
												}
											});
								}
							}else{
								ToastUtils.showShortToast(madeOrder.getMsg());
							}
							return null;
						}
					}, MakeOrderInfo.class);
		}else{
			// Cart orders send the whole orderParams string with a fixed "1" where direct buys
			// send the delivery mode. The response handling matches the direct-buy branch.
			ApiClient.placeOrder(ConfirmOrderZActivity.this, orderParams, deliveryShopId, UserSession.getAid(), "", "1", 
					invoiceFlag, addressId, beanPayFlag, balancePayFlag, 
					payPassword, addMoneyFlag, payableTotal+"", "0", voiceRecord.getFilePathString().equals("")?null:voiceRecord.getFilePathString(), 
					voiceRecord.getTime()+"", new ResponseCallback() {
						@Override
						public <T> T onResponse(T t) {
							MakeOrderInfo madeOrder = (MakeOrderInfo) t;
							if(madeOrder.getCode() == 1){
								if(madeOrder.getIsMoneyDiff().equals("1")){//有差额
									openJointPay(madeOrder.getOrderId(), "2");
									Intent sendBroadCast = new Intent();  
									sendBroadCast.setAction("shop_cart_refresh");  
									sendBroadcast(sendBroadCast);  
								}else{
									DialogHelper.showDialog(ConfirmOrderZActivity.this, "", madeOrder.getMsg(), "取消", "确定", false,new ConfirmCallback() {
														
														@Override
														public void onConfirm(Object object) {
															int result =(Integer) object;
															if(result==0){
																ApiClient.placeOrder(ConfirmOrderZActivity.this, orderParams, deliveryShopId, UserSession.getAid(), "", "1", 
																		invoiceFlag, addressId, beanPayFlag, balancePayFlag, 
																		payPassword, addMoneyFlag, payableTotal+"", "1", voiceRecord.getFilePathString().equals("")?null:voiceRecord.getFilePathString(), 
																		voiceRecord.getTime()+"", new ResponseCallback() {
																			@Override
																			public <T> T onResponse(T t) {
																				MakeOrderInfo madeOrder = (MakeOrderInfo) t;
																				if(madeOrder.getCode() == 1){
																					openJointPay(madeOrder.getOrderId(), "2");
																					Intent sendBroadCast = new Intent();  
																					sendBroadCast.setAction("shop_cart_refresh");  
																					sendBroadcast(sendBroadCast); 
																				}else{
																					ToastUtils.showShortToast(madeOrder.getMsg());
																				}
																				return null;
																			}
																		}, MakeOrderInfo.class);
															}else{
																finish();
															}
														}
													});
								}
								
								
							}else{
								ToastUtils.showShortToast(madeOrder.getMsg());
							}
							return null;
						}
					}, MakeOrderInfo.class);
		}
	}
	
	/**
	 * Finishes this screen after starting the payment screen, so Back does not return to a
	 * submitted checkout; finish also stops any voice playback.
	 */
	private void openJointPay(String jointOrderId,String jointType){
		Intent intent = new Intent(ConfirmOrderZActivity.this,JointPayActivity.class);
		intent.putExtra("joint_order_id", jointOrderId);
		intent.putExtra("joint_type", jointType);
		startActivity(intent);
		ConfirmOrderZActivity.this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the address screen and the coupon screen use request code 0, so they are told apart
		// only by resultCode. 40000 comes with a chosen address (no data when left with back).
		if(resultCode==40000 && data != null){
			// The chosen address arrives as a parcelable under this extra key. The price refresh
			// runs at once, and the coupon reload recomputes the price again when it returns.
			address = MyAddressDetailInfo.of((AddressInfo) data.getParcelableExtra("use_coupon_ids_result"));
			showAddress(address);
			loadCoupons();
			refreshPriceView();
		}else if (resultCode == 10000) {
			CouponInfo chosen = (CouponInfo) data.getSerializableExtra("use_coupon_price_result");
			couponDiscount = Float.valueOf(chosen.getPrice());
			couponIds = chosen.getId();
			couponSummary = chosen.getDescribe() + "+-￥" + chosen.getPrice();
	 		couponContainer.removeAllViews();
	 		/*优惠券*/
	 		if (couponSummary != null && !couponSummary.equals("")) {
				String[] priceStrs = couponSummary.split("@");
				for(int i=0;i<priceStrs.length;i++){
					String priceText = priceStrs[i];
					String[] contents = priceText.split("\\+");
					View view = View.inflate(this, R.layout.coupon_item_layout2, null);
					TextView titleTextView = (TextView) view.findViewById(R.id.coupon_item_name_tv);
					TextView contentTextView = (TextView) view.findViewById(R.id.coupon_item_describe_tv);
					titleTextView.setText(contents[0]);
					contentTextView.setText(contents[1]);
					couponContainer.addView(view);
				}
			}
		 	// Applies the new couponDiscount to payableTotal and the deduct and remainder texts.
		 	refreshPriceView();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		AudioPlayer.stop();
	}
	
}
