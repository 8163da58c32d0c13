/*
 * Receives JPush broadcasts and branches on the intent action. A new registration id is saved to
 * preferences and sent to the server with device details. A custom message is handled only when
 * the stored login flag is set: processPushMessage parses the "info" object from the extras JSON
 * into an UnReadInfo, stores it, and then either badges the person tab or posts a notification. A
 * tapped notification opens LoadingActivity or brings MainActivity forward. onReceive stores the
 * Context in a field that showNotification reads, so showNotification works only after onReceive
 * has run.
 */
package com.calmetra.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.app.AppConstants;
import com.calmetra.fragment.PersonFragment;
import com.calmetra.net.ApiClient;
import com.calmetra.prefs.UserSession;
import com.calmetra.storage.DataStore;
import com.calmetra.tools.SpUtil;
import com.calmetra.model.UnReadInfo;
import com.calmetra.view.activity.LoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Each receiver instance creates its own DataStore for saving incoming messages.
	 */
	private DataStore messageStore = new DataStore();

	/**
	 * Assigned at the start of every onReceive; showNotification reads this field rather than a
	 * parameter.
	 */
	private Context context;

	private void processPushMessage(Context context, Bundle bundle) {
		try {
			// Bundle.getInt returns 0 when the key is absent, and the same id is later passed to
			// notify, so a new notification with an equal id replaces the earlier one.
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.e("extra", extraJson);
			// optString yields an empty string when "info" is missing, which the length check
			// below drops; malformed extras JSON throws JSONException and is caught at the end.
			String infoStr = new JSONObject(extraJson).optString("info");
			if ((infoStr != null) && (infoStr.length() > 0)) {
				UnReadInfo info = new Gson().fromJson(infoStr, UnReadInfo.class);
				// Status is forced to "0" before saving, whatever the payload carried.
				info.setStatus("0");
				// Only messages whose totype is "0" are stored or shown; any other or missing
				// totype is dropped without notice.
				if ((info.getTotype() != null)
						&& (info.getTotype().equals("0"))) {
					// Saved before the refresh so the refreshed count can include this message.
					messageStore.saveMessage(info, true);
					if (PersonFragment.getInstance() != null) {
						PersonFragment.getInstance().refreshMessageCount();
					}
					// With no MainActivity, notify. In the foreground, mark the person tab instead of
					// notifying. In the background, notify.
					if (MainActivity.getInstance() == null) {
						showNotification(info, false, notificationId);
					} else if (AppConstants.isAppInForeground) {
						MainActivity.getInstance().setPersonBadge(true);
					} else {
						showNotification(info, true, notificationId);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void showNotification(UnReadInfo message, boolean mainActivityRunning,
			int id) {

		// "notification" is the value of Context.NOTIFICATION_SERVICE.
		NotificationManager notificationManager = (NotificationManager) this.context
				.getSystemService("notification");
		PendingIntent pendingIntent;
		// The tap target is chosen from MainActivity.getInstance() at posting time:
		// LoadingActivity when it is null, otherwise MainActivity with the "MessageCenter" action.
		// Both use request code 0 and no flags.
		if (MainActivity.getInstance() == null) {
			Intent intent = new Intent(this.context, LoadingActivity.class);
			pendingIntent = PendingIntent.getActivity(this.context, 0,
					intent, 0);
		} else {
			Intent intent = new Intent(this.context, MainActivity.class);
			intent.setAction("MessageCenter");
			pendingIntent = PendingIntent.getActivity(this.context, 0,
					intent, 0);
		}
		Notification n = new android.support.v4.app.NotificationCompat.Builder(this.context)
				.setSmallIcon(R.drawable.download_icon).setTicker(message.getContent())
				.setWhen(System.currentTimeMillis()).setContentTitle("廊坊通")
				.setContentText(message.getContent()).setContentIntent(pendingIntent).build();
		// Defaults add sound and vibration; FLAG_AUTO_CANCEL removes the notification once it is
		// tapped.
		n.number = 1;
		n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(id, n);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID
				.equals(intent.getAction())) {
			// The id is kept under "registrationId" and sent with the device model, "Android", the
			// OS release and the product name.
			String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e("JPush", "[MyReceiver] 接收Registration Id : " + registrationId);
			SpUtil.putString("registrationId", registrationId);
			ApiClient client = new ApiClient();
			client.registerDevice(UserSession.getAid(), Build.MODEL, "Android",
					Build.VERSION.RELEASE, Build.PRODUCT, registrationId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED
				.equals(intent.getAction())) {
			// Custom messages are ignored unless the user is logged in.
			if (SpUtil.getBoolean("is_already_logined", false))
				processPushMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			// Notifications that JPush displays itself are only logged here.
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.e("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(intent.getAction())) {
			Log.e("JPush", "[MyReceiver] 用户点击打开了通知");

			// A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
			// one. With no MainActivity, the app starts from LoadingActivity by explicit component
			// name.
			if (MainActivity.getInstance() == null) {
				Intent i = new Intent();
				i.setComponent(new ComponentName("com.calmetra",
						"com.calmetra.view.activity.LoadingActivity"));
				i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				// Otherwise the push extras are passed on to MainActivity, and CLEAR_TOP removes
				// any activities stacked above the existing instance.
				Intent i = new Intent(context, MainActivity.class);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		}
	}
}
