/*
 * Holds the String keys for the profile page's LiveBus posts. Their distinct values keep these
 * events apart on the shared bus.
 */
package com.normemex.voice.user.constants;

/** LiveBus keys of the profile page. */
public final class EventKeys {
    private EventKeys() {
    }

    public static final String USER_INFO = "user_profile_info";
    public static final String USER_ALBUM = "user_profile_album";
    public static final String FOLLOW_SUCCESS = "user_profile_follow_success";
    public static final String CANCEL_FOLLOW_SUCCESS = "user_profile_cancel_follow_success";
}
