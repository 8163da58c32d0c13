package com.calmetra.net;

/**
 * A one-shot result: a permission status, a dialog choice, a download status and the like.
 */
public interface ResultCallback {
    void onResult(Object result);
}
