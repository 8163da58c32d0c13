/*
 * A modal dialog that reads a trade password from a CaptchaPwdView and hands the result to a
 * ConfirmCallback. Each completed entry goes through onEntered, which either finishes at once or,
 * in the two-entry mode, keeps the first entry in `first` and compares it with the second. The
 * two-entry mode is used only by the title-and-hint constructor. Finishing dismisses the dialog
 * and then passes the password on. Cancelling, from the cancel button or by the system, passes
 * null instead.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;

/**
 * 交易密码对话框, shown as soon as it is made. The one form asks for the pay password once; the form with a title
 * and a hint sets a new one, asked twice. The callback gets the password typed, or null when the dialog is cancelled.
 */
public class PasswordDialog extends Dialog {

    /**
     * Gets exactly one call per dialog: a password from finish, or null from the cancel listener,
     * because dismiss does not fire the OnCancelListener.
     */
    private final ConfirmCallback callback;
    private final boolean twice;
    private final String hint;
    /**
     * First of the two entries in the two-entry mode; null means the dialog is still waiting for
     * the first one.
     */
    private String first;
    private TextView hintView;
    private CaptchaPwdView pwdView;

    public PasswordDialog(Activity activity, ConfirmCallback callback) {
        // An empty hint keeps the hint line hidden, and false means a single entry is enough.
        this(activity, "请输入交易密码", "", false, callback);
    }

    public PasswordDialog(Activity activity, String title, String hint, ConfirmCallback callback) {
        this(activity, title, hint, true, callback);
    }

    private PasswordDialog(Activity activity, String title, String hint, boolean twice, ConfirmCallback callback) {
        super(activity);
        this.callback = callback;
        this.twice = twice;
        this.hint = hint;
        View view = View.inflate(activity, R.layout.password_dialog, null);
        ((TextView) view.findViewById(R.id.password_dialog_title)).setText(title);
        hintView = view.findViewById(R.id.password_dialog_hint);
        hintView.setText(hint);
        // hint must not be null, since equals is called on it here and again after a mismatch.
        hintView.setVisibility(hint.equals("") ? View.GONE : View.VISIBLE);
        pwdView = view.findViewById(R.id.password_dialog_pwd);
        pwdView.setSecurityEditCompleListener(new CaptchaPwdView.SecurityEditCompleteListener() {
            @Override
            public void onPasswordComplete(String password) {
                onEntered(password);
            }
        });
        view.findViewById(R.id.password_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Covers the cancel button, which calls cancel(), as well as back or an outside touch, so
        // every cancel path reports null.
        setOnCancelListener(dialog -> PasswordDialog.this.callback.onConfirm(null));
        setContentView(view);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Integer arithmetic, multiplying before dividing: a 1080 px screen gives 1080 * 5 / 7 =
        // 771 px.
        attributes.width = AppUtils.getScreenWidth() * 5 / 7;
        getWindow().setAttributes(attributes);
        // A finishing activity gets no dialog, and its callback is then never called.
        if (!activity.isFinishing()) {
            show();
        }
    }

    private void onEntered(String password) {
        // Cleared on every branch, so each entry, whether a first, a repeat or a retry, starts
        // from an empty box.
        pwdView.clearAll();
        if (!twice) {
            finish(password);
        } else if (first == null) {
            first = password;
            hintView.setText("请再次输入交易密码");
            hintView.setVisibility(View.VISIBLE);
        } else if (first.equals(password)) {
            finish(password);
        } else {
            ToastUtils.showShortToast("两次输入的密码不一致");
            first = null;
            hintView.setText(hint);
            hintView.setVisibility(hint.equals("") ? View.GONE : View.VISIBLE);
        }
    }

    private void finish(String password) {
        // dismiss is used rather than cancel, so the cancel listener does not also send null.
        dismiss();
        callback.onConfirm(password);
    }
}
