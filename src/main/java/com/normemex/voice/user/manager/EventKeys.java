package com.normemex.voice.user.manager;

/** Event keys the user module's repository posts on besides the callers' own. */
public final class EventKeys {
    private EventKeys() {
    }

    public static final String DYNAMIC_UPDATE = "user_dynamic_update";
    public static final String FOLLOW_FORBIDDEN = "user_follow_forbidden";
    public static final String DRESS_EQUIPPED = "user_dress_equipped";
    public static final String DRESS_UNEQUIPPED = "user_dress_unequipped";
    public static final String DRESS_APPLIED = "user_dress_applied";
    public static final String REPORT_RESULT = "user_report_result";
    /** reportAction binds an invite code and answers on REPORT_RESULT. */
    public static final String INVITE_CODE_BIND = REPORT_RESULT;
}
