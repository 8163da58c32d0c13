/*
 * Builds the form for adding a withdrawal account of one of two kinds. Two radio buttons switch
 * between them: one sets type to "0" and shows alipayLayout, the other sets type to "1" and shows
 * bankCardLayout, and each switch clears the bank-card inputs. In bank mode, typing in cardNumEt
 * starts ApiClient.getBankName lookups that fill bankNameEt and lock it. The confirm button checks
 * the fields of the chosen kind and sends them with type through ApiClient.addCashAccount. The
 * screen closes with RESULT_OK when the server returns code 1.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.CardNumToBankNameInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 添加提现账号  界面
 */
public class GetCashAddActivity extends ToolBarActivity {

    // 持卡人姓名输入框
    private EditText usernameEt;
    // 持卡人卡号输入框
    private EditText cardNumEt;
    private TextView nameTextView;
    /**
     * Caption beside cardNumEt; the bank radio sets it to the card-number text.
     */
    private TextView cardTextView;
    // 开户银行输入框
    private EditText bankNameEt;
    /**
     * Row holding bankNameEt; made visible only when the bank type is selected.
     */
    private LinearLayout bankNameLayout;

    // 账户类型，支付宝或银联
    private RadioButton alipayRadio, uniteRadio;
    // 支付宝姓名输入框，支付宝账号输入框
    private EditText alipayNameEt, alipayCardNumEt;
    // 支付宝输入布局，银联输入布局
    private LinearLayout alipayLayout, bankCardLayout;

