package com.normemex.voice.common.utils;

/** LiveBus keys several parts share. */
public final class EventKeys {
    private EventKeys() {
    }

    /** The room-list tab was tapped again: back to the top and reload. */
    public static final String REFRESH_ROOM_LIST = "refresh_room_list";
    /** The user's own voice (UserInfoVoiceEntity) was loaded or saved. */
    public static final String KEY_USER_INFO_VOICE = "key_user_info_voice";
    /** true: the user is listening to or recording a voice elsewhere, so other voices stop. */
    public static final String KEY_USER_AUDIO_ISLISTEN = "key_user_audio_islisten";

    /** The task centre sends the user to the home tab (true). */
    public static final String EVENT_TASK_JUMP = "event_task_jump";
    /** The task centre sends the user to this main tab (Integer). */
    public static final String EVENT_TASK_TAB = "event_task_tab";
}
