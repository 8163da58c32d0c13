package com.calmetra.net;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** For tests: whether ApiClient has a request out (some replies show no loading dialog). */
public final class Requests {
    private static final ThreadPoolExecutor EXECUTOR = (ThreadPoolExecutor) ApiClient.EXECUTOR;

    static {
        // An idle thread that is handed a request counts as neither active nor queued until it wakes up. Kept
        // without idle threads, the pool starts a thread for each request, which stays in it until its reply is posted.
        EXECUTOR.setKeepAliveTime(0, TimeUnit.NANOSECONDS);
    }

    private Requests() {
    }

    public static boolean noneRunning() {
        return EXECUTOR.getPoolSize() == 0;
    }
}
