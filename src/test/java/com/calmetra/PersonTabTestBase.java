package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetra.stubserver.MallHandler;
import com.calmetra.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the person tab's order, address, message and wallet tests. */
public abstract class PersonTabTestBase extends AppTestBase {

    /** The main screen of the last personTab(), to pause and resume it. */
    protected ActivityController<MainActivity> mainScreen;

    /** The logged-in user's person tab, with its first replies in. */
    protected MainActivity personTab() {
        logIn();
        mainScreen = keep(Robolectric.buildActivity(MainActivity.class)).setup();
        MainActivity main = mainScreen.get();
        main.selectTab(3);
        idleFor(100);
        waitForReplies();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started by itself is not part of these tests
        }
        return main;
    }

    /** Taps an entry of the person tab and opens the screen it starts. */
    protected <A extends Activity> A openFromPersonTab(int entry, Class<A> type) {
        MainActivity main = personTab();
        click(main, entry);
        A screen = follow(started(type), type);
        waitForReplies();
        return screen;
    }

    /** Opens the screen of an intent the app sent, keeping its controller to pause and resume it. */
    protected <A extends Activity> ActivityController<A> followKept(Intent intent, Class<A> type) {
        return keep(Robolectric.buildActivity(type, intent)).setup();
    }

    protected Intent started(Class<? extends Activity> type) {
        Intent intent = nextStarted();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Until no loading dialog of a request is showing. */
    protected static void waitForReplies() {
        waitUntil("replies", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The showing dialog that holds the view. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog with view " + id);
    }

    /** Taps the confirm button of the showing message dialog whose text is the given one. */
    protected static void confirmDialog(String content) {
        Dialog dialog = dialogWith(R.id.dialog_layout_btn);
        assertEquals(content, ((TextView) dialog.findViewById(R.id.dialog_layout_tv_content)).getText().toString());
        dialog.findViewById(R.id.dialog_layout_btn).performClick();
        idleFor(10);
    }

    /** Types a six-digit password into the showing password dialog, one key at a time. */
    protected static void typePassword(String digits) {
        EditText edit = dialogWith(R.id.dialog_layout_tv_content).findViewById(R.id.captcha_pwd_et);
        for (char c : digits.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        idleFor(10);
    }

    /** Lays the list out tall enough for all its rows, and gives the rows that hold the view. */
    protected static List<View> rows(RecyclerView list, int withId) {
        boolean across = list.getLayoutManager().canScrollHorizontally();
        int width = across ? 30000 : 1080;
        int height = across ? 2000 : 30000;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(withId) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The row whose text view shows the text. */
    protected static View row(RecyclerView list, int id, String shows) {
        for (View row : rows(list, id)) {
            if (shows.equals(text(row, id))) {
                return row;
            }
        }
        throw new AssertionError("no row showing " + shows);
    }

    /** A finger drag on the view from one height to another. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        idleFor(10);
    }

    /** Pulls up a refresh layout whose list shows its end: it loads more. */
    protected static void pullUp(ViewGroup refreshLayout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(10);
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 1080, 1500);
        drag(refreshLayout, 1200, 400);
    }

    /** A request to the stub server as the app would send it, for setting up data. */
    protected Map<String, Object> server(String method, String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Map<String, Object> reply = new MallHandler(store, StubServer.baseUrl(), "POST", params, new HashMap<>()).reply(method);
        assertEquals(reply.toString(), 1, reply.get("code"));
        return reply;
    }

    /** A new unpaid order of the seeded user (one goods, picked up at the shop); its number. */
    protected String newUnpaidOrder() {
        return (String) server("trade", "aid", AID, "shopId", SHOP, "addressId", "a1", "ids", "g30002x1&0&",
                "isAgainSubmit", "1").get("orderId");
    }
}
