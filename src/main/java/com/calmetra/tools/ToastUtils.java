/*
 * Shows toasts using the application context, so a toast does not keep an activity alive. Every
 * public method goes through one private show method, and that method drops null or empty text.
 */
package com.calmetra.tools;

import android.text.TextUtils;
import android.widget.Toast;

import com.calmetra.app.MyApplication;

/**
 * Toasts shown from anywhere in the app, with the application's context.
 */
public class ToastUtils {

    /**
     * Three of the four public entry points use LENGTH_SHORT; only showLongToast uses LENGTH_LONG.
     */
    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showHint(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(String text, int duration) {
        // TextUtils.isEmpty covers both null and "", so no toast is shown for either.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(MyApplication.getInstance(), text, duration).show();
        }
    }
}
