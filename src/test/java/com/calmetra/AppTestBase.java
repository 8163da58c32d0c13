package com.calmetra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.calmetra.net.Requests;
import com.calmetra.prefs.UserSession;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.StubServer;
import com.calmetra.tools.LocationHelper;
import com.calmetra.tools.SpUtil;
import com.jph.takephoto.app.TakePhotoImpl;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stub mall server of stubs/, started in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnimationClock.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000001";
    protected static final String AID = "10001";
    protected static final String SHOP = "1001";

    protected MallStore store;
    protected Application app;

    @Before
    public void startServer() {
        StubServer.startForApp();
        StubServer.reset();
        forgetEarlierTests();
        store = StubServer.store();
        app = RuntimeEnvironment.getApplication();
        if (getClass().getAnnotation(RunWith.class).value() != ExitInterceptingRunner.class) {
            uncaught = null;
            Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                    uncaught = new AssertionError("thread " + thread.getName() + " of the app ended with an exception", e));
        }
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.CALL_PHONE");
    }

    /**
     * Static state outlives a test in Robolectric's sandbox: FileProvider caches each authority's roots, which lie
     * in the earlier test's data folder, the shared location helper keeps the earlier test's map and callback, and
     * the payment stand-ins keep a paid answer that a test set and did not use. The stand-ins' settings are
     * system properties of the whole JVM.
     */
    private static void forgetEarlierTests() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        LocationHelper.instance = null;
        PayTask.setNextPayPaid(false);
        WXAPIFactory.setNextPayPaid(false);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("calmetra.location.") || name.equals(TakePhotoImpl.PHOTO_DIR_PROPERTY)) {
                System.clearProperty(name);
            }
        }
    }

    /**
     * What ended another thread of this test. The app's CrashHandler (set up by MyApplication for the whole JVM)
     * would end the test JVM with System.exit, so each test but the one of that handler notes it here and fails.
     */
    private static volatile AssertionError uncaught;

    /** The activities this test started. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Lets the replies of this test's requests arrive now, then closes the test's activities, so that nothing they
     * still load (replies, images) reaches the next test.
     */
    @After
    public void drainReplies() {
        waitUntil("the replies of this test", Requests::noneRunning);
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (uncaught != null) {
            throw uncaught;
        }
    }

    /** Keeps an activity that the test builds itself, to close it after the test. */
    protected <A extends Activity> ActivityController<A> keep(ActivityController<A> controller) {
        started.add(controller);
        return controller;
    }

    /** The seeded user, logged in as LoginActivity leaves the session. */
    protected void logIn() {
        UserSession.setAid(AID);
        UserSession.setPhone(PHONE);
        UserSession.setShopId(SHOP);
        SpUtil.putBoolean("is_already_logined", true);
    }

    /**
     * Runs the main looper until the condition holds (replies of the stub server arrive on other threads);
     * the looper's clock moves on with real time, so layout passes and timers run too. A reply comes within a
     * second here, but a machine busy with other builds may take far longer: the limit only ends a wait that fails.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(app, type));
    }

    protected <A extends Activity> A launch(Class<A> type, Intent intent) {
        return keep(Robolectric.buildActivity(type, intent)).setup().get();
    }

    /** The activity that the app asked to start last (and takes it off the list). */
    protected Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Starts the activity of an intent the app sent. */
    protected <A extends Activity> A follow(Intent intent, Class<A> type) {
        return launch(type, intent);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
