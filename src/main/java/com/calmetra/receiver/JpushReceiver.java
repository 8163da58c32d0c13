/*
 * Handles JPush broadcasts by branching on the intent action. A new registration id is sent to the
 * server together with the app version, OS release, model and product name. A custom message, when
 * the logged-in flag is set, goes to handleInfoMessage: it parses the "info" JSON from the extras
 * into an UnReadInfo and, for totype "0", refreshes the message count and posts a system
 * notification through showNotification. The other handled actions are only logged. The context
 * field set at the start of onReceive is what showNotification later reads.
 */
package com.calmetra.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.calmetra.R;
import com.calmetra.app.AppConstants;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.SpUtil;
import com.calmetra.model.Response;
import com.calmetra.model.UnReadInfo;
import com.calmetra.MainActivity;
import com.calmetra.SplashActivity;
import com.calmetra.fragment.PersonFragment;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of each onReceive and read by showNotification, so showNotification
     * only works after onReceive has stored it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come before handleInfoMessage, because showNotification reads the field rather than
        // a parameter.
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
            //send the Registration Id to your server...
            MallApi.addEquipmentInfo(context, AppUtils.getVersionName(context), "Android", Build.VERSION.RELEASE, Build.MODEL, Build.PRODUCT, regId, new Converter() {
                @Override
                public <T> T transform(T response) {
                    return null;
                }
            }, Response.class);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages are dropped unless the user is logged in.
            if (SpUtil.getBoolean("is_already_logined", false)) {
                handleInfoMessage(context, bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            // The id is only logged in this branch; the same extra becomes the notification id in
            // handleInfoMessage.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String buildExtrasString(Bundle bundle) {
        // Each key is read with the getter for its type: the notification id as an int, the
        // connection flag as a boolean, the JPush extra as JSON expanded one line per JSON key,
        // and everything else as a string.
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = bundle.keySet();
        for (String srcKey : keySet) {
            if (srcKey.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + srcKey + ", value:" + bundle.getInt(srcKey));
            } else if (srcKey.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + srcKey + ", value:" + bundle.getBoolean(srcKey));
            } else if (srcKey.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra adds no line to the output; the loop moves on to the next key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // For example, an extra of {"info":"abc"} adds the line "key:<extra key>,
                        // value: [info - abc]".
                        sb.append("\nkey:" + srcKey + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON drops only this key's lines; the other keys are still
                    // appended.
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + srcKey + ", value:" + bundle.getString(srcKey));
            }
        }
        return sb.toString();
    }

    /**
     * 处理通知类型的消息
     */
    private void handleInfoMessage(Context context, Bundle bundle) {
        try {
            // Later used as the id for NotificationManager.notify, so a new message with the same
            // id replaces the notification already shown.
            int aid = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("extra", extra);
            JSONObject object = new JSONObject(extra);
            // optString returns an empty string when "info" is absent, so the length check below
            // ignores such messages.
            String info = object.optString("info");
            if (info != null && info.length() > 0) {
                UnReadInfo unReadInfo = new Gson().fromJson(info, UnReadInfo.class);
                // The status is set to "0" on the parsed object before it is used.
                unReadInfo.setStatus("0");
                // Only totype "0" leads to a count refresh and a notification; any other type is
                // dropped without a log.
                if (unReadInfo.getTotype() != null && unReadInfo.getTotype().equals("0")) {
                    if (PersonFragment.getInstance() != null) {
                        PersonFragment.getInstance().refreshMessageCount();
                    }

                    // With a live MainActivity, the notification is shown only while the app is
                    // flagged as in the foreground; without one, it is always shown.
                    if (MainActivity.getInstance() != null) {
                        if (AppConstants.isAppInForeground) {
                            showNotification(unReadInfo, true, aid);
                        }
                    } else {
                        showNotification(unReadInfo, false, aid);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error only prints the stack trace, and the message is dropped.
            e.printStackTrace();
        }

    }

    /**
     * Builds a notification whose ticker and text are the message content, with a fixed title, the
     * launcher icon, sound and vibration, and auto-cancel. It is posted under the push
     * notification id.
     */
    private void showNotification(UnReadInfo unReadInfo, boolean isMainActivity, int aid) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Prepare intent which is triggered if the
        // notification is selected
        Intent notifyIntent = null;
        // Without a live MainActivity, the tap goes through SplashActivity in a new task. Both
        // targets carry the action "message_center", which MainActivity turns into the message center.
        if (MainActivity.getInstance() == null) {
            notifyIntent = new Intent(context, SplashActivity.class);
            notifyIntent
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notifyIntent.setAction("message_center");
        } else {
            notifyIntent = new Intent(context, MainActivity.class);
            notifyIntent.setAction("message_center");
        }


        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
        int icon = R.mipmap.ic_launcher;
        long when = System.currentTimeMillis();
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        builder.setTicker(unReadInfo.getContent());
        builder.setWhen(when);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(unReadInfo.getContent());
        builder.setContentTitle("廊坊通");
        // The fields below are set on the built Notification, so they take effect in place of any
        // builder defaults.
        Notification notification = builder.build();
        notification.icon = icon;
        notification.number = 1;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(aid, notification);
    }

}
