package com.calmetra.tools;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Push set-up: starts the push service and tags this device with the logged-in user's alias.
 */
public class PushUtil {
    private static int sequence;

    public static void initPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }

    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }
}
