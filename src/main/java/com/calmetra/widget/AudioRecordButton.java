/*
 * A hold-to-talk button that drives an AudioRecorder saving into calmetra_audios on external
 * storage, with progress shown by an AudioDialogManager. A long click asks the recorder to
 * prepare. onRecordReady then posts MSG_AUDIO_PREPARED, and its handler starts a thread that adds
 * 0.1 s every 100 ms and posts MSG_VOICE_CHANGED, so level and time are refreshed on the main
 * thread. Touch events move the state between normal, recording and want-cancel based on finger
 * position. On release the clip is kept, rejected as too short, or cancelled. At 30 s recording is
 * finished automatically.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.calmetra.R;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.DialogHelper;

import java.io.File;

public class AudioRecordButton extends Button implements AudioRecorder.RecorderPrepareListener, AudioRecorder.RecorderStopListener {
    // 三种状态： 正常录音、录音中、取消录音
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;
    /**
     * These are the message codes that the handler below dispatches on.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    /**
     * Field initializers run after super(), so getContext() here already returns the constructor's
     * context.
     */
    private AudioDialogManager dialog = new AudioDialogManager(getContext());
    private int state = STATE_NORMAL;
    /**
     * This is volatile because the timer thread reads it in its loop while the main thread sets
     * it.
     */
    private volatile boolean recording = false;
    /**
     * A short release or a touch cancel sets this to false, so a preparation that completes
     * afterwards ends the session instead of starting the timer. That MSG_AUDIO_PREPARED handling,
     * or any MSG_VOICE_CHANGED, sets it back to true.
     */
    private boolean canStart = true;
    /**
     * Only the timer thread adds to this, and it does so under the instance lock; the main thread
     * reads it for display and limits. It grows in 0.1 steps, so the 1-second minimum is reached
     * after about ten ticks.
     */
    private volatile float recordSeconds = 0;
    /**
     * This identifies the current timer thread. A timer thread that finds a different value here
     * exits, so when resetState sets it to null, the old thread stops even if recording turns true
     * again.
     */
    private volatile Thread recordThread;
    private AudioRecorder recorder;
    private AudioFinishListener finishListener;
    private AudioUpListener upListener;
    private AudioStartedListener startedListener;
    private AudioStateListener stateListener;
    /**
     * This gates onTouchEvent. onRecordStopped sets it to false and onRecordReady sets it to true.
     * While it is false, touches are still passed to super.onTouchEvent, so a long click can still
     * start a new preparation.
     */
    private boolean enabled = true;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.transparent_blank);
        recorder = AudioRecorder.create(Environment.getExternalStorageDirectory()+"/calmetra_audios");
        recorder.setRecorderPrepareListener(this);
        recorder.setRecorderStopListener(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // ACTION_UP uses this flag to tell a release after a long click from a plain tap.
                longPressed = true;
                recorder.prepareAudio();
                return false;
            }
        });
    }

    public AudioRecordButton(Context context) {
        this(context, null);

    }

    /**
     * Nothing happens when the state is unchanged, so listeners and the dialog react only to
     * transitions. stateListener must be set before any touch, because every transition calls it.
     * On ACTION_DOWN recording is still false, so the recording dialog view is not shown on that
     * transition.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_NORMAL:
                    stateListener.onNormalState();
                    break;
                case STATE_RECORDING:
                    stateListener.onRecordingState();
                    if (recording) {
                        dialog.showRecording();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    stateListener.onCancelState();
                    dialog.showWantToCancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each tick sleeps first, then checks under the lock that this is still the current thread
     * before adding time. A thread replaced or cleared by resetState therefore never adds to a
     * newer session's count. An interrupt is printed, and the loop goes on while recording is
     * true.
     */
    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(100);
                    synchronized (AudioRecordButton.this) {
                        if (recordThread != Thread.currentThread()) {
                            break;
                        }
                        recordSeconds += 0.1F;
                    }
                    handler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private boolean isOutOfBounds(int x, int y) {
        // There is 50 px of slop above and below the button and none at the sides. With a height
        // of 100, y = 140 still counts as inside and y = 160 means want-cancel.
        return (x < 0 || x > getWidth() || y < -50 || y > getHeight() + 50);
    }

    /**
     * recording is cleared first so the timer loop exits. The synchronized block uses the timer's
     * lock, so a reset cannot interleave with an increment.
     */
    private void resetState() {
        recording = false;
        setState(STATE_NORMAL);
        longPressed = false;
        synchronized (this) {
            recordThread = null;
            recordSeconds = 0;
        }
    }

    private boolean longPressed;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // 判斷是因为长按触发还是因为短按触发
                    if (canStart) {
                        // 長按開始
                        dialog.showRecordingDialog();
                        recording = true;
                        recordThread = new Thread(recordRunnable);
                        recordThread.start();
                    } else {
                        // 輕按結束錄音
                        canStart = true;
                        // The finger was lifted before preparation finished, so the session is
                        // closed without starting the timer.
                        resetState();
                    }
                    break;
                case MSG_VOICE_CHANGED:
                    dialog.updateVoiceLevel(recorder.getVoiceLevel(7)); // 更新音量大小
                    dialog.updateRecordTime(recordSeconds);
                    canStart = true;
                    // 超过30s强制停止录音
                    if (state == STATE_RECORDING && recordSeconds >= 30) {
                        dialog.dismissDialog();
                        recorder.release();
                        // 回调录音的文件路径
                        if (finishListener != null) {
                            finishListener.onFinish(recordSeconds, recorder.getCurrentFilePath());
                        }
                        if (upListener != null) {
                            upListener.onAudioUp();
                        }
                        resetState();
                    }
                    break;
                case MSG_DIALOG_DIMISS:
                    dialog.dismissDialog();
                    break;
            }
        }
    };

    @Override
    public void onRecordReady() {
        enabled = true;
        startedListener.onStart();
        handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @Override
    public void onRecordStopped() {
        enabled = false;
        setState(STATE_NORMAL);
    }

    @Override
    public void onPermissionDenied() {
        // The context must be an Activity for this cast to succeed. An Integer 0 from the dialog
        // opens the system settings screen.
        DialogHelper.showDialog((Activity)getContext(), "取消", "请开启录音权限，否则录音功能不能使用", "取消", "进入设置", false, new ConfirmCallback() {
            @Override
            public void onConfirm(Object object) {
                if (((Integer)object) == 0) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public interface AudioFinishListener {

        void onFinish(float seconds, String filePath);

    }

    public interface AudioUpListener {

        void onAudioUp();

    }

    public interface AudioStartedListener {

        void onStart();

    }

    public interface AudioStateListener {

        void onNormalState();

        void onRecordingState();

        void onCancelState();

    }

    @Override
    public boolean onPreDraw() {
        return true;
    }

    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        this.finishListener = listener;

    }

    public void setAudioStartedRecorderListener(AudioStartedListener listener) {
        this.startedListener = listener;

    }

    public void setAudioStateListenerListener(AudioStateListener listener) {
        this.stateListener = listener;

    }

    public void setAudioUpRecorderListener(AudioUpListener listener) {
        this.upListener = listener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            int action = event.getAction();

            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The state moves to recording on every press, including plain taps, so
                    // stateListener hears onRecordingState before any audio starts.
                    setState(STATE_RECORDING);
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("x,y", "" + x + "," + y);
                    if (recording) {
                        //根据x，y判断是否移出按钮范围
                        if (isOutOfBounds(x, y)) {
                            setState(STATE_WANT_CANCEL);
                        } else {
                            setState(STATE_RECORDING);
                        }
                        // 超过30s强制停止录音
                        if (state == STATE_RECORDING && recordSeconds >= 30) {
                            dialog.dismissDialog();
                            recorder.release();
                            // 回调录音的文件路径
                            if (finishListener != null) {
                                finishListener.onFinish(recordSeconds, recorder.getCurrentFilePath());
                            }
                            if (upListener != null) {
                                upListener.onAudioUp();
                            }
                            resetState();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // upListener is called on every release, so it must be set before the button
                    // is touched.
                    upListener.onAudioUp();
                    // A release without a long click resets the state and skips all finishing
                    // logic.
                    if (!longPressed) {
                        resetState();
                        return super.onTouchEvent(event);
                    }
                    // The clip is too short if it is under 1 s or the timer never started.
                    // canStart = false makes a preparation that completes later reset instead of
                    // recording. The dialog is dismissed 1300 ms later, so the too-short message
                    // stays visible.
                    if (!recording || recordSeconds < 1f) {
                        canStart = false;
                        dialog.showTooShort();
                        recorder.cancel();
                        // 延遲取消
                        handler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                    } else if (state == STATE_RECORDING) {
                        dialog.dismissDialog();
                        recorder.release();
                        // 判断文件大小
                        File file = new File(recorder.getCurrentFilePath());

                        // A file of 1024 bytes or less is taken to mean no audio was captured. The
                        // user is prompted about the permission instead of onFinish being called.
                        if (file.length() <= 1024) {
                            DialogHelper.showDialog((Activity)getContext(), "", "请开启录音权限，否则录音功能不能使用", "取消", "进入设置", false, new ConfirmCallback() {
                                @Override
                                public void onConfirm(Object object) {
                                    if (((Integer)object) == 0) {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        getContext().startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            // 回调录音的文件路径
                            if (finishListener != null) {
                                finishListener.onFinish(recordSeconds, recorder.getCurrentFilePath());
                            }
                        }
                    } else if (state == STATE_WANT_CANCEL) {
                        recorder.cancel();
                        // 取消錄音
                        dialog.dismissDialog();
                    }
                    // This runs for every release after a long click, whichever branch was taken
                    // above.
                    resetState();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture discards the clip, and any preparation still pending is
                    // turned into a reset.
                    canStart = false;
                    recorder.cancel();
                    resetState();
                    upListener.onAudioUp();
                    break;
            }
        }

        // super runs even when enabled is false, so clicks and long clicks keep working.
        return super.onTouchEvent(event);
    }

}
