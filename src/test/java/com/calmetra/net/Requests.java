package com.calmetra.net;

import java.util.concurrent.ThreadPoolExecutor;

/** For tests: whether ApiClient has a request out (some replies show no loading dialog). */
public final class Requests {
    private Requests() {
    }

    public static boolean noneRunning() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ApiClient.EXECUTOR;
        return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
    }
}
