package com.calmetra.net;

/**
 * A choice or an outcome handed back by a dialog, a pay helper, a download or a list row: null, a text, a reply.
 */
public interface ConfirmCallback {
    void onConfirm(Object result);
}
