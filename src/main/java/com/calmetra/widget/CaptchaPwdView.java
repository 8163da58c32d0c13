/*
 * Six-slot password entry. Characters typed into the edit field are moved by afterTextChanged into
 * inputBuffer, up to six of them, and the field is emptied after each change, so the buffer holds
 * the password rather than the field. Each appended character fills the next dot image, and when
 * the sixth arrives setTextValue hands the whole string to completeListener. On key-up, the delete
 * key removes the last buffered character and blanks its dot; clearAll repeats that six times.
 * Most methods first ask PatchProxy whether changeQuickRedirect holds a replacement and, if so,
 * run that and return.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaptchaPwdView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 输入安全密码UI
     */
    private ImageView dot1, dot2, dot3, dot4, dot5, dot6;
    /**
     * Dot images in slot order, so dots[i] shows buffer position i.
     */
    private ImageView[] dots;
    private EditText securityEdit; // 存放文本
    /**
     * 安全键盘输入完毕
     */
    public SecurityEditCompleteListener completeListener;
    /**
     * 保存当前输入的密码
     */
    private StringBuilder inputBuffer;

    /**
     * 输入完毕接口
     */
    public interface SecurityEditCompleteListener {
        void onPasswordComplete(String password);
    }

    public CaptchaPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the attached root, so findViewById in initViews finds the
        // dots and the edit field.
        LayoutInflater.from(context).inflate(R.layout.captcha_pwd_view_layout, this, true);
        inputBuffer = new StringBuilder();
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1385, new Class[0], Void.TYPE);
            return;
        }
        dot1 = (ImageView) findViewById(R.id.captcha_pwd_tv1);
        dot2 = (ImageView) findViewById(R.id.captcha_pwd_tv2);
        dot3 = (ImageView) findViewById(R.id.captcha_pwd_tv3);
        dot4 = (ImageView) findViewById(R.id.captcha_pwd_tv4);
        dot5 = (ImageView) findViewById(R.id.captcha_pwd_tv5);
        dot6 = (ImageView) findViewById(R.id.captcha_pwd_tv6);
        securityEdit = (EditText) findViewById(R.id.captcha_pwd_et);
        securityEdit.addTextChangedListener(textWatcher);
        securityEdit.setOnKeyListener(keyListener);
        dots = new ImageView[]{dot1, dot2, dot3, dot4, dot5, dot6};
    }

    private void setTextValue(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 1386, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 1386, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Length comes from the buffer, not from the text argument. The method runs right after
        // each append, so len is 1 to 6 and dots[len - 1] is the slot just filled.
        String text1 = inputBuffer.toString();
        int len = text1.length();
        if (len <= 6) {
            dots[len - 1].setBackgroundResource(R.drawable.pwd_icon);
        }
        // Fires once, on the append that makes the buffer exactly six long; later characters are
        // dropped by the loop in afterTextChanged.
        if (len == 6 && completeListener != null) {
            completeListener.onPasswordComplete(text1);
        }
    }

    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], Void.TYPE);
            return;
        }
        // Six calls empty even a full buffer; calls on an empty buffer return at the length check
        // in deleteLast.
        for (int i = 0; i < 6; i++) {
            deleteLast();
        }
    }

    private void deleteLast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1388, new Class[0], Void.TYPE);
            return;
        }
        int len = inputBuffer.toString().length();
        if (len == 0) {
            return;
        }
        // 删除字符串
        if (len > 0 && len <= 6) {
            inputBuffer.delete(len - 1, len);
        }

        // 重置图片
        dots[len - 1].setBackgroundResource(0);
    }

    /**
     * 文本监听器
     */
    TextWatcher textWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 1383, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 1383, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            // Emptying the field at the end of this method brings the watcher back here with empty
            // text, and it returns at this point.
            if (s.toString().length() == 0) {// 点击删除所执行的操作，由于删除不操作
                return;
            }
            String input = s.toString();
            // Copies characters until the buffer holds six. For example, with four buffered and
            // "123" arriving, '1' and '2' are appended, the listener fires on '2', and '3' is
            // dropped.
            for (int i = 0; i < input.length() && inputBuffer.length() < 6; i++) {
                inputBuffer.append(input.charAt(i));
                setTextValue(input);
            }
            // 清空此次输入的文本 防止 inputBuffer 实际存储的文本和表面显示的文本不一致
            s.delete(0, s.length());
        }
    };

    /**
     * 监听键盘删除事件
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1384, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1384, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
            }
            // Only the key-up of delete is handled and consumed; key-down and other keys return
            // false and go to the EditText's default handling.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                deleteLast();
                return true;
            }
            return false;
        }
    };


    public void setSecurityEditCompleListener(SecurityEditCompleteListener eComplanyinterface) {
        this.completeListener = eComplanyinterface;
    }

    public EditText getSecurityEdit() {
        return this.securityEdit;
    }
}
