/*
 * Static helpers for an Android app: reading device and app facts (network, version name, device
 * id, brand, screen size), converting between dp and px, splitting icon lists into pages, opening
 * the installer and the app-details screen, showing and hiding the soft keyboard, formatting
 * durations and server text, hashing passwords and finding storage folders. Most methods first ask
 * PatchProxy whether a patch for them is present in changeQuickRedirect and, if so, pass it their
 * arguments and return its result instead of running their own body. The screen and density
 * helpers read metrics through MyApplication.getInstance(), so that instance must exist before
 * they are called. The location status reads the coordinates held in AppConfig.
 */
package com.calmetra.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calmetra.app.AppConfig;
import com.calmetra.app.MyApplication;
import com.calmetra.model.IconInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public final class AppUtils {
    /**
     * Passed to every PatchProxy check in this class's static methods; a method takes its patch
     * branch only when PatchProxy.isSupport reports true for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * check network connection
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        // The patch branch gets the same arguments and its result is returned in place of the
        // body's.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 503, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 503, new Class[]{Context.class}, Boolean.TYPE);
        } else {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, which is reported as unavailable rather than
            // thrown.
            NetworkInfo net = mgr.getActiveNetworkInfo();

            return net != null ? net.isAvailable() : false;
        }
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 504, new Class[]{Context.class}, String.class)) {
            versionName = (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 504, new Class[]{Context.class}, String.class);
        } else {
            try {
                // Flags 0 ask only for basic package info; versionName may be null, and that case,
                // like a thrown lookup error, falls through to the empty text below.
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (versionName != null) {
                    return versionName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the lookup threw or gave null, so this branch never returns null.
            versionName = "";
        }
        return versionName;
    }

    /**
     * 获取手机串码
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 505, new Class[]{Context.class}, String.class)) {
            deviceId = (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 505, new Class[]{Context.class}, String.class);
        } else {
            try {
                TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone permission, or with no telephony service, this can throw or
                // give null; both end as the empty text set after the try.
                deviceId = phone.getDeviceId();
                if (deviceId != null) {
                    return deviceId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceId = "";
        }
        return deviceId;
    }


    /**
     * 手机品牌
     *
     * @return 手机品牌
     */
    public static String getBrand() {
        String brand = Build.BRAND;
        return brand;
    }

    /**
     * 手机型号
     *
     * @return 手机型号
     */
    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 安装apk
     */
    public static void installApk(Activity context, String downLoadPath) {
        if (PatchProxy.isSupport(new Object[]{context, downLoadPath}, null, changeQuickRedirect, true, 506, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, downLoadPath}, null, changeQuickRedirect, true, 506, new Class[]{Activity.class, String.class}, Void.TYPE);
        } else {
            // A missing file only shows the 更新失败 toast; no activity is started.
            if (new File(downLoadPath).exists()) {
                File apkFile = new File(downLoadPath);
                Intent i = new Intent(Intent.ACTION_VIEW);
                // setFlags replaces every flag, so it must come before the addFlags below or it
                // would drop the read grant.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(context, "com.calmetra.fileprovider", apkFile);
                    i.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    // Below API 24 the installer can read the plain file Uri.
                    i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");

                }
                context.startActivity(i);
            } else {
                ToastUtils.showShortToast("更新失败");
            }
        }
    }


    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 509, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 509, new Class[]{}, Integer.TYPE)).intValue();
        } else {
            DisplayMetrics display = new DisplayMetrics();
            // Reads the application's current metrics, so the width follows the current
            // orientation.
            return MyApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 510, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 510, new Class[]{}, Integer.TYPE)).intValue();
        } else {
            DisplayMetrics display = new DisplayMetrics();
            return MyApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * dp转px
     */
    public static int dpToPx(float dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 511, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 511, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        } else {
            DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
            // Adding 0.5 before the cast rounds to the nearest pixel: density 2.75 and 10 dp give
            // 27.5 + 0.5 = 28.0, so 28.
            return (int) (metrics.density * dpValue + 0.5);
        }
    }

    /**
     * Cuts the list into pages of count items, the last page holding what is left; a count below
     * 1, a null list or an empty list gives null rather than an empty list.
     */
    public static List<List<IconInfo>> splitList(List<IconInfo> list, int count) {
        List<List<IconInfo>> partitions = null;
        if (PatchProxy.isSupport(new Object[]{list, new Integer(count)}, null, changeQuickRedirect, true, 512, new Class[]{List.class, Integer.TYPE}, List.class)) {
            partitions = (List) PatchProxy.accessDispatch(new Object[]{list, new Integer(count)}, null, changeQuickRedirect, true, 512, new Class[]{List.class, Integer.TYPE}, List.class);
        } else if (!(count < 1 || list == null || list.size() == 0)) {
            partitions = new ArrayList();
            int size = list.size();
            int i = 0;
            // (size + count - 1) / count is the ceiling of size / count: 7 items with count 3 give
            // 9 / 3 = 3 pages, [0,3), [3,6) and [6,7).
            while (i < (((size + count) - 1) / count)) {
                // Each page is a subList view of the input, not a copy, so structural changes to
                // the input list afterwards leave the pages undefined.
                partitions.add(list.subList(i * count, (i + 1) * count > size ? size : (i + 1) * count));
                i++;
            }
        }
        return partitions;
    }

    public static boolean isWeixinAvailable(Context context, IWXAPI mWXApi) {
        if (PatchProxy.isSupport(new Object[]{context, mWXApi}, null, changeQuickRedirect, true, 513, new Class[]{Context.class, IWXAPI.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, mWXApi}, null, changeQuickRedirect, true, 513, new Class[]{Context.class, IWXAPI.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Both checks must pass; the toast text is the same whichever one failed.
            boolean result = mWXApi.isWXAppInstalled() && mWXApi.isWXAppSupportAPI();
            if (!result) {
                ToastUtils.showShortToast("抱歉，您尚未安装微信");
            }
            return result;
        }
    }

    /**
     * 显示安装的应用程序详细信息，可以在其中卸载或停用程序
     */
    public static void openAppSettings(Context context, String account) {
        if (PatchProxy.isSupport(new Object[]{context, account}, null, changeQuickRedirect, true, 514, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, account}, null, changeQuickRedirect, true, 514, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // account is used as the package name, giving a package:<account> Uri whose details screen
        // is opened.
        Uri uri = Uri.fromParts("package", account, null);
        intent.setData(uri);
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity as the context.
        context.startActivity(intent);

    }

    public static String formatDuration(Long duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, null, changeQuickRedirect, true, 515, new Class[]{Long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{duration}, null, changeQuickRedirect, true, 515, new Class[]{Long.class}, String.class);
        }
        // format(Object) takes the Long as milliseconds since the epoch, which with a zero offset
        // equals an elapsed time: 65,000 ms gives 01:05. Hours are not in the pattern, so
        // 3,725,000 ms also gives 02:05.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // Without a zero offset the local zone would be applied, and a zone offset by half an hour
        // would shift the minutes by 30.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(duration);
    }



    /**
     * Shows the soft keyboard when hidden and hides it when shown; HIDE_NOT_ALWAYS keeps it up if
     * it was shown with SHOW_FORCED.
     */
    public static void toggleKeyboard(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 516, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 516, new Class[]{Context.class}, Void.TYPE);
        } else {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    public static void showKeyboardDelayed(final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, 517, new Class[]{EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, 517, new Class[]{EditText.class}, Void.TYPE);
        } else {
            // The Timer runs its task on its own background thread once the 300 ms have passed.
            final Timer mTimer = new Timer();//延迟300毫秒弹出软键盘
            mTimer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Void.TYPE);
                    } else {
                        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
                    }
                    // Cancelling after either branch ends the timer's thread once its single task
                    // has run.
                    mTimer.cancel();
                }
            }, 300L);
        }
    }

    /**
     * px转dp
     */
    public static int px2dp(float pxValue) {
        DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
        // Divides by density and rounds: 28 px at density 2.75 is 10.18, plus 0.5 gives 10.68,
        // cast to 10.
        return (int) (pxValue / metrics.density + 0.5f);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token; with no focused view the
        // call is skipped.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * 密码加密: the 32-digit lower-case hex MD5 of the text, as the server keeps passwords.
     */
    public static String encodePassword(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            // The text is encoded as UTF-8 before hashing, so the digest does not depend on the
            // device's default charset; a null password throws here and is wrapped by the catch.
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
                // & 0xff turns the signed byte into 0 to 255 and %02x pads it: byte -1 becomes ff
                // and byte 10 becomes 0a, so the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must support MD5 and UTF-8, so the checked exceptions those
            // lookups declare are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 是否是邮箱地址
     */
    public static boolean isEmail(String text) {
        // matches needs the whole text to fit: word characters, dots, plus or minus signs, then @,
        // a domain label and at least one further dot-led label, so a text with no dot after the @
        // is refused; null is refused before matching.
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * Server text for Html.fromHtml: null becomes empty and line breaks become <br>.
     */
    public static String formatText(String text) {
        // Only \n is replaced, so a \r before it stays in the text.
        return text == null ? "" : text.replace("\n", "<br>");
    }

    // ---- The view version's helpers ----

    /** Whether the device's place is known (the nearby map needs it). */
    public static final class Status {
        /**
         * Fixed once made; getStatus builds a new Status on every call instead of updating one.
         */
        private final boolean available;

        /**
         * Package-private, so only code in this package creates a Status.
         */
        Status(boolean available) {
            this.available = available;
        }

        public boolean isAvailable() {
            return available;
        }
    }

    /** The device's place as far as the app knows it now. */
    public static Status getStatus() {
        // 0 in both coordinates counts as unknown: latitude 0 with longitude 12.5 is available,
        // while a place exactly at 0, 0 is reported as unknown.
        return new Status(AppConfig.latitude != 0 || AppConfig.longitude != 0);
    }

    /** The status at this moment, kept by the lock screen. */
    public static Status currentStatus() {
        // Reads AppConfig again on each call, so it reflects the latest coordinates.
        return getStatus();
    }

    /** Shows the text as a toast, a long one when isLong. */
    public static void showToast(String text, boolean isLong) {
        if (isLong) {
            ToastUtils.showLongToast(text);
        } else {
            ToastUtils.showShortToast(text);
        }
    }

    public static void showMessage(String text, boolean isLong) {
        showToast(text, isLong);
    }

    /** null as an empty text. */
    public static String safeText(String text) {
        return text == null ? "" : text;
    }

    /** Leaves the app: closes the activity and every one below it in its task. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    /** Back on a screen that must not be left for the one below it: the app goes to the background. */
    public static void handleBackKey(Activity activity) {
        // true lets this work from any activity of the task, not only its root; unlike exitApp,
        // the activities stay alive.
        activity.moveTaskToBack(true);
    }

    /** Before a page of the view animator goes back: the keyboard is put away. */
    public static void prepareBack(Activity activity) {
        hideKeyboard(activity);
    }

    /** Milliseconds since the device started (it wraps as an int only after 24 days up). */
    public static int currentMillis() {
        // uptimeMillis does not advance while the device is in deep sleep, so this is not
        // wall-clock time elapsed.
        return (int) SystemClock.uptimeMillis();
    }

    /** The app's own folder on the external storage (its internal one when there is none), without a last "/". */
    public static String getStorageRoot() {
        // getExternalFilesDir gives null when shared storage is not available, and the internal
        // files folder is used then.
        File dir = MyApplication.getInstance().getExternalFilesDir(null);
        return (dir != null ? dir : MyApplication.getInstance().getFilesDir()).getPath();
    }

    /** The external storage's root, with a last "/". */
    public static String getSdCardPath() {
        // Unlike getStorageRoot this is the shared storage root, not the app's folder; the
        // trailing slash lets file names be appended directly.
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
