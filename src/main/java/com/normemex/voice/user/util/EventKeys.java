package com.normemex.voice.user.util;

/** LiveBus keys of the edit-my-profile page. */
public final class EventKeys {
    private EventKeys() {
    }

    public static final String ALBUM_LIST = "user_album_list";
    public static final String VOICE_PLAY_COMPLETE = "user_voice_play_complete";
}
