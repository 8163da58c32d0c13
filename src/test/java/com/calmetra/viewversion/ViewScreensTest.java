/*
 * Checks the view version's launch, gesture lock, avatar and route screens. Each test launches an
 * activity and drives its views with clicks, synthetic touches or returned results. It then reads
 * the next started activity, toasts, SpUtil preferences, UserSession or the stub server. Login
 * state and the saved gesture live in SpUtil, so unlock tests first set them through lockedUser.
 * LockActivity takes its mode from the intent action: "first" shows the setup layout and "second"
 * unlocks.
 */
package com.calmetra.viewversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.calmetra.AppTestBase;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.net.Requests;
import com.calmetra.prefs.UserSession;
import com.calmetra.stubserver.StubServer;
import com.calmetra.tools.SpUtil;
import com.calmetra.view.activity.LoadingActivity;
import com.calmetra.view.activity.LockActivity;
import com.calmetra.view.activity.PhotoUploadActivity;
import com.calmetra.view.activity.RouteActivity;
import com.calmetra.view.lockview.LocusPassWordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The view version's own screens (guide, gesture lock, avatar upload, routes). */
public class ViewScreensTest extends AppTestBase {
    /**
     * The login password the seeded user gets on the server in lockedUser; saving a different
     * value makes the gesture login fail.
     */
    private static final String PASSWORD = "abc123";

    /**
     * Class name of the next activity the app has started, for comparing against the expected
     * screen.
     */
    private String started() {
        return nextStarted().getComponent().getClassName();
    }

