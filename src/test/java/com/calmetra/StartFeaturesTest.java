/*
 * Tests of what the start does besides its screens: each goes through WelcomeActivity with the
 * guide marked seen and usually ends at a MainActivity that has window focus. The open ad is
 * downloaded on one launch and shown by SplashActivity on the next. The home ad dialog, the update
 * dialog with its DownActivity download and install intent, and the hot patch reported under the
 * Robust log tag are each checked. So are the shake-triggered member card, incoming intent actions
 * and JPush custom messages. The helpers relaunch, skip the splash, focus MainActivity, wait for
 * replies, find shown dialogs, read Glide's loaded pixel and compare files with the stub server's
 * bytes or the README inside its zip archives.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calmetra.download.DownActivity;
import com.calmetra.stubserver.StubServer;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.calmetra.ui.person.MessageCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import cn.jpush.android.api.JPushInterface;

/** What the start does besides its screens: ads, update, hot patch, shake, incoming actions, push. */
public class StartFeaturesTest extends AppTestBase {

    @Test
    public void openAdIsShownOnTheNextLaunchAndLeadsToMain() throws IOException {
        // The first launch has no saved ad yet, so it reaches MainActivity, and the ad image is
        // downloaded and recorded in SpUtil during that start.
        startFromLauncher();
        // The server serves a .png, but it is saved under a .jpg name; only the bytes are
        // compared.
        File adFile = new File(FileUtil.getLoadImagePath() + "open_ad_1.jpg");
        byte[] served = fetch(StubServer.baseUrl() + "img/open_ad_1.png");
        // Both must hold before going on: openAdName names this file, and the file's bytes equal
        // the server's.
        waitUntil("the open ad image", () -> adFile.equals(new File(SpUtil.getString("openAdName", ""))) && holds(adFile, served));
        assertEquals("1", SpUtil.getString("openAdIsShow", ""));

        // Next launch: the splash ad shows the saved image and counts down to MainActivity.
        Intent splash = relaunch();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity ad = follow(splash, SplashActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ad.findViewById(R.id.loading_iv_ad)).getDrawable()).getBitmap();
        assertEquals(0xFFFF6602, shown.getPixel(1, 1)); // the seed's open_ad_1.png
        idleFor(10);
        assertEquals("2s跳过", ((TextView) ad.findViewById(R.id.loading_tv_ad)).getText().toString()); // 3 s: 2999 ms left
        // One more second of idle time leaves about 1999 ms, shown as the whole seconds left, 1;
        // the last two seconds end the countdown.
        idleFor(1000);
        assertEquals("1s跳过", ((TextView) ad.findViewById(R.id.loading_tv_ad)).getText().toString());
        idleFor(2000);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // When the countdown ends, MainActivity starts without the OpenAd extra, unlike after a
        // tap on the ad below.
        assertNull(main.getStringExtra("OpenAd"));
        assertTrue(ad.isFinishing());

