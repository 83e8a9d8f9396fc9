package com.normemex.voice.common.utils.navigation;

import android.content.Intent;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.floatwindow.FloatWindowManager;

/**
 * Opens the app's screens from anywhere (no activity needed). A screen that is not in the build yet is
 * logged and not opened.
 */
public final class AppNavigator {

    private static final String TAG = "AppNavigator";

    private AppNavigator() {
    }

    public static void openRoom(int rid, int type) {
        LogUtils.i(TAG, "openRoom " + rid + ": the room screen is not in the build yet");
    }

    public static void openPeopleProfile(String uid) {
        LogUtils.i(TAG, "openPeopleProfile " + uid + ": the profile screen is not in the build yet");
    }

    public static void openLink(String url, String title) {
        LogUtils.i(TAG, "openLink " + url + ": the web screen is not in the build yet");
    }

    public static void openEditUser() {
        LogUtils.i(TAG, "openEditUser: the profile page is not in the build yet");
    }

    public static void openLogin() {
        LogUtils.i(TAG, "openLogin: the login screen is not in the build yet");
    }

    /** The IM message an offline push carried into the launch intent, or null. */
    public static String getMsgImInfo(Intent intent) {
        return intent.getStringExtra("msg_im_info");
    }

    // hall

    public static void navigateToUser(String uid, String nickname) {
        openPeopleProfile(uid);
    }

    /** Enters the room at pos of the rooms in json (the list the room screen swipes through). */
    public static void enterRoom(String json, int pos) {
        LogUtils.i(TAG, "enterRoom " + pos + " of " + json + ": the room screen is not in the build yet");
    }

    /** Enters the room in json, whose password was accepted. */
    public static void enterLockedRoom(String json) {
        LogUtils.i(TAG, "enterLockedRoom " + json + ": the room screen is not in the build yet");
    }

    public static void closeFloatView() {
        AppConfig.floatWindowEnabled = false;
        FloatWindowManager.getInstance().hide();
    }

    public static void leaveRoom() {
        LogUtils.i(TAG, "leaveRoom: the room screen is not in the build yet");
    }

    public static void backToRoom() {
        LogUtils.i(TAG, "backToRoom: the room screen is not in the build yet");
    }
}
