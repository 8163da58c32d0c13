package com.calmetra.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calmetra.AppTestBase;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.ui.adapter.HomeRecyclerViewAdapter;
import com.calmetra.widget.PagerGalleryView;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the shopping tests: the home tab, touches, lists. */
abstract class ShoppingTestBase extends AppTestBase {
    private final List<Activity> opened = new ArrayList<>();

    /** The auto-playing banners run on java.util.Timer threads: stop them when a test ends. */
    @After
    public void stopBanners() {
        for (Activity activity : opened) {
            for (View gallery : views(activity.getWindow().getDecorView(), R.id.fragment_main_gallery_adgallery)) {
                ((PagerGalleryView) gallery).stopAutoPlay();
            }
        }
    }

    /** Starts the main screen and waits until the home tab shows the modules of the current shop. */
    protected MainActivity home() {
        MainActivity main = main();
        waitUntil("home modules", () -> homeAdapter(main) != null && homeAdapter(main).getCount() > 0);
        return main;
    }

    /** Starts the main screen. */
    protected MainActivity main() {
        MainActivity main = launch(MainActivity.class);
        opened.add(main);
        return main;
    }

    protected <A extends Activity> A open(Intent intent, Class<A> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = follow(intent, type);
        opened.add(activity);
        return activity;
    }

    /** Follows the activity the app asked to start last. */
    protected <A extends Activity> A openNext(Class<A> type) {
        return open(nextStarted(), type);
    }

    protected static RecyclerView homeList(Activity main) {
        return main.findViewById(R.id.fragment_home_recyclerView);
    }

    protected static HomeRecyclerViewAdapter homeAdapter(Activity main) {
        RecyclerView list = homeList(main);
        return list != null && list.getAdapter() instanceof HomeRecyclerViewAdapter ? (HomeRecyclerViewAdapter) list.getAdapter() : null;
    }

    /** Drops the activities the app asked to start so far. */
    protected void forgetStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drained
        }
    }

    /**
     * Lets replies that are still on their way arrive (screens that ask the same thing several times at once,
     * whose replies come back in any order): runs the main looper for a short real time.
     */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag on the view, from y to y (view coordinates), in small steps. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap in the middle of the view. */
    protected static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list so that the row at this adapter position is laid out, and returns its view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view with this id under the root. */
    protected static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }
}
