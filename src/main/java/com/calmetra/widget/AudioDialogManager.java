/*
 * Owns at most one recording dialog. showRecordingDialog dismisses any earlier one, inflates the
 * layout, finds the level bar, time and label views, and shows the dialog in the recording state.
 * The other updates run only while that dialog is showing, so calls before the first show or after
 * dismissDialog do nothing.
 */
package com.calmetra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetra.R;

/**
 * The dialog over a hold-to-record button: the loudness and the seconds recorded, and what releasing the
 * finger will do (send, cancel), or that the recording was too short.
 */
public class AudioDialogManager {

    private final Context context;
    private Dialog dialog;
    private ProgressBar levelBar;
    private TextView timeText;
    private TextView labelText;

    public AudioDialogManager(Context context) {
        this.context = context;
    }

    public void showRecordingDialog() {
        // Dismissing first means a repeat call does not leave an older dialog on screen.
        dismissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recorder);
        levelBar = (ProgressBar) dialog.findViewById(R.id.dialog_recorder_level);
        timeText = (TextView) dialog.findViewById(R.id.dialog_recorder_time);
        labelText = (TextView) dialog.findViewById(R.id.dialog_recorder_label);
        dialog.show();
        showRecording();
    }

    public void showRecording() {
        if (isShowing()) {
            levelBar.setVisibility(View.VISIBLE);
            labelText.setText("手指上滑，取消发送");
        }
    }

    public void showWantToCancel() {
        if (isShowing()) {
            // INVISIBLE keeps the bar's space in the layout.
            levelBar.setVisibility(View.INVISIBLE);
            labelText.setText("松开手指，取消发送");
        }
    }

    public void showTooShort() {
        if (isShowing()) {
            levelBar.setVisibility(View.INVISIBLE);
            labelText.setText("录音时间过短");
        }
    }

    /**
     * level goes from 1 to 7.
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // ProgressBar clamps a level outside 0 to its max.
            levelBar.setProgress(level);
        }
    }

    public void updateRecordTime(float seconds) {
        if (isShowing()) {
            // Seconds are truncated, so 3.9 shows as 3 followed by a double quote.
            timeText.setText((int) seconds + "\"");
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog is not showing, so isShowing stays false
        // until the next showRecordingDialog.
        dialog = null;
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
