/*
 * Shows a confirmation of a completed transfer, built from the amount and payee name passed as
 * extras, and closes when the done button is tapped.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.toolbar.ToolBarActivity;

public class TransferAccountSuccessActivity extends ToolBarActivity{
    private Button doneButton;
    private String totalAmount;
    private String payeeName;
    private void initViews(){
        TextView textView = (TextView) findViewById(R.id.recharge_success_view_tv);
        doneButton = (Button) findViewById(R.id.recharge_success_view_btn);
        // the payee's nickname is escaped so it cannot inject markup into the HTML text
        String safeName = payeeName == null ? null : TextUtils.htmlEncode(payeeName);
        // Html.fromHtml renders the amount inside a red font tag. If an extra is missing,
        // concatenation shows the text "null" in its place.
        textView.setText(Html.fromHtml("您已成功转账"+"<font color=red>" + totalAmount + "</font>" +"元到"+safeName+"账户"));
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing returns to the screen that launched this one.
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initViews, which builds the message from them.
        totalAmount = getIntent().getStringExtra("transfer_account_success_total");
        payeeName = getIntent().getStringExtra("transfer_account_success_name");
        setContentView(R.layout.recharge_success_view);
        setTitleText("转账成功");
        initViews();
    }
}