    /**
     * The resource id the ImageView's drawable was created from, which tells a selected dot from
     * an unselected one.
     */
    private static int dotResource(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFirstLaunchShowsTheGuidePagesAndEntersTheHome() {
        LoadingActivity loading = launch(LoadingActivity.class);
        ViewPager pages = loading.findViewById(R.id.vp_guide);
        // A first launch shows three guide pages and no skip button.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, loading.findViewById(R.id.skip_button).getVisibility());
        // Moving to the third page selects the third dot and unselects the first.
        pages.setCurrentItem(2);
        assertEquals(R.drawable.indicator_selected, dotResource(loading, R.id.loading_dot3));
        assertEquals(R.drawable.indicator_unselected, dotResource(loading, R.id.loading_dot1));

        click(loading, R.id.enter_button);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void laterLaunchesShowTheLogoAndOpenTheGestureLockOfALoggedInUser() {
        // With the first launch marked done and a gesture saved, the launch screen shows the logo
        // and then opens the lock screen in unlock mode.
        SpUtil.putBoolean("isFirst", false);
        logIn();
        SpUtil.putString("gesture", "1235");
        LoadingActivity loading = launch(LoadingActivity.class);
        assertEquals(View.GONE, loading.findViewById(R.id.dots_layout).getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.skip_button).getVisibility());
        // After 1900 ms of idle the logo is still up; the test then waits for it to finish and
        // start the lock.
        idleFor(1900);
        assertFalse(loading.isFinishing());
        waitUntil("the lock screen", loading::isFinishing);
        Intent lock = nextStarted();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("second", lock.getAction());
    }

    // ---- gesture lock ----

    private LockActivity lock(String action) {
        return launch(LockActivity.class, new Intent(app, LockActivity.class).setAction(action));
    }

    /** Draws a gesture through the points (1-9) of the pad, laid out 900 px square (300 px a point). */
    private static void draw(LockActivity lock, int... points) {
        LocusPassWordView pad = lock.findViewById(R.id.locusPassWordView);
        // Measuring and laying out the pad at 900 x 900 gives it the size that the touch
        // coordinates below assume.
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Point p maps to column (p-1)%3 and row (p-1)/3, 300 px apart and offset by 150 to
            // the centre: point 5 gives (450, 450) and point 9 gives (750, 750).
            float x = 150 + (points[i] - 1) % 3 * 300, y = 150 + (points[i] - 1) / 3 * 300;
            // Event times rise by 1 ms per point; the first point is a DOWN and the rest are
            // MOVEs.
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
            if (i == points.length - 1) {
                // An UP after the last point ends the gesture.
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String hint(LockActivity lock) {
        return ((TextView) lock.findViewById(R.id.text_hint)).getText().toString();
    }

    /** The seeded user logged in earlier with a password, and has a gesture. */
    private void lockedUser(String savedPassword) {
        // The server password is set before logIn so that the later gesture login can check the
        // saved password against it.
        store.user(PHONE).password = PASSWORD;
        logIn();
        // The saved password is what the lock sends on a right gesture; the gesture 1235 is stored
        // as its point digits in drawing order.
        SpUtil.putString("password", savedPassword);
        SpUtil.putString("gesture", "1235");
    }

    private void assertLoggedOutToLogin() {
        // Logged out means the login screen opens, the logged-in flag is cleared and the session
        // aid is empty.
        assertEquals(LoginActivity.class.getName(), started());
        assertFalse(SpUtil.getBoolean("is_already_logined", false));
        assertEquals("", UserSession.getAid());
    }

    @Test
    public void aGestureIsSetOnlyWhenDrawnTwiceTheSame() {
        logIn();
        LockActivity lock = lock("first");
        assertEquals(View.VISIBLE, lock.findViewById(R.id.layout_setup).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.layout_unlock).getVisibility());
        draw(lock, 1, 2, 3, 5);
        assertEquals("请再次绘制手势密码", hint(lock));
        // Drawn points show selected dots: 5 was drawn, 4 was not.
        assertEquals(R.drawable.view_lock_dot_selected, dotResource(lock, R.id.dot_5));
        assertEquals(R.drawable.view_lock_dot_normal, dotResource(lock, R.id.dot_4));
        // 1236 differs from 1235, so nothing is saved and drawing starts over.
        draw(lock, 1, 2, 3, 6);
        assertEquals("两次绘制的手势不一致，请重新绘制", hint(lock));
        assertEquals("", SpUtil.getString("gesture", ""));

        // 753 drawn twice matches, is saved as "753", and the home opens.
        draw(lock, 7, 5, 3);
        draw(lock, 7, 5, 3);
        assertEquals("753", SpUtil.getString("gesture", ""));
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theRightGestureLogsInWithTheSavedPassword() {
        lockedUser(PASSWORD);
        LockActivity lock = lock("second");
        // Waits for the device info the lock screen sends when it opens, so it reaches the server
        // before the gesture login.
        waitUntil("device info", () -> "Android".equals(store.user(PHONE).device.get("systemName")));
        draw(lock, 1, 2, 3, 5);
        waitUntil("login", lock::isFinishing);
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(AID, UserSession.getAid());
        assertTrue(SpUtil.getBoolean("is_already_logined", false));
    }

    @Test
    public void aSavedPasswordTheServerRefusesLogsOut() {
        // The server rejects this saved password, so the right gesture still leads to the error
        // toast and a logout.
        lockedUser("wrong1");
        LockActivity lock = lock("second");
        draw(lock, 1, 2, 3, 5);
        waitUntil("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertLoggedOutToLogin();
    }

    @Test
    public void fiveWrongGesturesLogOut() {
        lockedUser(PASSWORD);
        LockActivity lock = lock("second");
        // Five tries in all: the first wrong draw leaves 4, three more leave 1, and the fifth logs
        // out.
        draw(lock, 1, 2, 3);
        assertEquals("手势密码错误，还可以再输入4次", hint(lock));
        for (int i = 0; i < 3; i++) {
            draw(lock, 9, 8, 7);
        }
        assertEquals("手势密码错误，还可以再输入1次", hint(lock));
        assertNull(shadowOf(app).getNextStartedActivity());
        draw(lock, 4, 5, 6);
        assertEquals("手势密码错误次数过多，请重新登录", ShadowToast.getTextOfLatestToast());
        assertLoggedOutToLogin();
        // After the logout the version preference reads 2, with 1 as the default.
        assertEquals(2, SpUtil.getInt("version", 1));
    }

    @Test
    public void aForgottenGestureLogsOutAfterTheConfirmation() {
        lockedUser(PASSWORD);
        LockActivity lock = lock("second");
        click(lock, R.id.forget_Text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps the user logged in and starts nothing; confirming afterwards logs out
        // and closes the lock.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(SpUtil.getBoolean("is_already_logined", false));

        click(lock, R.id.forget_Text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertLoggedOutToLogin();
        assertTrue(lock.isFinishing());
    }

    // ---- avatar ----

    @Test
    public void aPictureFromTheGalleryOrTheCameraIsCroppedAndUploadedAsTheAvatar() throws IOException {
        logIn();
        PhotoUploadActivity photo = launch(PhotoUploadActivity.class);
        click(photo, R.id.galleryButton);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked picture's URI is sent on to crop, with an output width of 150.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(150, crop.getIntExtra("outputX", 0));

        // The crop screen was left: nothing to upload.
        waitUntil("earlier replies", Requests::noneRunning);
        // With earlier requests finished, an empty crop result must start no upload and leave the
        // screen open.
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, null);
        idleFor(100);
        assertTrue(Requests.noneRunning());
        assertFalse(photo.isFinishing());

        // The camera way: the camera writes where it is told; the crop keeps the picture as it is.
        click(photo, R.id.captureButton);
        Intent camera = nextStarted();
        // The camera intent names the output URI, and the test writes the picture bytes there
        // itself.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        try (OutputStream stream = app.getContentResolver().openOutputStream(shot)) {
            stream.write(picture);
        }
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        crop = nextStarted();
        // The crop is asked to work on the same URI the camera wrote.
        assertEquals(shot, crop.getData());
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, null);
        waitUntil("upload", photo::isFinishing);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(StubServer.baseUrl() + "upload/avatar_" + AID + ".jpg").openStream()) {
            ByteArrayOutputStream kept = new ByteArrayOutputStream();
            in.transferTo(kept);
            // ISO-8859-1 maps each byte to one char, so the strings match only if the uploaded
            // file holds exactly those bytes.
            assertEquals(new String(picture, "ISO-8859-1"), kept.toString("ISO-8859-1"));
        }
    }

    // ---- routes ----

    private static List<String> titles(AMap map) {
        // Collects marker titles in the order getMapScreenMarkers returns them; the tests read the
        // first one as the route's mode.
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void walkBusAndDriveRoutesAreDrawnBetweenTheTwoPoints() {
        LatLng start = new LatLng(30.2790, 120.1590), end = new LatLng(30.2570, 120.1900);
        RouteActivity route = launch(RouteActivity.class, new Intent(app, RouteActivity.class)
                .putExtra("startPoint", start).putExtra("endPoint", end));
        AMap map = ((MapView) route.findViewById(R.id.route_map)).getMap();
        // The walk route is drawn first, as one polyline from start to end.
        waitUntil("walk route", () -> map.getPolylines().size() == 1);
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(start, line.get(0));
        assertEquals(end, line.get(line.size() - 1));
        assertTrue(titles(map).toString(), titles(map).containsAll(java.util.Arrays.asList("起点", "终点")));
        assertTrue(titles(map).get(0).startsWith("步行"));
        // The camera centres between the two points: its latitude lies between 30.2570 and
        // 30.2790.
        assertTrue(map.getCameraPosition().target.latitude < start.latitude
                && map.getCameraPosition().target.latitude > end.latitude);

        click(route, R.id.route_bus_layout);
        // Each mode replaces the previous route, leaving one polyline, and the first marker's
        // title names the new mode.
        waitUntil("bus route", () -> titles(map).get(0).startsWith("乘公交"));
        assertEquals(1, map.getPolylines().size());
        click(route, R.id.route_car_layout);
        waitUntil("drive route", () -> titles(map).get(0).startsWith("直行"));
        assertEquals(1, map.getPolylines().size());
    }
}
