/*
 * Fixed keys, the same for every screen that uses them, unlike HallViewModel's per-instance keys;
 * the private constructor blocks instances.
 */
package com.normemex.voice.livehall.ui.vm;

/** LiveBus keys of the task centre's answers. */
public final class HallEventUtil {
    private HallEventUtil() {
    }

    public static final String EVENT_ROOM_LOCK_STATUS = "hall_task_room_lock_status";
    public static final String EVENT_SIGN_IN_REWARD = "hall_task_reward";
    public static final String EVENT_ROOM_PASSWORD = "hall_task_room_password";
}
