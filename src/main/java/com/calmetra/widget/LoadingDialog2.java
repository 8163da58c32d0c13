package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.calmetra.R;

/**
 * Loading dialog shown while the home screen and the address choice wait for the location and the
 * first server reply: a spinner with a short text. Callers show it, ask isShowing and dismiss it.
 */
public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog2_layout);
    }
}
