/*
 * Shows a recharge confirmation with the amount from the intent highlighted in red through
 * Html.fromHtml. An extra sentence is added when the delay flag is set, and the button only closes
 * the screen.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.toolbar.ToolBarActivity;

public class ChargeSuccessActivity extends ToolBarActivity {

	private boolean delayed=false;
	private String totalAmount;
	
 	private void initViews(){
		TextView tv=(TextView)findViewById(R.id.recharge_success_view_tv);
		Button backBtn=(Button)findViewById(R.id.recharge_success_view_btn);
		// The delay flag only appends a further sentence; the amount part of the message is the
		// same in both branches.
		if(delayed){
			tv.setText(Html.fromHtml("您已成功充值<font color=red>"+totalAmount+"</font>元"
					+ "到示例钱包账户,请稍后刷新页面检查账户余额"));
		}else{
			tv.setText(Html.fromHtml("您已成功充值<font color=red>"+totalAmount+"</font>元"
					+ "到示例钱包账户"));
		}
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_charge_success_view);
		// A missing extra leaves totalAmount null, and the concatenation then renders it as the
		// text null.
		totalAmount=getIntent().getStringExtra("charge_success_total");
		delayed=getIntent().getBooleanExtra("charge_success_delay", false);
		initViews();
	}

}
