package com.normemex.voice.common.utils.navigation;

import android.content.Intent;

import com.normemex.voice.common.utils.LogUtils;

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
}