    /**
     * Both type radios, added in initView; each radio listener walks this list to uncheck every
     * radio before checking the one tapped again.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    // 账户类型
    private String type = "0";
    /**
     * Set from the last lookup reply that matched the number then in cardNumEt.
     */
    private String bankName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getcash_add_layout);
        setTitleText("添加提现账号");
        // initView must run after setContentView, because it looks up every view by id in that
        // layout.
        initView();
    }

    private void initView() {
        usernameEt = (EditText) findViewById(R.id.getcash_add_edit_username);
        cardNumEt = (EditText) findViewById(R.id.getcash_add_cardnum_et);
        nameTextView = (TextView) findViewById(R.id.getcash_add_name_textview);
        cardTextView = (TextView) findViewById(R.id.getcash_add_card_textview);
        bankNameEt = (EditText) findViewById(R.id.getcash_add_cardName_et);
        bankNameLayout = (LinearLayout) findViewById(R.id.getcash_add_cardName_ll);
        alipayRadio = (RadioButton) findViewById(R.id.getcash_add_type_alipay);
        uniteRadio = (RadioButton) findViewById(R.id.getcash_add_type_unite);
        alipayLayout = (LinearLayout) findViewById(R.id.getcash_add_zhifubao);
        bankCardLayout = (LinearLayout) findViewById(R.id.getcash_add_yinhangka);
        alipayNameEt = (EditText) findViewById(R.id.getcash_add_edit_zhifubao_name);
        alipayCardNumEt = (EditText) findViewById(R.id.getcash_add_edit_zhifubao_cardnum);
        Button sureBtn = (Button) findViewById(R.id.getcash_add_sure_btn);
        // Registering both radios here lets either listener uncheck the other.
        radioButtons.add(alipayRadio);
        radioButtons.add(uniteRadio);
        alipayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Unchecks both radios, then checks the one that fired again, so one stays
                    // selected. CompoundButton does not call listeners for setChecked calls made
                    // while it is already notifying, so this does not re-enter.
                    for (RadioButton button : radioButtons) {
                        button.setChecked(false);
                    }
                    compoundButton.setChecked(true);
                    //显示支付宝，隐藏银联
                    alipayLayout.setVisibility(View.VISIBLE);
                    bankCardLayout.setVisibility(View.GONE);
                    // type "0" makes the card-number watcher skip lookups and makes submit skip
                    // the 14-digit and bank-name rules.
                    type = "0";
                    //清楚输入框中的数据
                    usernameEt.setText("");
                    cardNumEt.setText("");
                    // Free text for this kind; the bank radio switches the same field to digits
                    // only.
                    cardNumEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    bankNameLayout.setVisibility(View.GONE);
                    bankNameEt.setText("");
                }
            }
        });
        uniteRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    for (RadioButton button : radioButtons) {
                        button.setChecked(false);
                    }
                    compoundButton.setChecked(true);
                    alipayLayout.setVisibility(View.GONE);
                    bankCardLayout.setVisibility(View.VISIBLE);
                    // type "1" turns on the bank-name lookup in the card-number watcher.
                    type = "1";
                    cardTextView.setText("银行卡卡号：");
                    //清楚输入框中的数据
                    usernameEt.setText("");
                    // Clearing the field runs the text watcher with an empty string. Because type
                    // is already "1", its short-number branch clears bankNameEt and enables it
                    // again.
                    cardNumEt.setText("");
                    cardNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    bankNameLayout.setVisibility(View.VISIBLE);
                    bankNameEt.setText("");
                }
            }
        });
        cardNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lookups and bank-name resets only happen for bank accounts; edits made in alipay
                // mode are ignored here.
                if (type.equals("1")) {
                    // Kept final so the reply callback can compare it with the field's text when
                    // the reply arrives.
                    final String num = s.toString().trim();
                    // The lookup fires on every edit once the trimmed number exceeds 14
                    // characters. It fires at the 15th digit and again at each later digit, and
                    // each reply that still matches the entered number overwrites the bank name.
                    if (num.length() > 14) {
                        ApiClient.getBankName(GetCashAddActivity.this, num, new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T rsp) {
                                CardNumToBankNameInfo info = (CardNumToBankNameInfo) rsp;
                                // A reply is dropped unless it succeeded, bank mode is still on
                                // and its number is still in the field. For example, a late reply
                                // for the 15-digit prefix is ignored once a 16th digit has been
                                // typed.
                                if (info.getCode() == 1 && type.equals("1")
                                        && num.equals(cardNumEt.getText().toString().trim())) {
                                    bankName = info.getBankName();
                                    bankNameLayout.setVisibility(View.VISIBLE);
                                    bankNameEt.setText(bankName);
                                    // Locks bankNameEt to the looked-up name; the short-number
                                    // branch unlocks it.
                                    bankNameEt.setEnabled(false);
                                }
                                return null;
                            }
                        }, CardNumToBankNameInfo.class);
                    } else {
                        // At 14 or fewer characters, any earlier bank name is cleared and the user
                        // can type a name again.
                        bankNameEt.setText("");
                        bankNameEt.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cardNum = "";
                String name = "";
                //根据不同账户类型取不同账号内容
                if (alipayRadio.isChecked()) {
                    cardNum = alipayCardNumEt.getText().toString().trim();
                    name = alipayNameEt.getText().toString().trim();
                    if (name.equals("")) {
                        ToastUtils.showShortToast("请输入支付宝实名");
                        return;
                    } else if (name.length() < 2) {
                        ToastUtils.showShortToast("实名至少两个字符");
                        return;
                    }
                    if (cardNum.equals("")) {
                        ToastUtils.showShortToast("请输入支付宝账号");
                        return;
                    }
                } else {
                    cardNum = cardNumEt.getText().toString().trim();
                    name = usernameEt.getText().toString().trim();
                    if (name.equals("")) {
                        ToastUtils.showShortToast("请输入持卡人姓名");
                        return;
                    } else if (name.length() < 2) {
                        ToastUtils.showShortToast("姓名至少两个字符");
                        return;
                    }
                    if (cardNum.equals("")) {
                        ToastUtils.showShortToast("请输入银行卡卡号");
                        return;
                    }
                }
                // Read for both kinds but required only when type is not "0"; for alipay its
                // current text is sent as it is.
                final String cardName = bankNameEt.getText().toString().trim();
                // Checks run in order and stop at the first failure. A 13-digit bank number fails
                // here. An alipay account of 4 characters such as "abcd" passes this check and
                // fails the next one.
                if (type.equals("1") && cardNum.length() < 14) {
                    ToastUtils.showShortToast("银行卡号不能少于14位");
                    return;
                }
                if (cardNum.length() <= 4) {
                    ToastUtils.showShortToast("账户账号不能小于4位");
                    return;
                }
                if (!type.equals("0")) {
                    if (cardName.equals("")) {
                        ToastUtils.showShortToast("请输入银行卡名称");
                        return;
                    }
                }
                // Sends type "0" or "1" with the name, account number and bank name read above.
                ApiClient.addCashAccount(GetCashAddActivity.this, type, name, cardNum, cardName, new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T rsp) {
                        Response response = (Response) rsp;
                        // The screen closes with RESULT_OK only on code 1. The response message
                        // is shown either way.
                        if (response.getCode() == 1) {
                            // The result is set before finish so it goes back to the activity that
                            // started this screen.
                            setResult(RESULT_OK);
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
