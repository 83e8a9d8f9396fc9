package com.normemex.voice.common.utils;

/** LiveBus keys shared across the app. */
public final class CommonEventKeys {
    private CommonEventKeys() {
    }

    public static final String APP_CONF = "common_app_conf";
    public static final String AD_LIST = "common_ad_list";
    public static final String ROOM_STATUS = "common_room_status";
    public static final String CUSTOMER_SERVICE = "common_customer_service";
    public static final String APP_VERSION = "common_app_version";

    // profile
    public static final String USER_INFO_CHANGED = "common_user_info_changed";
    /** The profile page reloads on the edit page's change list. */
    public static final String USER_INFO_REFRESH = USER_INFO_CHANGED;
    public static final String FOLLOW_STATUS_CHANGED = "common_follow_status_changed";
    public static final String FOLLOW_STATUS_SYNC = "common_follow_status_sync";
    public static final String FOLLOW_STATE_UPDATE = "common_follow_state_update";
    public static final String BLACK_STATUS_RESULT = "common_black_status_result";
    public static final String BLACK_STATUS_SYNC = "common_black_status_sync";
    public static final String BLACK_TYPE_CHANGED = "common_black_type_changed";
    public static final String BLACK_TYPE_UPDATED = "common_black_type_updated";
    /** The party tab was tapped again: its list goes back to the top. */
    public static final String SCROLL_TO_TOP = "common_scroll_to_top";

    // live room
    /** true closes the room screens (the user left the room). */
    public static final String ACTIVITY_FINISH = "common_activity_finish";
    public static final String BALANCE_CHANGED = "common_balance_changed";
    /** A room's LockStatusEntity, for the create-room dialog. */
    public static final String ROOM_LOCK_STATUS = "common_room_lock_status";
    /** The answer of a right room password, for the create-room dialog. */
    public static final String ROOM_PASSWORD_VERIFY = "common_room_password_verify";
    /** The room-management page saved the room (BaseResponse). */
    public static final String ROOM_MANAGE_UPDATED = "common_room_manage_updated";
    /** A room is being entered (true). */
    public static final String ROOM_ENTERED = "common_room_entered";

    /** A paid charge: what it brought (Long). */
    public static final String CHARGE_RESULT = "common_charge_result";
    public static final String LIFT_CLICK = "common_lift_click";
    public static final String ROOM_FUNC_ITEM_CLICK = "common_room_func_item_click";
    public static final String ROOM_FLOATED = "common_room_floated";
    // live room footer
    /** The unread state of the private messages changed. */
    public static final String MESSAGE_STATUS_CHANGED = "common_message_status_changed";
    /** Stops the footer's waiting-for-mic spinner. */
    public static final String STOP_WAITING_ANIMATION = "common_stop_waiting_animation";
    /** The broadcast's share is done: the radio goes live. */
    public static final String LIVE_START_EVENT = "common_live_start_event";
}
