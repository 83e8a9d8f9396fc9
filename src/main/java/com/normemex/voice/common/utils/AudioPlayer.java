package com.normemex.voice.common.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.HapticFeedbackConstants;

import com.normemex.voice.arch.mvvm.event.LiveBus;

import java.io.IOException;

/** Plays one voice at a time from its url (Android's MediaPlayer). */
public final class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;
    private Context context;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        if (player == null) player = new MediaPlayer();
    }

    /** Plays url; when it has played to its end (or failed), true is posted on completeKey. */
    public void play(String completeKey, String url) {
        stop();
        try {
            player.setDataSource(context, Uri.parse(url));
        } catch (IOException e) {
            LogUtils.d("AudioPlayer", "cannot play " + url + ": " + e);
            return;
        }
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> LiveBus.getDefault().postEvent(completeKey, true));
        player.prepareAsync();
    }

    public void stop() {
        if (player != null) player.reset();
    }

    public void reset() {
        stop();
    }

    public void release() {
        if (player != null) player.release();
        player = null;
    }

    public void destroy() {
        context = null;
    }

    /** A tick felt as another card slides to the centre. */
    public void onSlide(Activity activity) {
        activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }
}
