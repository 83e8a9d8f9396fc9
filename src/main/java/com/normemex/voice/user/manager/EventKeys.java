package com.normemex.voice.user.manager;

/** Event keys the user module's repository posts on besides the callers' own. */
public final class EventKeys {
    private EventKeys() {
    }

    public static final String DYNAMIC_UPDATE = "user_dynamic_update";
    public static final String BUY_DRESS_FORBIDDEN = "user_follow_forbidden";
    public static final String CAR_ACTIVATED = "user_dress_equipped";
    public static final String FRAME_ACTIVATED = "user_dress_unequipped";
    public static final String BADGE_ACTIVATED = "user_dress_applied";
    public static final String INVITE_CODE_BIND = "user_report_result";
}
