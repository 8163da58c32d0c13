/*
 * A six-digit payment-password entry that keeps the typed characters in pwdBuilder rather than in
 * the EditText. Each text change is copied into the builder and the EditText is cleared. Six dot
 * ImageViews follow the builder's length, and the delete key removes the last character. When the
 * builder reaches six characters, the complete listener receives the password.
 */
package com.calmetra.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetra.R;

public class InputPayPwdView extends LinearLayout{

    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;
    /**
     * Array order matters: dots[i] stands for the (i+1)th character. initViews builds the array in
     * 1-to-6 order, whatever order the views were looked up in.
     */
    private ImageView[] dots;

    /**
     * This holds at most six characters, because afterTextChanged caps each append.
     */
    private StringBuilder pwdBuilder;
    private EditText pwdEdit;

    /**
     * This is public and is also set through setSecurityEditCompleListener; it may be null.
     */
    public CaptchaPwdView.SecurityEditCompleteListener completeListener;

    public InputPayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 填充布局
        LayoutInflater.from(context).inflate(R.layout.input_pay_pwd_view_layout, this, true);
        pwdBuilder = new StringBuilder();
        initViews();
    }

    private void initViews() {
        dot1 = (ImageView) findViewById(R.id.input_pay_pwd_view1);
        dot2 = (ImageView) findViewById(R.id.input_pay_pwd_view2);
        dot4 = (ImageView) findViewById(R.id.input_pay_pwd_view4);
        dot5 = (ImageView) findViewById(R.id.input_pay_pwd_view5);
        dot6 = (ImageView) findViewById(R.id.input_pay_pwd_view6);
        dot3 = (ImageView) findViewById(R.id.input_pay_pwd_view3);
        pwdEdit = (EditText) findViewById(R.id.input_pay_pwd_et);
        pwdEdit.addTextChangedListener(textWatcher);
        pwdEdit.setOnKeyListener(keyListener);

        dots = new ImageView[]{dot1, dot2, dot3, dot4, dot5, dot6};
    }

    private void refreshDots() {
        String pwd = pwdBuilder.toString();
        int len = pwd.length();
        //显示圆点
        if (len <= 6) {
            // Called only after an append, so len is at least 1. Every dot up to len is shown,
            // even when one change adds several characters.
            for (int i = 0; i < len; i++) {
                dots[i].setVisibility(VISIBLE);
            }
        }

        // This fires on the append that reaches six. Later input is ignored until a deletion, so
        // it does not repeat for the same password.
        if (len == 6) {
            if (completeListener != null) {
                completeListener.onPasswordComplete(pwd);
            }
        }
    }

    /**
     * For "123", this deletes '3' and hides dots[2]. The empty check returns before dots[-1] could
     * be reached.
     */
    private void deleteLast() {
        String pwd = pwdBuilder.toString();
        int len = pwd.length();
        if (len == 0) {
            return;
        }
        if (len > 0 && len <= 6) {
            pwdBuilder.delete(len - 1, len);
        }
        //隐藏圆点
        dots[len-1].setVisibility(INVISIBLE);
    }

    /**
     * Only the DEL key's ACTION_UP is handled, so one press deletes one character. The EditText is
     * always kept empty, so the password exists only in the builder.
     */
    View.OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean success = false;
            // 监听x删除按钮的事件
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_UP) {

                deleteLast();
                success = true;
            }
            return success;
        }
    };

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // s.delete below calls afterTextChanged again with empty text, and this length check
            // makes that second call do nothing.
            if (s.toString().length() != 0) {
                if (pwdBuilder.length() < 6) {
                    // The append is capped at the free space. With four characters held, pasting
                    // "789" appends min(3, 2) = 2 characters, giving "78".
                    pwdBuilder.append(s, 0, Math.min(s.length(), 6 - pwdBuilder.length()));
                    refreshDots();
                }
                // The field is cleared even when the builder is full, so typed characters never
                // stay visible in it.
                s.delete(0, s.length());
            }
        }

    };

    /**
     * This exposes the hidden input field so callers can work with it directly.
     */
    public EditText getSecurityEdit() {
        return pwdEdit;
    }

    public void setSecurityEditCompleListener(CaptchaPwdView.SecurityEditCompleteListener completeListener) {
        this.completeListener = completeListener;

    }
}
