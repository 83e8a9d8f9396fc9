package com.normemex.voice.common.utils;

/** LiveBus keys between the main screen and its pages. */
public final class EventKeys {
    private EventKeys() {
    }

    /** The room-list tab was tapped again: back to the top and reload. */
    public static final String REFRESH_ROOM_LIST = "refresh_room_list";

    /** The task centre sends the user to the home tab (true). */
    public static final String EVENT_TASK_JUMP = "event_task_jump";
    /** The task centre sends the user to this main tab (Integer). */
    public static final String EVENT_TASK_TAB = "event_task_tab";
}
