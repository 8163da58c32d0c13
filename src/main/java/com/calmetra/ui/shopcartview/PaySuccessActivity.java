/*
 * Shows the result of a payment or order change, then sends the user on when the button is tapped.
 * onCreate reads total, balance and type from the intent before setupViews runs, because
 * setupViews uses type to pick both the message and the button's destination. The hardware back
 * key is swallowed, so the button is the only way off this screen.
 */
package com.calmetra.ui.shopcartview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.BaseActivity;
import com.calmetra.MainActivity;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.ui.personview.MilkManagerActivity;

import java.text.DecimalFormat;

/**
 * 用户支付成功后页面
 */
public class PaySuccessActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both amount extras must hold numeric text; Float.parseFloat throws on null or
		// non-numeric input, and the screen would not open.
		total = Float.parseFloat(getIntent().getStringExtra("success_total"));
		balance = Float.parseFloat(getIntent().getStringExtra("success_balance"));
		type = getIntent().getStringExtra("success_type");
		
		setContentView(R.layout.pay_success_view);
		setupViews();
	}
	
	private void setupViews()
	{
		TextView tv = (TextView) findViewById(R.id.pay_success_view_tv);
		Button btn = (Button) findViewById(R.id.pay_success_view_btn);
		
		TextView tvTitle = (TextView) findViewById(R.id.about_us_layotu_tv_title);
		
		// Types 10 and -1 show only the paid total, -2 shows no amount, -3 shows the total as a
		// credited difference, and any other type also shows the balance; a total of 12.5 renders
		// as 12.50.
		if(type.equals("10") || type.equals("-1")) {
			tvTitle.setText("修改订单成功");
			tv.setText(Html.fromHtml("<center>您已通过廊坊通成功支付<font color=red>" + decimalFormat.format(total) + "</font>元</center>"));
		} else if(type.equals("-2")){
			tvTitle.setText("修改订单成功");
			tv.setText(Html.fromHtml("<center>修改品类成功</center>"));
		} else if(type.equals("-3")){
			tvTitle.setText("修改订单成功");
			tv.setText(Html.fromHtml("<center>修改品类成功，差额<font color=red>" +decimalFormat.format(total)+ "</font>元已经增加到您的廊坊通账户</center>"));
		} else {
			tv.setText(Html.fromHtml("<center>您已通过廊坊通成功支付<font color=red>"
					+ decimalFormat.format(total) + "</font>元<br><br>最新账户余额<font color=red>"
					+ decimalFormat.format(balance) + "</font>元</center>"));
		}
		
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// 根据支付类型跳转到对应页面，并切换主页面到第4个选项
				if(type.equals("1") || type.equals("9")) {
					finish();
				} else if(type.equals("-1") || type.equals("-2") 
						|| type.equals("-3") || type.equals("10")) {
					// Index 3 is zero-based, so the fourth main tab is selected before the next
					// page opens.
					MainActivity.getInstance().selectTab(3);
					startActivity(new Intent(PaySuccessActivity.this, MilkManagerActivity.class));
					PaySuccessActivity.this.finish();
				} else {
					MainActivity.getInstance().selectTab(3);
					startActivity(new Intent(PaySuccessActivity.this, AllOrderActivity.class));
					PaySuccessActivity.this.finish();
				}
			}
		});
	}
	
	private float total;
	private float balance;
	private String type;
	// 格式化为2位小数点
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true marks the back key as handled, so back never closes this screen; other
		// keys get the default handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
