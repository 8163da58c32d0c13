package com.calmetra.audio;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.calmetra.tools.ToastUtils;

import java.io.IOException;

/**
 * Plays one voice recording at a time through the host's media player: a local file, or with fromUrl the
 * recording at url. Starting another stops the one playing; the completion listener, when given, is told when
 * a recording has played to its end.
 */
public class AudioPlayer {

    private static MediaPlayer player;

    public static void play(Activity activity, boolean fromUrl, String url, String localPath,
                            final MediaPlayer.OnCompletionListener listener) {
        stop();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(fromUrl ? url : localPath);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
            ToastUtils.show("无法播放该录音");
        }
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
