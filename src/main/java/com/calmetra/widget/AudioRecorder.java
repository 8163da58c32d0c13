package com.calmetra.widget;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records voice notes through the host's media recorder, one file a recording in the folder it is created for.
 * prepareAudio starts a new recording and tells the prepare listener that it is ready, or that the microphone
 * is not allowed; release ends it and keeps the file, cancel ends it and deletes the file. The stop listener is
 * told when the recorder stops by itself.
 */
public class AudioRecorder {

    public interface RecorderPrepareListener {
        void onRecordReady();

        void onPermissionDenied();
    }

    public interface RecorderStopListener {
        void onRecordStopped();
    }

    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;
    private RecorderPrepareListener prepareListener;
    private RecorderStopListener stopListener;

    private AudioRecorder(String dir) {
        this.dir = dir;
    }

    public static AudioRecorder create(String dir) {
        return new AudioRecorder(dir);
    }

    public void setRecorderPrepareListener(RecorderPrepareListener listener) {
        prepareListener = listener;
    }

    public void setRecorderStopListener(RecorderStopListener listener) {
        stopListener = listener;
    }

    public void prepareAudio() {
        File folder = new File(dir);
        folder.mkdirs();
        currentFilePath = new File(folder, UUID.randomUUID() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    release();
                    if (stopListener != null) {
                        stopListener.onRecordStopped();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A microphone that the user has not allowed fails here.
            recorder.release();
            recorder = null;
            prepareListener.onPermissionDenied();
            return;
        }
        prepareListener.onRecordReady();
    }

    /**
     * The loudness since the last call, from 1 to maxLevel.
     */
    public int getVoiceLevel(int maxLevel) {
        if (recorder != null) {
            try {
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (RuntimeException e) {
                // Not recording (yet).
            }
        }
        return 1;
    }

    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any sound was taken: the file stays empty.
            }
            recorder.release();
            recorder = null;
        }
    }

    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
