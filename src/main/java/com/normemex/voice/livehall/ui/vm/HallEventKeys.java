package com.normemex.voice.livehall.ui.vm;

/** LiveBus keys of the create-room dialog's answers. */
public final class HallEventKeys {
    private HallEventKeys() {
    }

    public static final String BUILD_ROOM_INFO = "hall_build_room_info";
    public static final String RANDOM_TITLE = "hall_random_title";
    public static final String SET_ROOM_INFO = "hall_set_room_info";
}
