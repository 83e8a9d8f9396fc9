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

    /** The party tab was tapped again: its list goes back to the top. */
    public static final String SCROLL_TO_TOP = "common_scroll_to_top";

    /** A room's LockStatusEntity, for the create-room dialog. */
    public static final String ROOM_LOCK_STATUS = "common_room_lock_status";
    /** The answer of a right room password, for the create-room dialog. */
    public static final String ROOM_PASSWORD_VERIFY = "common_room_password_verify";
    /** The room-management page saved the room (BaseResponse). */
    public static final String ROOM_MANAGE_UPDATED = "common_room_manage_updated";
    /** A room is being entered (true). */
    public static final String ROOM_ENTERED = "common_room_entered";
}
