/*
 * Looks up the platform's status_bar_height dimension resource by name and returns its size in
 * pixels.
 */
package com.calmetra.scrolldetail;

import android.content.Context;

public class StatusBarHelper {
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

}
