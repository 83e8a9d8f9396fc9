package com.normemex.voice.common.utils.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.floatwindow.FloatWindowManager;
import com.normemex.voice.livehall.ui.activitys.MyFollowActivity;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.ui.login.AnotherPhoneFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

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

    /** The new user's profile page; what was open before is closed. */
    public static void openEditUser() {
        startClearing(UserDataFragment.class);
    }

    /** The sign-in screen; what was open before is closed. */
    public static void openLogin() {
        startClearing(AnotherPhoneFragment.class);
    }

    /** The main screen on the given tab; what was open before (sign-in pages, splash) is closed. */
    public static void openMainTab(int tab) {
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, MainTabActivity2.class).putExtra("tab", tab)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private static void startClearing(Class<? extends Fragment> page) {
        Bundle args = new Bundle();
        args.putString("callId", "login");
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, SubPageActivity.class).putExtra(SubPageActivity.EXTRA_FRAGMENT, page.getName())
                .putExtra(SubPageActivity.EXTRA_ARGS, args).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The IM message an offline push carried into the launch intent, or null. */
    public static String getMsgImInfo(Intent intent) {
        return intent.getStringExtra("msg_im_info");
    }

    // mine (settings)

    /** Closes every open screen. */
    public static void closeAll() {
        ActivityUtils.finishAllActivities();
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

    // hall: my follows, my room, hosted rooms

    /** Enters the room in json (one room). */
    public static void enterRoom(String json) {
        LogUtils.i(TAG, "enterRoom " + json + ": the room screen is not in the build yet");
    }

    /** The room-management page for the closed room in json (a RoomManageInfoEntity). */
    public static void startRoomManage(String json) {
        LogUtils.i(TAG, "startRoomManage " + json + ": the room-management page is not in the build yet");
    }

    public static void releaseRoom() {
        LogUtils.i(TAG, "releaseRoom: the room screen is not in the build yet");
    }

    /** The rooms of everyone the user follows. */
    public static void openMyFollow(Context context) {
        context.startActivity(new Intent(context, MyFollowActivity.class).putExtra("follow_type", 0));
    }
}
