package com.normemex.voice.liveroom.ui.music;

/** LiveBus keys of the music screens. */
public final class MusicEvents {

    /** A local song's upload state changed (value: the MusicEntity). */
    public static final String UPDATE_MUSIC = "music_update_music";

    private MusicEvents() {
    }
}
