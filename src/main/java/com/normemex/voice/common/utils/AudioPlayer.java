package com.normemex.voice.common.utils;

import android.media.MediaPlayer;

/** Plays one voice clip at a time from its URL. */
public final class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public interface OnPlayCompleteListener {
        void onComplete(Boolean complete);
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Stops what is playing and plays url; the listener hears true at its end, false when it can't be played. */
    public void play(String url, OnPlayCompleteListener listener) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnCompletionListener(done -> {
            stop();
            listener.onComplete(true);
        });
        mp.setOnErrorListener((failed, what, extra) -> {
            stop();
            listener.onComplete(false);
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.prepareAsync();
        } catch (Exception e) {
            stop();
            listener.onComplete(false);
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
