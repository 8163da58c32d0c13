/*
 * Binds one order-type section of the order confirmation list: a title, a delivery-or-pickup radio
 * choice, a time row, a pickup address and a horizontal strip of goods images. setData first takes
 * the initial choice from the item's isPs flag. It then switches to pickup when the region flag
 * given to the constructor is not "1", or, for order types other than "1", when the item's
 * required points exceed the user's points. Each of these outcomes writes "0" (pickup) or "1"
 * (delivery) back into the bound OrderTypeInfo, so the item itself carries the final choice. The
 * radio listener, attached afterwards, applies the same rules to user taps, and for order type "1"
 * the time row opens a picker.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.R;
import com.calmetra.model.GoodsInfo;
import com.calmetra.model.OrderTypeInfo;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;

public class ConfirmOrderSendChoiceViewHolder extends BaseViewHolder<OrderTypeInfo> {
	
	private TextView titleView;
	private RecyclerView recyclerView;
	private RadioGroup radioGroup;
	private TextView timeView;
	private LinearLayout timeLayout;
	private RadioButton deliveryButton;
	private RadioButton pickupButton;
	private LinearLayout addressLayout;
	private ImageView arrowView;
	private TextView tipView;
	private TextView addressView;
	private Context context;
	/**
	 * Only the exact string "1" enables delivery; any other value forces pickup in both setData
	 * and the radio listener.
	 */
	private String deliverySupported;
	private SendChoiceAdapter sendChoiceAdapter;
	private int userIntegral;//用户积分
	
	/**
	 * The constructor arguments are kept for all later binds, so every item this holder binds is
	 * checked against the same region flag and point balance.
	 */
	public ConfirmOrderSendChoiceViewHolder(ViewGroup parent, Context context, int userIntegral, String deliverySupported) {
		super(parent, R.layout.confirm_order_send_item_layout);
		this.context = context;
		// A failure here is only logged; the fields after the failing step, including
		// deliverySupported and userIntegral, stay unset.
		try {
			titleView = (TextView) $(R.id.confirm_order_send_item_title);
			recyclerView = (RecyclerView) $(R.id.confirm_order_send_item_recyclerView);
			radioGroup = (RadioGroup) $(R.id.confirm_order_send_item_group);
			timeView = (TextView) $(R.id.confirm_order_send_item_time);
			timeLayout = (LinearLayout) $(R.id.confirm_order_send_item_time_layout);
			deliveryButton = (RadioButton) $(R.id.confirm_order_send_item_rb0);
			pickupButton = (RadioButton) $(R.id.confirm_order_send_item_rb1);
			addressLayout = (LinearLayout) $(R.id.confirm_order_send_item_address_layout);
			arrowView = (ImageView) $(R.id.confirm_order_send_item_jiantou);
			addressView = (TextView) $(R.id.confirm_order_send_item_address);
			tipView = (TextView) $(R.id.confirm_order_send_item_tv);
			this.deliverySupported = deliverySupported;
			this.userIntegral = userIntegral;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("eee=", e.toString());
		}
	}

	@Override
	public void setData(final OrderTypeInfo data) {

		Log.e("data==", "" +data);
		try {
			/**
			 *  1、判断是自提还是配送
			 *  2、根据订单类型进行选择显示
			 *  3、显示时间默认第一项
			 */
			radioGroup.setOnCheckedChangeListener(null);
			titleView.setText(data.getOrderTitle());
			addressView.setText(data.getSelfAddress());
			//menpu
			if (data.getOrderType().equals("1")) {
				arrowView.setVisibility(View.VISIBLE);
				timeLayout.setClickable(true);
				timeLayout.setVisibility(View.VISIBLE);
				//门铺时间
				String time = "";
				// With no stored time, the default is the first date joined directly to the first
				// time slot listed for that date, e.g. date D with slots [T1, T2] gives "DT1".
				if (data.getSendTime().equals("")) {
					time = data.getSendTimeInfo().getDate().get(0) +data.getSendTimeInfo().getTime().get(data.getSendTimeInfo().getDate().get(0)).get(0);
				}else {
					time = data.getSendTime();
				}
				// The text is split at its first '[' and first ']': the parts before '[' and after
				// ']' are black and the bracketed part, brackets included, is red. The string has
				// to contain both characters for these spans to be set.
				SpannableString style = new SpannableString(time);
				style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_black), 0, time.indexOf("["), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_red), time.indexOf("["), time.indexOf("]")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_black), time.indexOf("]")+1, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				timeView.setText(style);
				
				//更新配送选项按钮状态
				if (data.getIsPs().equals("1")) {
					deliveryButton.setChecked(true);
				}else {
					pickupButton.setChecked(true);
				}

				if (pickupButton.isChecked()) {
					data.setIsPs("0");
					tipView.setText("取货时间");
					pickupButton.setTextColor(Color.parseColor("#FF6602"));
					deliveryButton.setTextColor(Color.parseColor("#333333"));
					addressLayout.setVisibility(View.VISIBLE);
				}else {
					if (deliverySupported.equals("1")) {
						deliveryButton.setTextColor(Color.parseColor("#FF6602"));
						pickupButton.setTextColor(Color.parseColor("#333333"));
						tipView.setText("配送时间");
						data.setIsPs("1");
						addressLayout.setVisibility(View.GONE);
					} else {
						pickupButton.setChecked(true);
						pickupButton.setTextColor(Color.parseColor("#FF6602"));
						deliveryButton.setTextColor(Color.parseColor("#333333"));
						data.setIsPs("0");
					}
				}
			} else {
				//普通
				//更新配送选项按钮状态
				if (data.getIsPs().equals("1")) {
					deliveryButton.setChecked(true);
				}else {
					pickupButton.setChecked(true);
				}
				
				
				arrowView.setVisibility(View.GONE);
				timeView.setText("两小时内送达");
				
				timeLayout.setClickable(false);
				
				if (pickupButton.isChecked()) {
					data.setIsPs("0");
					pickupButton.setTextColor(Color.parseColor("#FF6602"));
					deliveryButton.setTextColor(Color.parseColor("#333333"));
					timeLayout.setVisibility(View.GONE);
					addressLayout.setVisibility(View.VISIBLE);
				}else {
					if (!deliverySupported.equals("1")) {
						pickupButton.setChecked(true);
						pickupButton.setTextColor(Color.parseColor("#FF6602"));
						deliveryButton.setTextColor(Color.parseColor("#333333"));
						timeLayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.VISIBLE);
						data.setIsPs("0");
					} else {
						// Points check: with sendIntegral "50" and userIntegral 30, 50 > 30 forces
						// pickup and isPs becomes "0"; with userIntegral 50 delivery is kept.
						// sendIntegral has to parse as an integer, otherwise the exception ends
						// the bind in the catch below.
						if (Integer.parseInt(data.getSendIntegral()) > userIntegral) {
							pickupButton.setChecked(true);
							pickupButton.setTextColor(Color.parseColor("#FF6602"));
							deliveryButton.setTextColor(Color.parseColor("#333333"));
							timeLayout.setVisibility(View.GONE);
							addressLayout.setVisibility(View.VISIBLE);
							data.setIsPs("0");
						} else {
							pickupButton.setTextColor(Color.parseColor("#333333"));
							deliveryButton.setTextColor(Color.parseColor("#FF6602"));
							deliveryButton.setChecked(true);
							data.setIsPs("1");
							addressLayout.setVisibility(View.GONE);
							timeLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
			// This is registered after the initial check states, so those setChecked
			// calls do not reach it. It replaces any listener left from an earlier bind.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Choosing pickup writes "0"; the time row stays visible only for order type
					// "1", relabelled as the pickup time.
					if (pickupButton.getId() == checkedId) {
						pickupButton.setTextColor(Color.parseColor("#FF6602"));
						deliveryButton.setTextColor(Color.parseColor("#333333"));
						data.setIsPs("0");
						addressLayout.setVisibility(View.VISIBLE);
						if (data.getOrderType().equals("1")) {
							timeLayout.setVisibility(View.VISIBLE);
							tipView.setText("取货时间");
						} else {
							timeLayout.setVisibility(View.GONE);
						}
					}
					// Delivery taps are checked again with the same region and points rules as
					// setData; a refusal shows a toast and checks pickup instead.
					if (deliveryButton.getId() == checkedId) {
						if (deliverySupported.equals("1")) {
							pickupButton.setTextColor(Color.parseColor("#333333"));
							deliveryButton.setTextColor(Color.parseColor("#FF6602"));
							arrowView.setVisibility(View.VISIBLE);
							timeLayout.setVisibility(View.GONE);
							// These hidden states are defaults that the branches below override
							// for each order type.
							addressLayout.setVisibility(View.GONE);
							//menpu
							if (data.getOrderType().equals("1")) {
								timeLayout.setVisibility(View.VISIBLE);
								tipView.setText("配送时间");
								// Same default time and bracket styling as in setData, rebuilt so
								// a time picked earlier is shown again after switching back to
								// delivery.
								String time = "";
								if (data.getSendTime().equals("")) {
									time = data.getSendTimeInfo().getDate().get(0) +data.getSendTimeInfo().getTime().get(data.getSendTimeInfo().getDate().get(0)).get(0);
								}else {
									time = data.getSendTime();
								}
								SpannableString style = new SpannableString(time);
								style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_black), 0, time.indexOf("["), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_red), time.indexOf("["), time.indexOf("]")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_black), time.indexOf("]")+1, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								timeView.setText(style);
								data.setIsPs("1");
							} else {
								addressLayout.setVisibility(View.VISIBLE);
								timeLayout.setVisibility(View.GONE);
								arrowView.setVisibility(View.GONE);
								if (!deliverySupported.equals("1")) {
									ToastUtils.showShortToast("本区域超市暂时不支持配送");
									// Checking pickup inside this listener fires it again with the
									// pickup id, which runs the pickup branch above and applies
									// the pickup layout.
									pickupButton.setChecked(true);
									pickupButton.setTextColor(Color.parseColor("#FF6602"));
									deliveryButton.setTextColor(Color.parseColor("#333333"));
									data.setIsPs("0");
								}else {
									if (Integer.parseInt(data.getSendIntegral()) > userIntegral) {
										ToastUtils.showShortToast("积分不足");
										pickupButton.setChecked(true);
										pickupButton.setTextColor(Color.parseColor("#FF6602"));
										deliveryButton.setTextColor(Color.parseColor("#333333"));
										data.setIsPs("0");
									} else {
										pickupButton.setTextColor(Color.parseColor("#333333"));
										deliveryButton.setTextColor(Color.parseColor("#FF6602"));
										deliveryButton.setChecked(true);
										data.setIsPs("1");
										addressLayout.setVisibility(View.GONE);
										timeLayout.setVisibility(View.VISIBLE);
										timeView.setText("两小时内送达");
									}
								}
							}
						} else {
							ToastUtils.showShortToast("本区域超市暂时不支持配送");
							pickupButton.setChecked(true);
							pickupButton.setTextColor(Color.parseColor("#FF6602"));
							deliveryButton.setTextColor(Color.parseColor("#333333"));
							data.setIsPs("0");
						}
					}
				}
			});

			timeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The picker opens only for order type "1"; for other types setData also makes
					// the row non-clickable.
					if (data.getOrderType().equals("1")) {
						DialogHelper.showTimeSelectDialog((Activity)context, data.getSendTimeInfo(), new ResultCallback() {
							
							@Override
							public void onResult(Object result) {
								// The result is expected as "date,time"; a result without a comma
								// is ignored and the current time stays.
								if (result != null && !result.toString().equals("") && result.toString().contains(",")) {
									String time[] = result.toString().split(",");
									// The display joins the two parts with a space, but sendTime
									// stores them joined directly, matching the default built in
									// setData; e.g. "A,B[x]" shows "A B[x]" and stores "AB[x]".
									String str = time[0] + " " +time[1];
									SpannableString style = new SpannableString(str);
									style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_black), 0, str.indexOf("["), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_red), str.indexOf("["), str.indexOf("]")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_black), str.indexOf("]")+1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									timeView.setText(style);
									data.setSendTime(time[0] + time[1]);
								}
							}
						});
					}
				}
			});
			
			// A new adapter is created on every bind, so goods from an item bound earlier are not
			// carried over.
			recyclerView.setAdapter(sendChoiceAdapter = new SendChoiceAdapter(context));
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			sendChoiceAdapter.addAll(data.getGoodsList());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("exception==", e.toString());
		}
		
	}

	/**
	 * Adapter for the horizontal goods strip; each row is a SendChoiceViewHolder.
	 */
	class SendChoiceAdapter extends RecyclerArrayAdapter<GoodsInfo> {

		public SendChoiceAdapter(Context context) {
			super(context);
		}

		@Override
		public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
			return new SendChoiceViewHolder(parent);
		}
		
	}
	
	/**
	 * Goods cell that in practice shows only the product image; the count view is hidden when
	 * created and stays hidden although setData fills it.
	 */
	class SendChoiceViewHolder extends BaseViewHolder<GoodsInfo> {
		
		private TextView countView;
		private ImageView goodsImage;

		public SendChoiceViewHolder(ViewGroup parent) {
			super(parent, R.layout.confirm_good_item);
			countView = (TextView) $(R.id.confirm_good_item_tv);
			goodsImage = (ImageView) $(R.id.confirm_good_item_iv);
			countView.setVisibility(View.GONE);
		}

		@Override
		public void setData(GoodsInfo data) {
			countView.setText(data.getGoodsCount());
			// The outer holder's context is cast to Activity here, as in the time picker call, so
			// the holder needs an Activity context.
			ImageLoader.loadLoadingImageAlt((Activity) context, data.getGoodsPic(), goodsImage);
		}
		
	}
	
	
}
