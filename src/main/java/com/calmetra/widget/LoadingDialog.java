package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.calmetra.R;

/**
 * Loading dialog: a spinner with the caller's text, shown at once when asked; the caller cancels it when done.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, String text, boolean cancelable, boolean showNow) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        ((TextView) findViewById(R.id.loading_dialog_text)).setText(text);
        setCancelable(cancelable);
        if (showNow && !activity.isFinishing()) {
            show();
        }
    }
}