        // Skip: MainActivity at once, and the countdown starts nothing more.
        ad = follow(relaunch(), SplashActivity.class);
        click(ad, R.id.loading_tv_ll);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After a skip, 4000 ms covers the rest of any countdown; no further start shows that the
        // timer started nothing more.
        idleFor(4000);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A tap on the ad: MainActivity with the OpenAd extra opens what the ad links to (goods 30001), and the home
        // ad (due again) is not shown.
        SpUtil.putString(SpUtil.homeCurrentUrlKey, "");
        // Dropping the dialogs of earlier launches means the final null check speaks only for this
        // launch.
        ShadowDialog.reset();
        ad = follow(relaunch(), SplashActivity.class);
        click(ad, R.id.loading_rl_ad);
        main = nextStarted();
        assertEquals("OpenAd", main.getStringExtra("OpenAd"));
        // The goods detail is started only once MainActivity has been given focus here.
        focused(main);
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("good_detail_id"));
        // settle gives the start's requests, the home ad's included, half a second to answer
        // before the check.
        settle();
        assertNull(dialogWith(R.id.pop_home_ad_layout_wb));
    }

    @Test
    public void noOpenAdWhenNotToBeShownOrItsFileIsGone() throws IOException {
        startFromLauncher();
        File adFile = new File(FileUtil.getLoadImagePath() + "open_ad_1.jpg");
        byte[] served = fetch(StubServer.baseUrl() + "img/open_ad_1.png");
        waitUntil("the open ad image", () -> holds(adFile, served));

        // With the file deleted, the next launch skips the splash even though openAdIsShow is
        // still "1".
        assertTrue(adFile.delete());
        Intent main = relaunch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        focused(main);
        waitUntil("the open ad image again", () -> holds(adFile, served)); // MainActivity fetched it anew
        // The file is present again, but with the flag at "0" the launch also goes straight to
        // MainActivity.
        SpUtil.putString("openAdIsShow", "0");
        assertEquals(MainActivity.class.getName(), relaunch().getComponent().getClassName());
    }

    @Test
    public void homeAdOpensItsGoodsAndCloses() {
        startFromLauncher();
        // Polls until the dialog shows and Glide has replaced the placeholder, since loadedPixel
        // is null until then.
        waitUntil("the home ad", () -> dialogWith(R.id.pop_home_ad_layout_wb) != null
                && loadedPixel(dialogWith(R.id.pop_home_ad_layout_wb).findViewById(R.id.pop_home_ad_layout_wb)) != null);
        Dialog dialog = dialogWith(R.id.pop_home_ad_layout_wb);
        assertEquals(Integer.valueOf(0xFFFFC107), loadedPixel(dialog.findViewById(R.id.pop_home_ad_layout_wb))); // home_ad_1.png
        dialog.findViewById(R.id.pop_home_ad_layout_wb).performClick();
        // 100 ms of idle time lets the click's dismissal and activity start run.
        idleFor(100);
        assertFalse(dialog.isShowing());
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30005", detail.getStringExtra("good_detail_id"));

        // Shown again once its interval (60 minutes) has passed; the close image only closes it.
        SpUtil.putLong(SpUtil.homeAdCurrentTimeKey, System.currentTimeMillis() - 61 * 60 * 1000L);
        ShadowDialog.reset();
        startFromLauncher();
        waitUntil("the home ad again", () -> dialogWith(R.id.pop_home_ad_layout_wb) != null);
        dialog = dialogWith(R.id.pop_home_ad_layout_wb);
        dialog.findViewById(R.id.pop_home_ad_layout_iv).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        // The close image starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws IOException {
        // The server now reports version 1.1.0, while the other tests keep the one that the app
        // matches, so the start offers the update.
        store.setAppVersion("1.1.0");
        // Clearing the log makes sure that the Robust entry waited for below comes from this
        // start's patch.
        ShadowLog.clear();
        startFromLauncher();
        waitUntil("the update dialog", () -> dialogWith(R.id.dialog_update_layout_btn_1) != null);
        // The hot patch that the start fetches first removes every download that it finds: the update comes after it.
        waitUntil("the start's hot patch", () -> !ShadowLog.getLogsForTag("Robust").isEmpty());
        Dialog dialog = dialogWith(R.id.dialog_update_layout_btn_1);
        assertEquals("1. 新增预售频道\n2. 优化购物车\n3. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.dialog_update_layout_tv_content)).getText().toString());
        // The first button accepts: the dialog closes and DownActivity starts with the apk URL in
        // down_url.
        dialog.findViewById(R.id.dialog_update_layout_btn_1).performClick();
        assertFalse(dialog.isShowing());
        Intent down = nextStarted();
        assertEquals(DownActivity.class.getName(), down.getComponent().getClassName());
        String url = StubServer.baseUrl() + "file/calmetra-update.apk";
        assertEquals(url, down.getStringExtra("down_url"));

        DownActivity downActivity = follow(down, DownActivity.class);
        // The bottom bar becomes visible once the download is complete, with the progress at 100%.
        waitUntil("the download", () -> downActivity.findViewById(R.id.down_layout_bottom_ll).getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) downActivity.findViewById(R.id.down_layout_progress_tv)).getText().toString());
        File apk = new File(FileUtil.getApkPath() + "calmetra-update.apk");
        // note reads the README entry of each archive, so the saved apk must carry the same text
        // as the one the server serves.
        assertEquals(note(fetch(url)), note(Files.readAllBytes(apk.toPath())));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a content URI under the app's FileProvider authority, not
        // at a file path.
        assertTrue(install.getData().toString().startsWith("content://com.calmetra.fileprovider/"));
        assertTrue(install.getData().toString().endsWith("/calmetra-update.apk"));
        // The install can be asked for again from the bottom bar.
        click(downActivity, R.id.down_layout_bottom_ll);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void sameVersionShowsNoUpdateDialog() {
        startFromLauncher();
        // Once the home ad shows, the start's replies are arriving; settle waits half a second
        // more so that a late update dialog would still be caught.
        waitUntil("the home ad", () -> dialogWith(R.id.pop_home_ad_layout_wb) != null);
        settle();
        assertNull(dialogWith(R.id.dialog_update_layout_btn_1));
    }

    @Test
    public void hotPatchIsFetchedAndHandedToTheExecutor() throws IOException {
        ShadowLog.clear();
        startFromLauncher();
        File patch = new File(FileUtil.getPatchPath() + "patch.jar");
        // The executor writes its report under the Robust tag once it has checked the patch file.
        waitUntil("the executor's report", () -> !ShadowLog.getLogsForTag("Robust").isEmpty());
        // The saved patch.jar must hold the same README text as the server's patch-1.jar.
        assertEquals(note(fetch(StubServer.baseUrl() + "file/patch-1.jar")), note(Files.readAllBytes(patch.toPath())));
        String report = ShadowLog.getLogsForTag("Robust").get(0).msg;
        assertTrue(report, report.contains(patch.getAbsolutePath() + " verified")); // PatchManipulateImp found and checked it
        // The stand-in applies nothing, so the app keeps its patch version.
        assertEquals("0", SpUtil.getString("patch_version", "0"));
    }

    @Test
    public void shakeShowsTheMemberCardOfTheLoggedInUser() throws InterruptedException {
        // Robolectric's SensorManager has no accelerometer until one is added; shake then asserts
        // that MainActivity has registered as its listener.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity main = startFromLauncher();
        // While logged out, the shake leads to LoginActivity instead of the card.
        shake(main);
        waitUntil("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        logIn();
        Thread.sleep(1500); // the shake in progress ends after a second
        idleFor(10);
        shake(main);
        // The dialog can show before the balance arrives, so the wait also needs the ¥ prefix in
        // the balance field.
        waitUntil("the member card", () -> dialogWith(R.id.pop_member_cardnum) != null
                && text(dialogWith(R.id.pop_member_cardnum), R.id.pop_member_balance).startsWith("¥"));
        Dialog card = dialogWith(R.id.pop_member_cardnum);
        assertEquals(PHONE, text(card, R.id.phone_number));
        assertEquals("¥88.50", text(card, R.id.pop_member_balance));
        assertEquals("8800 0000 0000 0001", text(card, R.id.pop_member_cardnum));
        assertEquals("1200", text(card, R.id.pop_member_inte));
        card.findViewById(R.id.pop_member_close).performClick();
        assertFalse(card.isShowing());
    }

    @Test
    public void incomingActionsOpenTheirScreens() {
        // With the guide marked seen, WelcomeActivity goes to MainActivity after its wait, and the
        // action is passed on.
        SpUtil.putBoolean("guide_show", false);
        launch(WelcomeActivity.class, new Intent(app, WelcomeActivity.class).setAction("message_center"));
        idleFor(2000);
        Intent main = nextStarted();
        assertEquals("message_center", main.getAction());
        focused(main);
        // The message_center action leads MainActivity on to MessageCenterActivity once it has
        // focus.
        assertEquals(MessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The goods_detail action carries the goods id through to GoodsDetailActivity under the
        // same extra name.
        focused(new Intent(app, MainActivity.class).setAction("goods_detail").putExtra("good_detail_id", "30003"));
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30003", detail.getStringExtra("good_detail_id"));

        String page = StubServer.baseUrl() + "page/about";
        // The web_view action passes its title and URL on unchanged.
        focused(new Intent(app, MainActivity.class).setAction("web_view")
                .putExtra("webview_title", "关于我们").putExtra("webview_url", page));
        Intent web = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("关于我们", web.getStringExtra("webview_title"));
        assertEquals(page, web.getStringExtra("webview_url"));
    }

    @Test
    public void pushRegistersTheDeviceAndNotifiesTheLoggedInUser() {
        logIn();
        // The registration id must be non-empty, since it is what reaches the server as the
        // device's imei.
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        // The broadcast is limited to the app's package; its handling uploads the id, which the
        // store records under the user's device.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, id));
        waitUntil("the device on the server", () -> id.equals(store.user(PHONE).device.get("imei")));

        startFromLauncher();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Logged in, a custom message with notification id 7 is posted as notification 7 with the
        // message text.
        app.sendBroadcast(customMessage(7, "您的订单已发货"));
        idleFor(100);
        Notification notification = shadowOf(manager).getNotification(7);
        assertNotNull(notification);
        assertEquals("您的订单已发货", shadowOf(notification).getContentText().toString());
        // The notification's pending intent opens MainActivity with the message_center action,
        // which leads on to MessageCenterActivity when focused.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("message_center", open.getAction());
        focused(open);
        assertEquals(MessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logged out, a custom message shows nothing.
        SpUtil.putBoolean("is_already_logined", false);
        // Clearing only the login flag in SpUtil is enough for the message to be dropped, so id 8
        // is never posted.
        app.sendBroadcast(customMessage(8, "不该显示"));
        idleFor(100);
        assertNull(shadowOf(manager).getNotification(8));
    }

    // ---- helpers ----

    /**
     * From the launcher (the guide seen before) to MainActivity, skipping the open ad if one shows; MainActivity gets
     * the window focus as on screen.
     */
    private MainActivity startFromLauncher() {
        // relaunch returns the first started intent, which is SplashActivity when an ad is due and
        // MainActivity otherwise.
        Intent main = relaunch();
        if (main.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            // The skip control ends the splash at once and starts MainActivity.
            click(follow(main, SplashActivity.class), R.id.loading_tv_ll);
            main = nextStarted();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return focused(main);
    }

    /** Starts WelcomeActivity and returns what it opens after its wait. */
    private Intent relaunch() {
        // Resetting guide_show on every call keeps GuidePageActivity out; the 2000 ms of idle time
        // covers WelcomeActivity's wait before it starts the next screen.
        SpUtil.putBoolean("guide_show", false);
        launch(WelcomeActivity.class);
        idleFor(2000);
        return nextStarted();
    }

    private MainActivity focused(Intent intent) {
        // Robolectric's setup runs the lifecycle up to a resumed, visible activity but delivers no
        // window focus, so focus is given as a separate step.
        ActivityController<MainActivity> controller = keep(Robolectric.buildActivity(MainActivity.class, intent)).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Lets the replies of the requests that a start sends arrive. */
    private static void settle() {
        // Measures wall-clock time, so the wait lasts 500 real milliseconds while waitUntil keeps
        // polling.
        long end = System.currentTimeMillis() + 500;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
    }

    /** The last shown dialog that holds the view, while it shows. */
    private static Dialog dialogWith(int viewId) {
        // Every showing match overwrites found, so the last one in shown order wins, and the
        // result is null when none shows.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The colour of the picture that Glide put in the view, null while it shows its placeholder. */
    static Integer loadedPixel(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        // Glide's crossfade wraps the loaded image in a TransitionDrawable whose last layer is the
        // final image.
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) drawable;
            drawable = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        if (drawable instanceof GlideBitmapDrawable) {
            // The pixel at (1, 1) stands for the image's colour in the assertions.
            return ((GlideBitmapDrawable) drawable).getBitmap().getPixel(1, 1);
        }
        return null;
    }

    /**
     * A missing or unreadable file counts as not holding the content, so the check can be polled
     * while a download is still going on.
     */
    private static boolean holds(File file, byte[] content) {
        try {
            return file.isFile() && Arrays.equals(content, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return false;
        }
    }

    /** The text that the stub server's update and patch archives hold. */
    private static String note(byte[] archive) throws IOException {
        // Both archives must begin with a README.txt entry; readAllBytes reads only that entry,
        // stopping at its end.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
            assertEquals("README.txt", zip.getNextEntry().getName());
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static byte[] fetch(String url) throws IOException {
        // Reads the response straight from the stub server, outside the app, for comparison with
        // what the app saved.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Two accelerometer readings 0.1 s apart that differ by far more than the shake threshold. */
    private static void shake(MainActivity main) throws InterruptedException {
        SensorManager sensors = main.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        assertTrue(shadowOf(sensors).hasListener(main));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 0}).build());
        // A real 120 ms sleep rather than scheduler time keeps the two readings more than the 0.1
        // s apart that the shake needs.
        Thread.sleep(120);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{100, 100, 100}).build());
        idleFor(10);
    }

    private Intent customMessage(int id, String content) {
        // The info extra is itself a JSON string that holds totype "0" and the content, hence the
        // double escaping.
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, content)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"info\":\"{\\\"totype\\\":\\\"0\\\",\\\"content\\\":\\\"" + content + "\\\"}\"}");
    }
}
