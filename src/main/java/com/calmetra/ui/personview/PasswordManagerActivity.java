/*
 * Shows password options: a login-password row always, plus either the pay-password reset row or
 * the pay-password set row, chosen from the code of an ApiClient.getBalance reply. Rows 1 and 2
 * open other activities. Row 3 opens a PasswordDialog, sends the entered value with
 * ApiClient.setPayPassword, and swaps the rows when the server reports success.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.net.ApiClient;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.PasswordDialog;

public class PasswordManagerActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Which of these rows is shown is decided by the balance reply and changed again after the pay
     * password is set successfully.
     */
    private RelativeLayout resetPayPwdLayout;
    private RelativeLayout setPayPwdLayout;
    private View setPayView;
    private View changePayView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_manager_layout);
        setTitleText("密码管理");
        initViews();
    }

    private void initViews() {
        RelativeLayout resetLoginPwdLayout = (RelativeLayout) findViewById(R.id.password_manager_layout_rl_1);
        resetPayPwdLayout = (RelativeLayout) findViewById(R.id.password_manager_layout_rl_2);
        setPayPwdLayout = (RelativeLayout) findViewById(R.id.password_manager_layout_rl_3);
        setPayView = findViewById(R.id.password_manager_view_setpay);
        changePayView = findViewById(R.id.password_manager_view_changepay);

        resetLoginPwdLayout.setOnClickListener(this);
        resetPayPwdLayout.setOnClickListener(this);
        setPayPwdLayout.setOnClickListener(this);

        // The balance request is used here only for its code, to learn whether a pay password
        // exists; no balance values are read.
        ApiClient.getBalance(this, UserSession.getAid(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T responseData) {
                BalanceInfo balanceInfo = (BalanceInfo) responseData;
                // 210: no payment password set yet
                if (balanceInfo.getCode() == 210){
                    changePayView.setVisibility(View.GONE);
                    resetPayPwdLayout.setVisibility(View.GONE);
                    setPayView.setVisibility(View.VISIBLE);
                    setPayPwdLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any code other than 210 hides the set row and its companion view, leaving
                    // the change and reset rows as the layout has them.
                    setPayView.setVisibility(View.GONE);
                    setPayPwdLayout.setVisibility(View.GONE);
                }
                return null;
            }
        }, BalanceInfo.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_manager_layout_rl_1:
                // The title extra gives the login-password screen the heading for changing the
                // login password.
                startActivity(new Intent(this, GetLoginPwdActivity.class).putExtra("title", "修改登录密码"));
                break;
            case R.id.password_manager_layout_rl_2:
                startActivity(new Intent(this, GetBackPaypwdActivity.class));
                break;
            case R.id.password_manager_layout_rl_3:
                // The dialog receives its title and hint text, and its ConfirmCallback receives
                // the entered value.
                new PasswordDialog(PasswordManagerActivity.this, "设置交易密码", "输入交易密码", new ConfirmCallback(){
                    @Override
                    public void onConfirm(Object obj) {
                        // The dialog hands on the password typed twice, or null when cancelled.
                        if (obj == null) {
                            return;
                        }
                        // The entered value is sent as a string with obj.toString().
                        ApiClient.setPayPassword(PasswordManagerActivity.this, obj.toString(), new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T result) {
                        Response response = (Response) result;
                        if (response != null){
                            // Code 1 means the password was set: the set row is hidden and the
                            // reset row shown, so the screen matches a user who now has a pay
                            // password.
                            if (response.getCode() == 1){
                                resetPayPwdLayout.setVisibility(View.VISIBLE);
                                setPayPwdLayout.setVisibility(View.GONE);
                            }
                        }
                        // The server's message is shown for every reply that reaches this line,
                        // whether or not it reports success.
                        ToastUtils.show(response.getMsg());
                                return null;
                            }
                        }, Response.class);
                    }
                });
                break;

        }
    }
}
