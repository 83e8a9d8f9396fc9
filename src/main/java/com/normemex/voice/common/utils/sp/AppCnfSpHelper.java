package com.normemex.voice.common.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.normemex.voice.R;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;

/**
 * Settings kept across launches: the privacy choice, the signed-in user, the server's address, the hall's sex
 * filter, unread counts and the mic state of the room screens.
 */
public final class AppCnfSpHelper {

    private static final AppCnfSpHelper INSTANCE = new AppCnfSpHelper();
    private static final String PRIVACY_AGREED = "privacy_agreed";
    private static final String USER = "user";
    private static final String SCREEN_SEX = "screen_sex";
    private static final String NEW_MSG_COUNT = "new_msg_count";
    private static final String NEW_FOLLOW_COUNT = "new_follow_count";
    private static final String NEW_LIVE_COUNT = "new_live_count";
    private static final String TIMESTAMP = "timestamp";
    private static final String MIC_STATE = "mic_state";
    private static final String MIC_PERMISSION_SCENE = "mic_permission_scene";
    /** The API server's base URL, e.g. http://127.0.0.1:8080/ ; the default is the string server_url. */
    public static final String SERVER_URL = "server_url";

    public static AppCnfSpHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.appContext.getSharedPreferences("app_cnf", Context.MODE_PRIVATE);
    }

    public boolean isPrivacyAgreed() {
        return prefs().getBoolean(PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        prefs().edit().putBoolean(PRIVACY_AGREED, agreed).apply();
    }

    public UserEntity getUser() {
        return new Gson().fromJson(prefs().getString(USER, null), UserEntity.class);
    }

    public void setUser(UserEntity user) {
        prefs().edit().putString(USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    public String getServerUrl() {
        return prefs().getString(SERVER_URL, AppConfig.appContext.getString(R.string.server_url));
    }

    /** The hall's sex filter: 0 any, 1 men, 2 women. */
    public void setScreenSex(int sex) {
        prefs().edit().putInt(SCREEN_SEX, sex).apply();
    }

    public int getScreenSex() {
        return prefs().getInt(SCREEN_SEX, 0);
    }

    public void setNewMsgCount(long count) {
        prefs().edit().putLong(NEW_MSG_COUNT, count).apply();
    }

    public void setNewFollowCount(long count) {
        prefs().edit().putLong(NEW_FOLLOW_COUNT, count).apply();
    }

    public void setNewLiveCount(long count) {
        prefs().edit().putLong(NEW_LIVE_COUNT, count).apply();
    }

    /** Any new message, follower or live notice not seen yet. */
    public boolean hasUnreadMessage() {
        return prefs().getLong(NEW_MSG_COUNT, 0) + prefs().getLong(NEW_FOLLOW_COUNT, 0) + prefs().getLong(NEW_LIVE_COUNT, 0) > 0;
    }

    public void saveTimestamp(long timestamp) {
        prefs().edit().putLong(TIMESTAMP, timestamp).apply();
    }

    /** The stored width/height ratio for SVGA files, 0 while none is measured. */
    public double getScreenRatio() {
        return SpManager.getInstance().getSvgaRatio();
    }

    /** 1 once the user has applied for a mic in the apply dialog. */
    public void setState(int state) {
        prefs().edit().putInt(MIC_STATE, state).apply();
    }

    /** Whether a queued mic goes through the room announcement (state 1) rather than opening the mic at once. */
    public boolean isMicPermitted() {
        return prefs().getInt(MIC_STATE, 0) == 1;
    }

    /** Which flow asked for the microphone permission: 1 apply, 2 grab, 3 placed on a seat. */
    public void setMicPermissionScene(int scene) {
        prefs().edit().putInt(MIC_PERMISSION_SCENE, scene).apply();
    }

    /** The H5 site's base URL (agreements, anchor and guild pages), e.g. https://h5.app.example/ ; the default is the string h5_url. */
    public static final String H5_URL = "h5_url";

    public String getH5Url() {
        return prefs().getString(H5_URL, AppConfig.appContext.getString(R.string.h5_url));
    }

    /** The resource host's base URL (gift icons, car badges), e.g. http://upload.example/ ; the default is the string res_url. */
    public static final String RES_URL = "res_url";

    public String getResUrl() {
        return prefs().getString(RES_URL, AppConfig.appContext.getString(R.string.res_url));
    }
}
