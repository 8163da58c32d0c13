package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calmetra.app.CrashHandler;
import com.calmetra.tools.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/**
 * Crash: app.CrashHandler, set up by MyApplication, takes an uncaught exception, notes its time,
 * restarts WelcomeActivity (not when the last crash was 30 s ago or less) and ends the process with System.exit(0).
 * The exit is intercepted in this sandbox only (ExitInterceptingRunner), so the test JVM goes on.
 */
@RunWith(ExitInterceptingRunner.class)
public class CrashRestartTest extends AppTestBase {

    @Test
    public void uncaughtExceptionRestartsWelcomeAndExits() throws InterruptedException {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        ExitInterceptingRunner.Exit.statuses.clear();

        // CrashHandler reads the time through Robolectric's clock here (it is instrumented), which starts near 0,
        // the default time of "the last crash"; on a device the wall clock is far past it. Move it past 30 s.
        idleFor(31_000);
        crashAThread();
        Intent restart = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        long first = SpUtil.getLong("uncaughtExceptionTime", 0L);

        // A second crash within 30 s is not restarted; its time is noted and the process still ends.
        idleFor(10_000);
        crashAThread();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(first + 10_000, SpUtil.getLong("uncaughtExceptionTime", 0L));

        idleFor(31_000);
        crashAThread();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Arrays.asList(0, 0, 0), ExitInterceptingRunner.Exit.statuses);
    }

    private static void crashAThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash for the test");
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle(); // the start the crashed thread asked for runs on the main thread
    }
}
