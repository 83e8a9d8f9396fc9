package com.normemex.voice.common.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.HapticFeedbackConstants;

import com.normemex.voice.arch.mvvm.event.LiveBus;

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

    // find friends

    /** Plays url; its end (or failure) is posted as true on completeKey. */
    public void play(String completeKey, String url) {
        play(url, complete -> LiveBus.getDefault().postEvent(completeKey, true));
    }

    /** Nothing to prepare: each play makes its own player. */
    public void init(Activity activity) {
    }

    public void reset() {
        stop();
    }

    public void release() {
        stop();
    }

    public void destroy() {
        stop();
    }

    /** A tick felt as another card slides to the centre. */
    public void onSlide(Activity activity) {
        activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }
}
