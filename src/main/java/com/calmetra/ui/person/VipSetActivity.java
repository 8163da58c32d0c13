/*
 * Binds a membership card to the user's phone. The phone comes from UserSession, or from the
 * launching intent when the session's value is empty. Two text watchers swap the field icons
 * between empty and filled states and show a clear button for the account field. Submit checks the
 * input locally, then calls MallApi.bindVipCard; on a success code it returns result 6000 and
 * closes.
 */
package com.calmetra.ui.person;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.tools.ToastUtils;

/**
 * 会员卡管理
 */
public class VipSetActivity extends ToolBarActivity {
    private ImageView accountIcon, pwdIcon, clearIcon;
    private EditText accountEdit, pwdEdit;
    private Button submitButton;

    /**
     * The phone sent with the binding request; it is set once in onCreate and not changed while
     * editing.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_set_layout);

        setTitleText("绑定会员卡");

        accountIcon = (ImageView) findViewById(R.id.vip_set_account_iv);
        accountEdit = (EditText) findViewById(R.id.vip_set_account);
        pwdIcon = (ImageView) findViewById(R.id.vip_set_pwd_iv);
        pwdEdit = (EditText) findViewById(R.id.vip_set_pwd);
        submitButton = (Button) findViewById(R.id.vip_set_submit);
        clearIcon = (ImageView) findViewById(R.id.vip_set_clear);

        // Clearing the text fires the account watcher, which then hides this icon and restores the
        // empty icon.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountEdit.setText("");
            }
        });

        phone = UserSession.getPhone();
        // Used only when the session has no phone stored.
        if (phone.equals(""))
            phone = getIntent().getStringExtra("login_phone_aid");

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text at all shows the clear button and the filled card icon; deleting the
                // last character reverses both.
                if (s.length() > 0){
                    clearIcon.setVisibility(View.VISIBLE);
                    accountIcon.setImageResource(R.drawable.vip_icon_cart1);
                }else {
                    clearIcon.setVisibility(View.GONE);
                    accountIcon.setImageResource(R.drawable.vip_icon_cart0);
                }
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the icon changes here; the length rule is enforced on submit.
                if (s.length() > 0){
                    pwdIcon.setImageResource(R.drawable.vip_icon_pwd1);
                }else {
                    pwdIcon.setImageResource(R.drawable.vip_icon_pwd0);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check uses the untrimmed text, while the values sent below are trimmed.
                if (accountEdit.getText().toString().equals("")){
                    ToastUtils.showShortToast("请输入账号");
                    return;
                }

                // Fewer than six characters is rejected; longer passwords pass.
                if (pwdEdit.getText().toString().length() < 6){
                    ToastUtils.showShortToast("请输六位密码");
                    return;
                }

                MallApi.bindVipCard(VipSetActivity.this, phone, accountEdit.getText().toString().trim(),
                        pwdEdit.getText().toString().trim(), new Converter() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> T transform(T data) {
                        Response response = (Response)data;
                        // Code 1 means the card was bound: result 6000 goes to the caller and the
                        // screen closes. The server's message is toasted in every case.
                        if (response.getCode() == 1){
                            setResult(6000);
                            finish();
                        }

                        ToastUtils.showShortToast(response.getMsg());

                        return null;
                    }
                }, Response.class);
            }
        });
    }
}
