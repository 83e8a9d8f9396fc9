package com.normemex.voice.common.utils;

import android.app.Activity;
import android.media.AudioManager;

/** While the activity shows, its volume keys set the media volume (the voices it plays). */
public class MediaHelper {

    public MediaHelper(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
