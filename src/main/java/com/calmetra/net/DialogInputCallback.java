package com.calmetra.net;

import android.app.Dialog;
import android.widget.EditText;

/**
 * Receives what was typed into an input dialog, with the dialog and its field so the caller can close or refocus it.
 */
public interface DialogInputCallback {
    void onSubmit(Object data, Dialog dialog, EditText view);
}
