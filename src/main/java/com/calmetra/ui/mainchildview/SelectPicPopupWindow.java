/*
 * A full-screen popup that lets the user choose whether gold beans, account balance or both pay
 * toward an order total, and shows how much is deducted and how much is left to pay. All of the
 * work happens in the constructor. It fills in the bean count and balance, sets the starting
 * amounts from the balance alone, and then wires two checkbox listeners that recompute both
 * amounts from totalAmount, beanMoney and balance. The listeners share the beanChecked and
 * balanceChecked flags, so each one reads the other box's state from its flag rather than from the
 * widget. Pressing pay dismisses the popup and reports only the two choices to the callback, not
 * the amounts.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;

import java.text.DecimalFormat;

public class SelectPicPopupWindow extends PopupWindow {

	float total = 0f;
	private View contentView;
	private CheckBox beanCheckBox;
	private CheckBox balanceCheckBox;
	private FrameLayout closeLayout;
	private Button payButton;
	
	private TextView goldBeanTv;
	private TextView balanceTv;
	private TextView deductionTv;
	private TextView otherMoneyTv;
	private RelativeLayout balanceLayout;
	private RelativeLayout beanLayout;
	private ConfirmCallback payResultListener;
	/**
	 * Always prints two decimals, so 12.5 shows as "12.50" and 3 as "3.00".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Mirrors the bean box; it stays false while the box is disabled because there are no beans.
	 */
	private boolean beanChecked = false;
	/**
	 * Starts true to match the balance box, which the constructor checks when the balance is
	 * positive; it is set false when there is no balance.
	 */
	private boolean balanceChecked = true;
	/**
	 * The beans' value in money, worked out once in the constructor.
	 */
	private float beanMoney = 0;

	/**
	 * propotion is the number of beans per unit of money, and totalAmount is the sum the bean and
	 * balance deductions are measured against.
	 */
	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(final Activity context,ConfirmCallback payResultListener, final float goldBeanCount, final float balance, float propotion, float totalAmount) {
		super(context);
		this.payResultListener = payResultListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		contentView = inflater.inflate(R.layout.charge_pop_layout, null);
		beanCheckBox = (CheckBox) contentView.findViewById(R.id.charge_pop_view_bean_cb);
		balanceCheckBox = (CheckBox) contentView.findViewById(R.id.charge_pop_view_balance_cb);
		goldBeanTv = (TextView) contentView.findViewById(R.id.charge_pop_view_gold_bean_tv);
		// Float concatenation keeps the decimal part, so 300 beans shows as "300.0个".
		goldBeanTv.setText(goldBeanCount+"个");
		balanceTv = (TextView) contentView.findViewById(R.id.charge_pop_view_balance_tv);
		balanceTv.setText(balance+"元");
		deductionTv = (TextView) contentView.findViewById(R.id.charge_pop_view_tv_dikou);
		otherMoneyTv = (TextView) contentView.findViewById(R.id.charge_pop_view_tv_elsemoney);
		closeLayout = (FrameLayout) contentView.findViewById(R.id.charge_pop_iv_close);
		payButton = (Button) contentView.findViewById(R.id.charge_pop_view_btn_pay);
		balanceLayout = (RelativeLayout) contentView.findViewById(R.id.charge_pop_view_balance_rl);
		beanLayout = (RelativeLayout) contentView.findViewById(R.id.charge_pop_view_bean_cb_layout);
		
		// A tap on the row toggles the box only while it is enabled, and the toggle runs the
		// balance listener set further down.
		balanceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(balanceCheckBox.isEnabled()){
					balanceCheckBox.setChecked(!balanceCheckBox.isChecked());
				}
			}
		});
		
		beanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(beanCheckBox.isEnabled()){
					beanCheckBox.setChecked(!beanCheckBox.isChecked());
				}
			}
		});
		
		// For example, 500 beans with propotion 100 gives 5.0. With propotion 0 the float division
		// gives Infinity, or NaN when the bean count is also 0.
		beanMoney = goldBeanCount/propotion;
		// The starting amounts ignore beans because the bean box starts unchecked. With no
		// balance, the balance box is locked off and the whole total is left to pay.
		if(balance <= 0){
			balanceChecked = false;
			balanceCheckBox.setBackgroundResource(R.drawable.cb_en);
			balanceCheckBox.setChecked(false);
			balanceCheckBox.setEnabled(false);
			deductionTv.setText("￥0.00");
			otherMoneyTv.setText("￥"+priceFormat.format(totalAmount));
		}else{
			// The balance listener is attached only further down, so this setChecked does not
			// trigger a recompute; the amounts are written directly below.
			balanceCheckBox.setChecked(true);
			// The deduction is capped at the total. Total 80 with balance 100 deducts 80 and
			// leaves 0; total 120 with balance 100 deducts 100 and leaves 20.
			if((totalAmount - balance) <= 0){
				deductionTv.setText("￥"+priceFormat.format(totalAmount));
				otherMoneyTv.setText("￥0.00");
			}else{
				deductionTv.setText("￥"+priceFormat.format(balance));
				otherMoneyTv.setText("￥"+priceFormat.format(totalAmount - balance));
			}
			
		}
		// Uses an exact float comparison; with zero beans the bean box is disabled, so beanChecked
		// can never turn true.
		if(goldBeanCount == 0){
			beanChecked = false;
			beanCheckBox.setBackgroundResource(R.drawable.cb_en);
			beanCheckBox.setEnabled(false);
		}
		beanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					//金豆是否被选中
					beanChecked = true;
					//余额是否被选中
					if(balanceChecked){
						// Example: total 100, beanMoney 30 and balance 80 gives -10, so the whole
						// 100 is deducted. If the beans alone cover the total, the balance box is
						// unchecked, which runs the balance listener, and then the balance row is
						// hidden.
						if((totalAmount - beanMoney - balance) <= 0){
							deductionTv.setText("￥"+priceFormat.format(totalAmount));
							otherMoneyTv.setText("￥0.00");
							if((totalAmount - beanMoney) <= 0){
								balanceCheckBox.setChecked(false);
								balanceCheckBox.setEnabled(false);
								balanceLayout.setVisibility(View.GONE);
							}
						}else{
							// Example: total 200, beanMoney 30 and balance 80 deducts 110 and
							// leaves 90.
							deductionTv.setText("￥"+priceFormat.format(beanMoney + balance));
							otherMoneyTv.setText("￥"+priceFormat.format(Math.abs(totalAmount - beanMoney-balance)));
							balanceCheckBox.setEnabled(true);
						}
					}else{
						// Example: total 50 with beanMoney 60 deducts 50 and leaves 0, and the
						// balance row is hidden because it is no longer needed.
						if((totalAmount - beanMoney) <= 0){
							deductionTv.setText("￥"+priceFormat.format(totalAmount));
							otherMoneyTv.setText("￥0.00");
							balanceCheckBox.setChecked(false);
							balanceCheckBox.setEnabled(false);
							balanceLayout.setVisibility(View.GONE);
						}else{
							deductionTv.setText("￥"+priceFormat.format(beanMoney));
							otherMoneyTv.setText("￥"+priceFormat.format(Math.abs(totalAmount - beanMoney)));
							balanceCheckBox.setEnabled(true);
						}
						
						// Locks the balance box again when there is no balance, because the branch
						// above may have just enabled it.
						if(balance <= 0){
							balanceCheckBox.setEnabled(false);
							balanceCheckBox.setChecked(false);
						}
					}
				}else{
					// Shows the balance row again, since a bean-only payment may have hidden it.
					balanceLayout.setVisibility(View.VISIBLE);
					beanChecked = false;
					if(balanceChecked){
						if((totalAmount - balance) <= 0){
							deductionTv.setText("￥"+priceFormat.format(totalAmount));
							otherMoneyTv.setText("￥0.00");
							balanceCheckBox.setEnabled(true);
						}else{
							deductionTv.setText("￥"+priceFormat.format(balance));
							otherMoneyTv.setText("￥"+priceFormat.format(Math.abs(totalAmount - balance)));
							balanceCheckBox.setEnabled(true);
						}
					}else{
						deductionTv.setText("￥0.00");
						otherMoneyTv.setText("￥"+priceFormat.format(totalAmount));
						balanceCheckBox.setEnabled(true);
						
						if(balance <= 0){
							balanceCheckBox.setEnabled(false);
							balanceCheckBox.setChecked(false);
						}
					}
				}
			}
		});
		
		// Mirrors the bean listener from the balance side, using beanChecked to decide whether
		// beanMoney is included.
		balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					balanceChecked = true;
					if(beanChecked){
						if((totalAmount - beanMoney - balance) <= 0){
							deductionTv.setText("￥"+priceFormat.format(totalAmount));
							otherMoneyTv.setText("￥0.00");
							balanceCheckBox.setEnabled(true);
						}else{
							deductionTv.setText("￥"+priceFormat.format(beanMoney+balance));
							otherMoneyTv.setText("￥"+priceFormat.format(Math.abs(totalAmount - beanMoney-balance)));
							balanceCheckBox.setEnabled(true);
						}
					}else{
						if((totalAmount - balance) <= 0){
							deductionTv.setText("￥"+priceFormat.format(totalAmount));
							otherMoneyTv.setText("￥0.00");
							balanceCheckBox.setEnabled(true);
						}else{
							deductionTv.setText("￥"+priceFormat.format(balance));
							otherMoneyTv.setText("￥"+priceFormat.format(totalAmount - balance));
							balanceCheckBox.setEnabled(true);
						}
					}
				}else{
					balanceChecked = false;
					if(beanChecked){
						//计算开始
						if((totalAmount - beanMoney) <= 0){
							deductionTv.setText("￥"+priceFormat.format(totalAmount));
							otherMoneyTv.setText("￥0.00");
							balanceCheckBox.setEnabled(false);
							balanceLayout.setVisibility(View.GONE);
						}else{
							deductionTv.setText("￥"+priceFormat.format(beanMoney));
							otherMoneyTv.setText("￥"+priceFormat.format(Math.abs(totalAmount - beanMoney)));
							balanceCheckBox.setEnabled(true);
						}
						//计算结束
					}else{
						deductionTv.setText("￥0.00");
						otherMoneyTv.setText("￥"+priceFormat.format(totalAmount));
						balanceCheckBox.setEnabled(true);
					}
				}
					
			}
		});
		
		// Closing reports nothing to the callback.
		closeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// The string has the form "bean:balance", where 1 means checked and 2 means
				// unchecked; beans only gives "1:2".
				payResultListener.onConfirm((beanChecked?1:2)+":"+(balanceChecked?1:2));
			}
		});
		
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
	
}
