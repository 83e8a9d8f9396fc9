package com.normemex.voice.common.utils;

/** Event keys several parts share. */
public final class EventKeys {
    private EventKeys() {
    }

    /** The user's own voice (UserInfoVoiceEntity) was loaded or saved. */
    public static final String KEY_USER_INFO_VOICE = "key_user_info_voice";
    /** true: the user is listening to or recording a voice elsewhere, so other voices stop. */
    public static final String KEY_USER_AUDIO_ISLISTEN = "key_user_audio_islisten";
}
